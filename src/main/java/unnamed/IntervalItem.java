package unnamed;

/**
 * One segment of an interval plan. measure 1 is a duration in seconds (distance 0), measure 2 a
 * distance in metres (duration 0). type: 1 slow, 2 medium, 3 fast, 4 warm-up, 5 cool-down.
 */
public final class IntervalItem {
    public int measure;
    public long duration;
    public double distance;
    public int type;
    public String name;

    public IntervalItem(int measure, long duration, double distance, int type, String name) {
        this.measure = measure;
        this.duration = duration;
        this.distance = distance;
        this.type = type;
        this.name = name;
    }

    public final int getType() {
        return type;
    }

    public final long getDuration() {
        return duration;
    }

    public final double getDistance() {
        return distance;
    }

    public final String getName() {
        return name;
    }
}
