package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.renreto.fitness.cycling.bike.ChallengesShare;
import com.renreto.fitness.cycling.bike.RecordShare;

/**
 * The share cards' circle switch: the circle behind the number shows while it is on. Cases:
 * 0 - ChallengesShare (kept in ready);
 * 1 - RecordShare (kept in sharing).
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final ImageView circle;
    public final byte code;

    public CheckedChangeDispatcher(Object target, ImageView circle, byte code) {
        this.target = target;
        this.circle = circle;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (code) {
            case 0:
                ((ChallengesShare) target).ready = isChecked;
                break;
            case 1:
                ((RecordShare) target).sharing = isChecked;
                break;
            default:
                return;
        }
        circle.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }
}
