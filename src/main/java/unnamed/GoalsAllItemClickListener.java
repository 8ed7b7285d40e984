/*
 * Opens the Goals screen for the row of GoalsAll's list that was tapped. No other code does
 * anything.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.Goals;
import com.renreto.fitness.cycling.bike.GoalsAll;

/**
 * Code 2: a goal of GoalsAll's list opens its Goals screen.
 */
public final class GoalsAllItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final byte code;

    public GoalsAllItemClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 2:
                GoalsAll goalsAll = (GoalsAll) target;
                Intent intent = new Intent(goalsAll, Goals.class);
                // The position indexes goalItems, so that list must be in the adapter's order.
                // Goals receives the goal's ID under the goalId extra, not the position.
                intent.putExtra("goalId", goalsAll.goalItems.get(position).id);
                goalsAll.startActivity(intent);
                return;
            default:
        }
    }
}
