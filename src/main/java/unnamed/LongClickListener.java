package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * Long clicks on Workout's value slots open ChooseValue for the slot, with its shown value
 * highlighted: 0 the main value, 1 its title, 2 the left, 3 the centre, 4 the right slot.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final Workout target;
    public final byte code;

    public LongClickListener(Workout target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (code) {
            case 0:
            case 1:
                target.openValueChooser("main", target.mainPos);
                return true;
            case 2:
                target.openValueChooser("left", target.leftPos);
                return true;
            case 3:
                target.openValueChooser("center", target.centerPos);
                return true;
            case 4:
                target.openValueChooser("right", target.rightPos);
                return true;
            default:
                return false;
        }
    }
}
