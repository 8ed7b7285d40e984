package unnamed;

/**
 * One row of History's list (and of HistoryChallengeActivity's): a stored ride with its post-ride
 * title and notes. Distance is in km, duration in milliseconds, speeds in km/h; pace is the
 * formatted text with its unit. year, month and day are set after construction for the date
 * filter.
 */
public final class HistoryEntry {
    public final int id;
    public final double distance;
    public final double calories;
    public final String date;
    public final double duration;
    public final double avgSpeed;
    public final String pace;
    public final String units;
    public final double elevationGain;
    public final int avgHeartRate;
    public final double maxSpeed;
    public final int maxHeartRate;
    public final String title;
    public final String notes;
    public final int effort;
    public final int feeling;
    public int year;
    public int month;
    public int day;

    public HistoryEntry(int id, double distance, double calories, String date, double duration, double avgSpeed, String pace, String units, double elevationGain, int avgHeartRate, double maxSpeed, int maxHeartRate, String title, String notes, int effort, int feeling) {
        this.id = id;
        this.distance = distance;
        this.calories = calories;
        this.date = date;
        this.duration = duration;
        this.avgSpeed = avgSpeed;
        this.pace = pace;
        this.units = units;
        this.elevationGain = elevationGain;
        this.avgHeartRate = avgHeartRate;
        this.maxSpeed = maxSpeed;
        this.maxHeartRate = maxHeartRate;
        this.title = title;
        this.notes = notes;
        this.effort = effort;
        this.feeling = feeling;
    }
}
