package unnamed;

/**
 * Time formatting shared by the statistics screens.
 */
public final class DurationFormatter {

    /**
     * Formats minutes as HH:MM:SS, rounded to the second. Hours run past 24, so 1530.5 minutes
     * gives "25:30:30".
     */
    public static String formatDuration(double minutes) {
        long seconds = Math.round(minutes * 60.0);
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Formats milliseconds as MM:SS, with the hours in front (H:MM:SS) from one hour on, so
     * 1800000 gives "30:00".
     */
    public static String format(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Formats a time of day as HH:MM.
     */
    public final String format(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Formats a pace in seconds per distance unit as MM:SS, rounded to the second; 180 gives
     * "03:00".
     */
    public static String formatPace(double seconds) {
        long total = Math.round(seconds);
        return String.format("%02d:%02d", total / 60, total % 60);
    }

    /**
     * Formats a time of day given in milliseconds after midnight as HH:MM; 5,400,000 gives
     * "01:30".
     */
    public static String formatTime(double millis) {
        long minutes = (long) (millis / 60000.0);
        return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }
}
