/*
 * Maps each Premium2 button, chosen by code, to one action on that screen; plans are picked by
 * their product IDs, and the buy step reads the matching details and offer token back from the
 * screen's fields.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renreto.fitness.cycling.bike.Premium2;
import com.renreto.fitness.cycling.bike.R;

/**
 * Clicks on Premium2: 0 back, 1 privacy policy, 2 the monthly plan, 3 the yearly plan,
 * 4 subscribe to the chosen plan, 5 restore the active purchases.
 */
public final class PremiumClickListener implements View.OnClickListener {
    public final Premium2 target;
    public final byte code;

    public PremiumClickListener(Premium2 target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                target.finish();
                return;
            case 1:
                target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.getString(R.string.privacy_policy_url))));
                return;
            case 2:
                target.selectPlan("cycling_subscription_month");
                return;
            case 3:
                target.selectPlan("cycling_subscription_year");
                return;
            case 4:
                // Nothing is launched unless the screen agrees the chosen plan can be bought; the
                // month ID picks the month details and token, and any other selection picks the
                // year ones.
                if (!target.canBuySelectedPlan()) return;
                boolean month = "cycling_subscription_month".equals(target.selectedPlan);
                gd result = target.billingClient.launchBillingFlow(target, month ? target.monthDetails : target.yearDetails,
                        month ? target.monthToken : target.yearToken);
                // A launch that did not answer OK shows its debug message as the status.
                if (result.responseCode != BillingClientWrapper.OK) {
                    target.showStatus(result.debugMessage);
                }
                return;
            case 5:
                target.queryActivePurchases();
                return;
            default:
        }
    }
}
