package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.BatterySaverSet;

/**
 * Code 5: OK in BatterySaverSet's dialog that asks to turn battery optimisation off by hand.
 */
public final class OptimizeDialogClickListener implements DialogInterface.OnClickListener {
    public final BatterySaverSet target;
    public final byte code;

    public OptimizeDialogClickListener(BatterySaverSet target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 5:
                dialog.dismiss();
                return;
            default:
        }
    }
}
