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
     * Formats a time of day as HH:MM.
     */
    public final String format(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }
}
