package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Clicks on screen actions: 23 WorkoutProgress's back arrow. Each case comes with the screen it
 * belongs to. 19 (Share's statistics, choosing the three figures) comes with PickerConfirmListener,
 * which confirms that choice.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public ActionClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 23:
                ((WorkoutProgress) target).finish();
                return;
            default:
        }
    }
}
