/*
 * Binds each GoalItem of GoalsAll's list to the goal_item layout, reusing the recycled row view
 * when the list passes one and inflating a new one otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * GoalsAll's rows: the type, the target with its unit, the start date and the state (reached,
 * running, or ended short of the target).
 */
public final class GoalItemAdapter extends ArrayAdapter<GoalItem> {

    public GoalItemAdapter(Context context, ArrayList<GoalItem> items) {
        super(context, R.layout.goal_item, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.goal_item, parent, false);
        GoalItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tvGoalItemType)).setText(item.typeLabel);
        ((TextView) view.findViewById(R.id.tvGoalItemValue)).setText(item.valueText + " " + item.unit);
        ((TextView) view.findViewById(R.id.tvGoalItemDate)).setText(item.date);
        // Completed wins over pending: an item with both flags shows as reached, and one with
        // neither shows as ended short of its target.
        int state = item.isCompleted ? R.string.goalCompleted : item.isPending ? R.string.goalInProgress : R.string.goalNotReached;
        ((TextView) view.findViewById(R.id.tvGoalItemState)).setText(state);
        return view;
    }
}
