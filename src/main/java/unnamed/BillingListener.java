/*
 * Receives Premium2's billing results. Product details fill the monthly and yearly plan fields and
 * post their price texts to the UI thread. UiAction case 6 runs only when the response is OK and
 * both plans arrived; otherwise RetryRunnable case 2 runs with a short diagnostic. Each purchase
 * goes to Premium2.handlePurchase, or a no-subscription status is shown when none came back.
 */
package unnamed;

import com.renreto.fitness.cycling.bike.Premium2;
import com.renreto.fitness.cycling.bike.R;

import java.util.List;

/**
 * Premium2's answers from the billing client: the product details with the plans' prices, and the
 * active purchases (restore and purchase updates), each of which is verified.
 */
public final class BillingListener implements wl0 {
    public final Premium2 target;

    public BillingListener(Premium2 target) {
        this.target = target;
    }

    public final void onProductDetailsResponse(gd result, List<fl0> details) {
        for (fl0 product : details) {
            PriceInfo price = Premium2.extractPriceInfo(product);
            // Products with any other id are skipped.
            if ("cycling_subscription_month".equals(product.productId)) {
                target.monthDetails = product;
                target.monthToken = price.offerToken;
                target.runOnUiThread(new StatusRunnable(target, target.monthPriceText, price.formattedPrice, (byte) 13, false));
            } else if ("cycling_subscription_year".equals(product.productId)) {
                target.yearDetails = product;
                target.yearToken = price.offerToken;
                target.runOnUiThread(new StatusRunnable(target, target.yearPriceText, price.formattedPrice, (byte) 13, false));
                // Dividing by 12e6 splits the year over 12 months and turns millionths into
                // currency units; for example, 36,000,000 shows as 3.00.
                target.runOnUiThread(new StatusRunnable(target, target.yearPricePerMonthText,
                        String.format("%.2f %s", price.priceAmount / 12e6, price.currencyCode), (byte) 13, false));
            }
        }
        // Checked after the loop, so prices found are already posted even when this fails; a
        // missing plan counts as failure.
        if (result.responseCode != BillingClientWrapper.OK || target.monthDetails == null || target.yearDetails == null) {
            target.runOnUiThread(new RetryRunnable(target, (byte) 2, "code " + result.responseCode + ", " + details.size() + " products"));
            return;
        }
        target.runOnUiThread(new UiAction(target, (byte) 6));
    }

    @Override
    public final void b(gd result, List purchases) {
        // A null or empty list is treated like an error.
        if (result.responseCode != BillingClientWrapper.OK || purchases == null || purchases.isEmpty()) {
            target.showStatus(target.getString(R.string.NoActiveSubscription));
            return;
        }
        for (Object purchase : purchases) {
            target.handlePurchase((vl0) purchase);
        }
    }
}
