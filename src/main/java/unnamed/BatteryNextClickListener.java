package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.BatterySaverSet;
import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Code 0: the next button of BatterySaverSet. With type 2 it reads Exit and only closes the guide;
 * otherwise it goes on to the main screen.
 */
public final class BatteryNextClickListener implements View.OnClickListener {
    public final BatterySaverSet target;
    public final int type;
    public final byte code;

    public BatteryNextClickListener(BatterySaverSet target, int type, byte code) {
        this.target = target;
        this.type = type;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                if (type != 2) {
                    target.startActivity(new Intent(target, MainActivity.class));
                }
                target.finish();
                return;
            default:
        }
    }
}
