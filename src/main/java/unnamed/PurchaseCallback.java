package unnamed;

import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Premium2;
import com.renreto.fitness.cycling.bike.R;

/**
 * Code 1: the answer of the verification of Premium2's purchase. A verified purchase is stored as
 * the subscription that MainActivity reads; otherwise the status says it could not be verified.
 */
public final class PurchaseCallback {
    public final Premium2 target;
    public final vl0 purchase;
    public final byte code;

    public PurchaseCallback(Premium2 target, vl0 purchase, byte code) {
        this.target = target;
        this.purchase = purchase;
        this.code = code;
    }

    public final void onVerified(boolean verified) {
        if (verified) {
            MainActivity.isSubscribed = true;
            LabelHelper.setBoolean(target.prefs, "subscribed", true);
            target.showStatus(target.getString(R.string.AlreadySubscribed));
        } else {
            target.showStatus(target.getString(R.string.PurchaseNotVerified));
            target.setBusy(false);
        }
    }
}
