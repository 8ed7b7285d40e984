/*
 * Holds one ride's eight share-card figures as immutable values. StatisticsSlots reads the
 * duration as milliseconds and shows the pace text as it is.
 */
package unnamed;

/**
 * The figures of one ride that the share card can show, in the user's units.
 */
public final class StatsData {
    public final double distance;
    /**
     * This is in milliseconds, because StatisticsSlots divides it by 1000 to get seconds.
     */
    public final double duration;
    /**
     * The pace is kept as ready-made text, not as a number.
     */
    public final String pace;
    public final double calories;
    public final double avgSpeed;
    public final double maxSpeed;
    public final double elevationGain;
    public final double elevationLoss;

    public StatsData(double distance, double duration, String pace, double calories, double avgSpeed, double maxSpeed, double elevationGain, double elevationLoss) {
        this.distance = distance;
        this.duration = duration;
        this.pace = pace;
        this.calories = calories;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.elevationGain = elevationGain;
        this.elevationLoss = elevationLoss;
    }
}
