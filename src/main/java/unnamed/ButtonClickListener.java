package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.Share;

/**
 * Clicks handled by code; the codes are numbered per screen.
 * Share: 0 the error dialog's OK, 1 the back arrow, 3 the "show the route" row, 4 the "show start
 * and finish" row (the rows turn their switch and draw the route again).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public ButtonClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof Share) {
            share((Share) target);
        }
    }

    private void share(Share share) {
        switch (code) {
            case 0:
                share.errorDialog.dismiss();
                return;
            case 1:
                share.finish();
                return;
            case 3:
                share.showRouteSwitch.setChecked(!share.showRouteSwitch.isChecked());
                share.drawRoute();
                return;
            case 4:
                share.showStartFinishSwitch.setChecked(!share.showStartFinishSwitch.isChecked());
                share.drawRoute();
                return;
            default:
        }
    }
}
