package unnamed;

import java.util.ArrayList;

/**
 * One interval plan as IntervalWorkout and AddIntervalWorkout store it in the preferences, through
 * Gson: built-in plans have ids 1 to 6, the user's 20 to 22. A plan of durations has its total in
 * seconds and distance 0; a plan of distances has duration 0 and its total in metres.
 */
public final class WorkoutPlan {
    public int id;
    public String name;
    public String description;
    public long duration;
    public long distance;
    public ArrayList<IntervalItem> segments;

    public WorkoutPlan(int id, String name, String description, long duration, long distance, ArrayList<IntervalItem> segments) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.duration = duration;
        this.distance = distance;
        this.segments = segments;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getDistance() {
        return distance;
    }

    public final ArrayList<IntervalItem> getSegments() {
        return segments;
    }
}
