/*
 * Hosts the main screen: a two-page pager behind a bottom navigation bar, a banner ad slot, and a
 * pro icon whose visibility follows the subscription state. onCreate first applies the
 * subscription flag cached in preferences. It then builds the billing client and calls
 * refreshPremiumStatus, which runs a deferred task once billing is ready. applySubscriptionState
 * writes the state back to the same preferences and to the static isSubscribed. Update prompts go
 * through updateLauncher. onDestroy tears down the ad, the dialogs, the timer and the
 * installListener hooked on the update manager.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdConfig;
import unnamed.AdRequestBuilder;
import unnamed.AppFlags;
import unnamed.AppUpdateManager;
import unnamed.BaseActivity;
import unnamed.BillingClientBuilder;
import unnamed.BillingClientWrapper;
import unnamed.AdStatusListener;
import unnamed.ActivityLauncher;
import unnamed.ChartValueSelectListener;
import unnamed.DelayedTask;
import unnamed.FeatureFlags;
import unnamed.InitTimer;
import unnamed.InstallStateListener;
import unnamed.LabelHelper;
import unnamed.LifecycleObserver;
import unnamed.ListenerRegistry;
import unnamed.MainPagerAdapter;
import unnamed.OpenAlarmSettingsListener;
import unnamed.PageChangeListener;
import unnamed.PermissionContract;
import unnamed.PermissionResultCallback;
import unnamed.PremiumCheckCallback;
import unnamed.UpdateInfo;
import unnamed.UpdateIntentRequest;
import unnamed.ViewClickListener;
import unnamed.WindowInsetsHelper;

public class MainActivity extends BaseActivity {

    /**
     * Static, so the last applied state can be read without an activity instance;
     * applySubscriptionState keeps it equal to the "subscribed" preference.
     */
    public static boolean isSubscribed = false;
    public boolean loadingFlag = false;
    public InitTimer countDownTimer;
    public ViewPager2 viewPager;
    /**
     * True from onCreate until the end of onDestroy.
     */
    public boolean isActive = false;
    public SharedPreferences prefs;
    /**
     * Consumed by onResume: when true, it is reset there and the premium status is rechecked once.
     */
    public static boolean refreshPending = false;
    public ImageView proIcon;
    public com.google.android.gms.ads.AdView adView;
    /**
     * Set on the first billing connection attempt and never cleared in this class, so
     * refreshPremiumStatus starts at most one connect call per activity instance.
     */
    public boolean isRequested = false;
    public BillingClientWrapper billingClient;
    /**
     * Each of these is dismissed and set to null in onDestroy.
     */
    public AlertDialog firstDialog, secondDialog,thirdDialog,fourthDialog;
    public AppUpdateManager updateManager;
    public InstallStateListener installListener;
    /**
     * Single thread, so tasks submitted to it run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PermissionResultCallback appUpdateListener = new PermissionResultCallback((byte) 27);

    /**
     * Created during construction, before the activity starts; startUpdateFlow launches the update
     * intent through it.
     */
    public final ActivityLauncher updateLauncher =
            (ActivityLauncher) registerForResult(
                    new PermissionContract((byte) 4),
                    new PermissionResultCallback((byte) 26)
            );

    /**
     * Reads the whole HTTP body as UTF-8. A 2xx code reads the normal stream, any other code reads
     * the error stream, and a null stream yields an empty string. readLine drops line terminators,
     * so a body "a\nb" comes back as "ab". Try-with-resources closes the reader even when reading
     * throws, while the IOException itself reaches the caller.
     */
    public static String readResponse(HttpURLConnection c, int code) throws IOException {
        InputStream is = (code >= 200 && code < 300) ? c.getInputStream() : c.getErrorStream();
        if (is == null) return "";

        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) sb.append(line);
            return sb.toString();
        }
    }


    /**
     * Restart hands this activity to OpenAlarmSettingsListener; Later has no listener, so that
     * button only closes the dialog.
     */
    public final void showUpdateReadyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.UpdateReady))
                .setMessage(getResources().getString(R.string.RestartToInstall))
                .setPositiveButton(getResources().getString(R.string.Restart), new OpenAlarmSettingsListener(this, (byte) 1))
                .setNegativeButton(getResources().getString(R.string.Later), null)
                .show();
    }

    /**
     * Launches the update flow at most once per UpdateInfo. Info without a pending intent, or
     * already marked used, is ignored. Any exception along the way is swallowed, so a failed
     * attempt ends silently.
     */
    public final void startUpdateFlow(UpdateInfo info) {
        try {
            AppUpdateManager manager = updateManager;
            ActivityLauncher launcher = updateLauncher;
            // Update options: both required properties (update type, asset pack deletion) are set
            byte optionFlags = (byte) ((byte) (0 | 1) | 2);
            if (optionFlags != 3) {
                StringBuilder missing = new StringBuilder();
                if ((optionFlags & 1) == 0) {
                    missing.append(" appUpdateType");
                }
                if ((optionFlags & 2) == 0) {
                    missing.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            // Fails when no update manager is set
            manager.getClass();
            if (launcher != null) {
                PendingIntent intent = info.pendingIntent;
                if (intent != null && !info.isUsed) {
                    // Marked before launching, so even if launch throws, the same info is never
                    // launched again.
                    info.isUsed = true;
                    IntentSender intentSender = intent.getIntentSender();
                    launcher.launch(new UpdateIntentRequest(intentSender, null, 0, 0), null);
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View root = findViewById(R.id.layMain);
        WindowInsetsHelper.applyInsets(MainActivity.this,root);
        WindowInsetsHelper.setupWindow(MainActivity.this);
        // The same preference file that applySubscriptionState, getInstallId and setupAds use, so
        // it must be assigned before any of them runs.
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        isActive = true;
        setSupportActionBar(findViewById(R.id.toolbar));
        adView = findViewById(R.id.adView);

        ImageView ivSettings = findViewById(R.id.ivSettings);
        proIcon = findViewById(R.id.ivPro);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // With the inset listener cleared, the fixed 10-pixel bottom padding set next is the
        // padding the bar keeps.
        bottomNavigationView.setOnApplyWindowInsetsListener(null);
        bottomNavigationView.setPadding(0, 0, 0, 10);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), lifecycleRegistry, (byte) 0);

        // Pages follow insertion order: itemOne becomes page 0 and itemTwo page 1.
        AppFlags itemOne = new AppFlags();
        adapter.fragments.add(itemOne);

        FeatureFlags itemTwo = new FeatureFlags();
        adapter.fragments.add(itemTwo);

        viewPager = findViewById(R.id.pager2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Swiping is off, so the pager moves only when code changes its current item.
        viewPager.setUserInputEnabled(false);

        viewPager.registerOnPageChangeCallback(
                new PageChangeListener(bottomNavigationView, (byte) 2)
        );
        bottomNavigationView.setOnItemSelectedListener(new ChartValueSelectListener(MainActivity.this, (byte) 5));
        ivSettings.setOnClickListener(new ViewClickListener(MainActivity.this, (byte) 6));
        proIcon.setOnClickListener(new ViewClickListener(MainActivity.this, (byte) 7));

        // The timer receives the adapter; onDestroy cancels it and releases the reference.
        countDownTimer = new InitTimer(MainActivity.this,adapter);
        countDownTimer.start();

        getLifecycle().addObserver(new LifecycleObserver(MainActivity.this, (byte) 1));

        // The cached flag is applied before billing is even built, so the icon and ad slot show
        // the last known state at once. prefs and proIcon are already assigned, and
        // applySubscriptionState needs both.
        boolean cached = prefs.getBoolean("subscribed", false);
                Log.e("test","cached sub = " +cached);
            applySubscriptionState(cached);


        WindowInsetsHelper BillingConfig =
                new WindowInsetsHelper((byte) 14);

        BillingClientBuilder builder = new BillingClientBuilder(MainActivity.this);
        builder.resultClickListener = appUpdateListener;
        builder.billingConfig = BillingConfig;
        // Must be set before refreshPremiumStatus, which returns early when billingClient is null.
        billingClient = builder.build();

        Log.e("test","Main OnCREATE refreshPremiumFromServerAuthoritatively()");

        refreshPremiumStatus();

    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        isActive = false;
        if (firstDialog != null) {
            // Clearing the dismiss listener first keeps each dialog's dismiss callback from
            // running during teardown.
            firstDialog.setOnDismissListener(null);
            firstDialog.dismiss();
            firstDialog = null;
        }
        if (secondDialog != null) {
            secondDialog.setOnDismissListener(null);
            secondDialog.dismiss();
            secondDialog = null;
        }
        if (thirdDialog != null) {
            thirdDialog.setOnDismissListener(null);
            thirdDialog.dismiss();
            thirdDialog = null;
        }
        if (fourthDialog != null) {
            fourthDialog.setOnDismissListener(null);
            fourthDialog.dismiss();
            fourthDialog = null;
        }
        // Exceptions from cancel are caught so that the update listener below is still removed.
        try {
            if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Takes the manager's lock and then the registry's before removing installListener.
        // updateRegistration runs after the removal, so the registry works from the shortened
        // listener list.
        if (updateManager != null && installListener != null) {
            synchronized (updateManager) {
                ListenerRegistry registry = updateManager.listenerRegistry;
                synchronized (registry) {
                    registry.logger.debug("unregisterListener");
                    registry.listeners.remove(installListener);
                    registry.updateRegistration();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared before refreshing, so a later resume with no new request does
        // nothing.
        if (refreshPending) {
            refreshPending = false;
            try {
                // A height of 0 collapses the banner slot; a null ad view or null layout params
                // lands in the catch instead of crashing.
                adView.getLayoutParams().height = 0;
                adView.requestLayout();
            }catch (Exception e) {
                e.printStackTrace();
            }
            refreshPremiumStatus();
        }

    }
    /**
     * Stores the state in both the static field and the "subscribed" preference. Subscribed hides
     * the pro icon and collapses the ad to zero height; unsubscribed shows the icon. proIcon must
     * already be found, so this cannot run before onCreate assigns it.
     */
    public final void applySubscriptionState(boolean subscribed) {
        isSubscribed = subscribed;
        LabelHelper.setBoolean(prefs, "subscribed", subscribed);

        if (subscribed) {
            proIcon.setVisibility(ImageView.GONE);

            try {
                if (adView != null) {
                    adView.getLayoutParams().height = 0;
                    adView.requestLayout();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            proIcon.setVisibility(ImageView.VISIBLE);
        }
    }
    /**
     * Returns a stable per-install id. A missing, empty or whitespace-only stored value is
     * replaced by a new random UUID and saved, so later calls return that same string until the
     * preferences are cleared. apply writes asynchronously, but the in-memory preferences already
     * hold the new id.
     */
    public final String getInstallId() {
        String id = prefs.getString("install_id", null);
        if (id == null || id.trim().isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;

    }
    /**
     * Runs the deferred task right away when billing is ready. Otherwise it connects once and
     * hands the task to PremiumCheckCallback. The task is built before the null check, so a null
     * billingClient simply drops it.
     */
    public final void refreshPremiumStatus() {

            DelayedTask onVerified = new DelayedTask(MainActivity.this, (byte) 9);

            if (billingClient == null) return;

                if (billingClient.isReady()) {
                    onVerified.run();
                    return;
                }
                if (!isRequested) {
                    isRequested = true;
                    billingClient.connect(new PremiumCheckCallback(MainActivity.this, onVerified, (byte) 12, false));
                }

    }

    /**
     * The very first call only clears the isFirstTimeStarting flag and shows no ad. Later calls
     * read "subscribed": false shows the pro icon and loads a banner, true hides the icon. For
     * example, on a fresh install the first call loads nothing, while the second loads an ad if
     * the user is not subscribed.
     */
    public final void setupAds() {
        if (prefs.getBoolean("isFirstTimeStarting", true)) {
            LabelHelper.setBoolean(prefs, "isFirstTimeStarting", false);
        } else {
                if (!prefs.getBoolean("subscribed", false)) {
                    proIcon.setVisibility(ImageView.VISIBLE);
                    try {
                        AdConfig ConfigAd = new AdConfig((byte) 1);
                        AdRequestBuilder adRequest = new AdRequestBuilder(ConfigAd);
                        adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The listener is attached even when loadAd threw.
                    adView.setAdListener(new AdStatusListener(MainActivity.this, (byte) 4));
                } else {
                    proIcon.setVisibility(ImageView.GONE);

                }
            }


    }


}
