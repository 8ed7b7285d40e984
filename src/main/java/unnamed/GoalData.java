package unnamed;

/**
 * One goal_table row. GOAL_ENDED is not kept.
 */
public final class GoalData {
    public int id;
    public int startId;
    public int stopId;
    public int numbDays;
    public int goalType;
    public double goal;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int goalReached;
}
