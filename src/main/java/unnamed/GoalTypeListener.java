package unnamed;

import com.renreto.fitness.cycling.bike.CreateGoal;

/**
 * Carries CreateGoal to ClickDispatcher case 11, which answers the buttons of its type dialog.
 */
public final class GoalTypeListener {
    public final CreateGoal createGoal;

    public GoalTypeListener(CreateGoal createGoal) {
        this.createGoal = createGoal;
    }
}
