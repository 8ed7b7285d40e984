/*
 * Runs the subscription purchase screen for a monthly and a yearly plan. onCreate builds the
 * views, preselects the yearly plan, builds the billing client with the shared billingListener and
 * queues UiAction code 4 through runWhenReady, which waits for a connection if needed.
 * queryAndShowPrices asks for details of both subscription products, and retryPrices re-runs a
 * price request with growing delays. selectPlan and canBuySelectedPlan enable the subscribe button
 * only when details and an offer token exist for the chosen plan. handlePurchase sends a
 * non-pending purchase for verification on a single background thread, while setBusy and
 * showStatus post UI changes to the main thread.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.BillingListener;
import unnamed.BillingClientBuilder;
import unnamed.BillingClientWrapper;
import unnamed.BusyRunnable;
import unnamed.ErrorHelper;
import unnamed.LabelHelper;
import unnamed.PremiumCheckCallback;
import unnamed.PremiumClickListener;
import unnamed.PriceInfo;
import unnamed.PurchaseCallback;
import unnamed.RetryRunnable;
import unnamed.StatusRunnable;
import unnamed.UiAction;
import unnamed.VerifyTask;
import unnamed.WindowInsetsHelper;
import unnamed.am0;
import unnamed.an2;
import unnamed.bm0;
import unnamed.dl0;
import unnamed.eg2;
import unnamed.el0;
import unnamed.fl0;
import unnamed.gd;
import unnamed.nw2;
import unnamed.rr3;
import unnamed.vl0;
import unnamed.wh2;
import unnamed.wl0;
import unnamed.xr3;
import unnamed.zh1;

public class Premium2 extends BaseActivity {

    public static final int SUBSCRIPTION_NONE = 0;

    // UI
    public ImageView yearCheckBox, monthCheckBox;
    public Button subscribeButton;
    public TextView monthPriceText, yearPriceText, statusText, bestValueText, yearSaveText, yearPricePerMonthText;
    public RelativeLayout monthPlanLayout, yearPlanLayout;

    // Data
    public SharedPreferences prefs;
    public BillingClientWrapper billingClient;
    /**
     * Set once the first connect starts; it stays true, so later runWhenReady calls never start a
     * second connect.
     */
    public boolean connectionRequested = false;
    public boolean canBuy = false;

    /**
     * One worker thread, so purchase verifications run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Details and offer tokens for both plans, read by canBuySelectedPlan; while any is null the
     * matching plan cannot be bought.
     */
    public fl0 monthDetails;
    public fl0 yearDetails;
    public String monthToken;
    public String yearToken;

    // Current user selection
    public String selectedPlan = "cycling_subscription_year";
    public int priceRetries = 0;

    @Override public final void onCreate(final Bundle seb) {
        super.onCreate(seb);
        setContentView(R.layout.activity_premium2);
        WindowInsetsHelper.applyInsets(
                this,
                findViewById(R.id.layPremium2)
        );
        WindowInsetsHelper.setupWindow(this);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        ImageView backButton = findViewById(R.id.ivBack);
        monthPlanLayout = findViewById(R.id.relLaySubMonth);
        yearPlanLayout = findViewById(R.id.relLaySubYear);
        yearSaveText =  findViewById(R.id.tvSaveYear);
        bestValueText =  findViewById(R.id.tvBestValue);
        yearCheckBox =  findViewById(R.id.ivYearCheckBox);
        monthCheckBox = findViewById(R.id.ivMonthCheckBox);
        monthPriceText = findViewById(R.id.tvMonthPrice);
        yearPriceText = findViewById(R.id.tvYearPrice);
        yearPricePerMonthText =  findViewById(R.id.tvYearPricePerMonth);
        statusText =  findViewById(R.id.tvStatus);
        subscribeButton =  findViewById(R.id.btnSubscribe);
        TextView restoreButton =  findViewById(R.id.tvRestore);
        TextView privacyButton =  findViewById(R.id.tvPrivacyPolicy);

        // Runs before the billing client exists, so details and tokens are still null, canBuy
        // comes out false and the subscribe button starts disabled.
        selectPlan("cycling_subscription_year");

        backButton.setOnClickListener(new PremiumClickListener(this, (byte)0));
        privacyButton.setOnClickListener(new PremiumClickListener(this, (byte)1));
        monthPlanLayout.setOnClickListener(new PremiumClickListener(this, (byte)2));
        yearPlanLayout.setOnClickListener(new PremiumClickListener(this, (byte)3));
        subscribeButton.setOnClickListener(new PremiumClickListener(this, (byte)4));
        restoreButton.setOnClickListener(new PremiumClickListener(this, (byte)5));

        WindowInsetsHelper builderOptions = new WindowInsetsHelper((byte)14);
        BillingClientBuilder clientBuilder = new BillingClientBuilder(this);
        // billingListener is a field initializer, so it was created during construction and is
        // already non-null here.
        clientBuilder.resultClickListener = billingListener;
        clientBuilder.billingConfig = builderOptions;
        billingClient = clientBuilder.build();

        runWhenReady(new UiAction(this, (byte)4));

        // Only the views change; the billing setup above has already been started either way.
        if (MainActivity.isSubscribed) { statusText.setText(getResources().getString(R.string.AlreadySubscribed)); subscribeButton.setVisibility(View.GONE); monthPlanLayout.setVisibility(View.GONE); yearPlanLayout.setVisibility(View.GONE); }
    }


    @Override public final void onDestroy() {
        super.onDestroy();
        // shutdownNow also interrupts a verification task that is still running; the client
        // connection is ended after it.
        try { executor.shutdownNow(); } catch (Exception ignored) {}
        if (billingClient != null) { billingClient.endConnection(); }
    }

    public final BillingListener billingListener = new BillingListener(this);

    public final void runWhenReady(Runnable action) {
        // Nothing runs if onCreate has not built the client yet.
        if (billingClient == null) return;

        if (billingClient.isReady()) {
            action.run();
            return;
        }

        // While a connect is pending, a further call before the client is ready does nothing, so
        // only the action passed to the first connect is handed to PremiumCheckCallback.
        if (!connectionRequested) {
            connectionRequested = true;
            billingClient.connect(new PremiumCheckCallback(this, action, (byte)14,false));
        }
    }

    public final void queryAndShowPrices() {
        Log.e("test", "queryAndShowPricesInternal retry=" + priceRetries);
        // UiAction code 5 is posted to the UI thread before the request is built, so this method
        // may be called off the main thread.
        runOnUiThread(new UiAction(this, (byte)5));

        // Both products carry the type "subs", one for the monthly id and one for the yearly id.
        rr3 paramsBuilder = new rr3((byte)11, false);
        bm0[] products = new bm0[2];
        am0 monthProduct = new am0();
        monthProduct.g = "cycling_subscription_month";
        monthProduct.h = "subs";
        products[0] = monthProduct.a();
        am0 yearProduct = new am0();
        yearProduct.g = "cycling_subscription_year";
        yearProduct.h = "subs";
        products[1] = yearProduct.a();
        List<bm0> productList = Arrays.asList(products);

        if (productList == null || productList.isEmpty()) {
            ErrorHelper.fail("Product list cannot be empty.");
            return;
        }

        // All products except Play Pass ones must share one product type
        HashSet productTypes = new HashSet<>();
        for (bm0 product : productList) {
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }
        // Here both products share "subs", so the set holds one entry and the check passes; a
        // second type would give a size of 2 and stop the query.
        if (productTypes.size() > 1) {
            ErrorHelper.fail("All products should be of the same product type.");
            return;
        }

        // The converted list is stored on the builder inside the condition; a null result ends the
        // query before any request is sent.
        if ((paramsBuilder.h = wh2.j(productList)) == null) {
            ErrorHelper.fail("Product list must be set to a non empty list.");
            return;
        }

        xr3 params = new xr3(paramsBuilder);
        // A fresh BillingListener receives the details rather than the shared billingListener
        // field.
        billingClient.queryProductDetails(params, new BillingListener(this));
    }
    
    /**
     * Reads only the first offer; with no offers, or an offer with no phases, the returned
     * PriceInfo keeps its default values, and when offers exist but phases are empty only the
     * offer token is set.
     */
    public static PriceInfo extractPriceInfo(fl0 productDetails) {
        PriceInfo info = new PriceInfo();

        List offers = productDetails.h;
        if (offers == null || offers.isEmpty()) return info;

        el0 offer = (el0) offers.get(0);
        info.offerToken = offer.a;

        ArrayList phases = (ArrayList) offer.b.h;
        if (phases.isEmpty()) return info;

        // The phase is taken from the end of the list, one position in, and supplies the price
        // text, amount, currency and billing period.
        dl0 normalPhase = (dl0) LabelHelper.getFromEnd(1, phases);

        info.formattedPrice = normalPhase.a;
        info.priceAmount = normalPhase.b;
        info.currencyCode = normalPhase.c;
        info.billingPeriod = normalPhase.d;

        return info;
    }

    public final void queryActivePurchases() {
        // A new BillingListener receives the result, as in queryAndShowPrices.
        BillingClientWrapper client = billingClient;
        wl0 listener = new BillingListener(this);
        // Query subscriptions with a 30 s timeout; report an empty list if it cannot be scheduled
        if (BillingClientWrapper.executeAsync(new zh1(client, listener, "subs"), 30000L, new nw2(client, listener, (byte)18), client.mainHandler(), client.executor()) == null) {
            gd result = client.unavailableResult();
            client.logResult(25, 9, result);
            eg2 emptyListHolder = wh2.h;
            listener.b(result, an2.k);
        }
    }

    public final void retryPrices(final String reason) {
        Log.e("test", "retryPricesIfNeeded: ".concat(reason));

        // Gives up after five retries by posting UiAction code 0 to the UI thread.
        if (priceRetries >= 5) {
            runOnUiThread(new UiAction(this, (byte)0));
            return;
        }

        int delayMs;
        // Calls 1 to 5 wait 700, 1500, 3000, 5000 and 7000 ms, 17200 ms in all; the counter rises
        // before the post, so the sixth call stops at the check above.
        switch (priceRetries) {
            case 0: delayMs = 700; break;
            case 1: delayMs = 1500; break;
            case 2: delayMs = 3000; break;
            case 3: delayMs = 5000; break;
            default: delayMs = 7000; break;
        }

        priceRetries++;
        // The delay is posted on statusText, so the retry runs on the UI thread that view belongs
        // to.
        statusText.postDelayed(new RetryRunnable(this, (byte)1), delayMs);
    }

    public final void selectPlan(String productId) {
        // Stored first because canBuySelectedPlan below reads this field.
        selectedPlan = productId;

        if ("cycling_subscription_month".equals(productId)) {
            monthPlanLayout.setBackground(getDrawable(R.drawable.tail_background_premium1));
            yearPlanLayout.setBackground(getDrawable(R.drawable.tail_background_premium2));
            yearSaveText.setBackground(getDrawable(R.drawable.premium_save_grey));
            bestValueText.setBackground(getDrawable(R.drawable.premium_save_grey));
            yearCheckBox.setBackground(getDrawable(R.drawable.not_checked));
            monthCheckBox.setBackground(getDrawable(R.drawable.checked));
        } else {
            yearPlanLayout.setBackground(getDrawable(R.drawable.tail_background_premium1));
            monthPlanLayout.setBackground(getDrawable(R.drawable.tail_background_premium2));
            yearSaveText.setBackground(getDrawable(R.drawable.premium_save_green));
            bestValueText.setBackground(getDrawable(R.drawable.premium_save_green));
            yearCheckBox.setBackground(getDrawable(R.drawable.checked));
            monthCheckBox.setBackground(getDrawable(R.drawable.not_checked));
        }

        // Recomputed on every selection, so switching to a plan whose details or token have not
        // arrived disables the button again.
        canBuy = canBuySelectedPlan();

        subscribeButton.setEnabled(canBuy);

        Log.e("test", "setSelectedPlan selected=" + selectedPlan + " canBuy=" + canBuy);
    }

    public final boolean canBuySelectedPlan() {
        Log.e("test", "canBuySelected selected=" + selectedPlan + " monthToken=" + monthToken + " yearToken=" + yearToken);

        if ("cycling_subscription_month".equals(selectedPlan)) {
            // A token made only of spaces counts as missing.
            return monthDetails != null && monthToken != null && !monthToken.trim().isEmpty();
        }

        return yearDetails != null && yearToken != null && !yearToken.trim().isEmpty();
    }

    public final void handlePurchase(vl0 purchase) {
        // A stored purchase state of 4 marks a pending purchase
        if (purchase.c.optInt("purchaseState", 1) == 4) {
            showStatus(getString(com.renreto.fitness.cycling.bike.R.string.PurchasePENDING));
            setBusy(true);
            return;
        }

        if (purchase.c.optInt("purchaseState", 1) == 4) {
            showStatus(getString(com.renreto.fitness.cycling.bike.R.string.PurchaseUNSPECIFIED_STATE));
            setBusy(true);
            return;
        }

        // Busy is cleared before verification starts, so the screen is not blocked while the
        // background task runs.
        setBusy(false);
        showStatus(getResources().getString(com.renreto.fitness.cycling.bike.R.string.VerifyingPurchase));

        final PurchaseCallback callback = new PurchaseCallback(this, purchase, (byte)1);

        String purchaseToken = purchase.a();
        // Generated once, then saved and reused on later purchases, so every verification from
        // this install sends the same id.
        String installId = prefs.getString("install_id", null);
        if (installId == null || installId.trim().isEmpty()) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }

        // Verification runs on the single executor thread with the purchase token, install id and
        // callback.
        executor.execute(new VerifyTask(this, installId, purchaseToken, callback,(byte) 1));
    }

    public final void setBusy(final boolean busy) {
        // Posted to the UI thread, so this may be called from the executor or billing callbacks.
        runOnUiThread(new BusyRunnable(this, busy, (byte)1));
    }

    public final void showStatus(final String text) { runOnUiThread(new StatusRunnable(this, text, (byte)12, false)); }
}
