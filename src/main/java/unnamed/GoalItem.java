package unnamed;

/**
 * One row of GoalsAll's list, built from a goal by GoalsAll.buildGoalItems.
 */
public final class GoalItem {
    public int id;
    public String date;
    public String unit;
    public String typeLabel;
    public String valueText;
    public boolean isPending;
    public boolean isCompleted;
    public int goalType;
}
