/*
 * Guides the user through the battery and background settings that affect tracking. onCreate hides
 * the status bar, changes the next button's label for type 2, and shows or hides sections
 * depending on Build.MANUFACTURER. onResume runs every time the screen returns to the foreground,
 * for example after the user comes back from system settings. It asks PowerManager for the
 * optimization exemption and the power-save state, then restyles the two status labels and their
 * buttons through updateButton. openBatterySettings opens system settings using a two-step
 * fallback that depends on the manufacturer, and ends in an explanatory dialog if both attempts
 * fail.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.BatterySaverClickListener;
import unnamed.BatteryNextClickListener;
import unnamed.DecorViewHelper;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerLegacy;
import unnamed.OptimizeDialogClickListener;
import unnamed.WindowInsetsHelper;

public class BatterySaverSet extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public TextView optStatusText, batStatusText;
    public boolean isExempt = false;
    public String manufacturer = "";
    public Button optimizeButton, batterySaverButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery_saver_set);

        WindowInsetsHelper.applyInsets(BatterySaverSet.this, findViewById(R.id.layBatterySavSett));
        WindowInsetsHelper.setupWindow(this);

        Window w = getWindow();
        View dw = getWindow().getDecorView();
        // On SDK 35 and above a different wrapper is built than on older versions. Both expose a
        // controller field, which is cast to WindowInsetsController before hide is called.
        DecorViewHelper holder = new DecorViewHelper(dw);
        // Hide the status bars (type mask without the IME bit)
        ((WindowInsetsController) (Build.VERSION.SDK_INT >= 35
                ? new InsetsControllerApi35(w, holder)
                : new InsetsControllerLegacy(w, holder)).controller)
                .hide(1 & ~8);

        Intent k = getIntent();
        // A missing extra counts as type 1. Type 2 relabels the next button as Exit, and the type
        // is also passed to the next button's listener.
        int type = k.getIntExtra("type", 1);

        batterySaverButton = (Button) findViewById(R.id.btnBatterySaver);
        optimizeButton = (Button) findViewById(R.id.btnOptimize);
        Button instructionButton = (Button) findViewById(R.id.btnInstruction);
        Button nextButton = (Button) findViewById(R.id.btnNext);
        Button gpsButton = (Button) findViewById(R.id.btnGPS);
        LinearLayout gpsLayout = (LinearLayout) findViewById(R.id.LinLayGPS);
        Button autoStartButton = (Button) findViewById(R.id.btnAutoStart);
        LinearLayout autoStartLayout = (LinearLayout) findViewById(R.id.LinLayAutoStart);
        LinearLayout optimizeLayout = (LinearLayout) findViewById(R.id.LinLayOpt);
        LinearLayout batteryLayout = (LinearLayout) findViewById(R.id.LinLayBat);
        TextView instructionText = (TextView) findViewById(R.id.tvInstruc);
        optStatusText = (TextView) findViewById(R.id.tvOptStatus);
        batStatusText = (TextView) findViewById(R.id.tvBatStatus);

        if (type == 2)
            nextButton.setText(getResources().getString(R.string.Exit));

        // If reading the manufacturer fails, the empty string matches none of the checks below, so
        // the layout keeps its default sections.
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            manufacturer = "";
            e.printStackTrace();
        }

        // On HUAWEI or HONOR the optimization and battery saver sections are hidden and a
        // vendor-specific instruction text is used. SAMSUNG only gets its own instruction text.
        // The string checks ignore case, so a value like "samsung" also matches.
        if (manufacturer.equalsIgnoreCase("HUAWEI") || manufacturer.equalsIgnoreCase("HONOR")) {
            instructionText.setText(getResources().getString(R.string.huaweiInstrucTxt));
            optimizeLayout.setVisibility(View.GONE);
            batteryLayout.setVisibility(View.GONE);
        } else if (manufacturer.equalsIgnoreCase("SAMSUNG")) {
            instructionText.setText(R.string.battery_tracking_instructions_samsung);
        }

        // The GPS section is made visible only for XIAOMI and REDMI. The auto-start section is
        // made visible for those two and also for VIVO and OPPO.
        if (manufacturer.equalsIgnoreCase("XIAOMI") || manufacturer.equalsIgnoreCase("REDMI"))
            gpsLayout.setVisibility(View.VISIBLE);

        if (manufacturer.equalsIgnoreCase("XIAOMI") || manufacturer.equalsIgnoreCase("REDMI") ||
                manufacturer.equalsIgnoreCase("VIVO") || manufacturer.equalsIgnoreCase("OPPO"))
            autoStartLayout.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(new BatteryNextClickListener(this, type, (byte) 0));
        instructionButton.setOnClickListener(new BatterySaverClickListener(this, (byte) 0));
        gpsButton.setOnClickListener(new BatterySaverClickListener(this, (byte) 1));
        autoStartButton.setOnClickListener(new BatterySaverClickListener(this, (byte) 2));
        batterySaverButton.setOnClickListener(new BatterySaverClickListener(this, (byte) 3));
        optimizeButton.setOnClickListener(new BatterySaverClickListener(this, (byte) 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Reset first, so a value from a previous resume does not survive the early return or an
        // exception below.
        isExempt = false;

        // Without a PowerManager both statuses show as unknown, and both buttons get the filled
        // "open settings" style.
        if (powerManager == null) {
            optStatusText.setText(R.string.battery_tracking_status_unknown);
            batStatusText.setText(R.string.battery_tracking_status_unknown);
            optStatusText.setBackgroundResource(R.drawable.bg_battery_status_neutral);
            batStatusText.setBackgroundResource(R.drawable.bg_battery_status_neutral);
            optStatusText.setTextColor(getColor(R.color.battery_status_text));
            batStatusText.setTextColor(getColor(R.color.battery_status_text));
            updateButton(optimizeButton, false);
            updateButton(batterySaverButton, false);
            return;
        }

        // Each check has its own try block, so a failure in the exemption query still lets the
        // power-save status be shown, and the reverse.
        try {
            isExempt = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            if (isExempt) {
                optStatusText.setText(R.string.battery_tracking_opt_exempt);
                optStatusText.setBackgroundResource(R.drawable.bg_battery_status_ok);
                optStatusText.setTextColor(getColor(R.color.battery_status_ok_text));
            } else {
                optStatusText.setText(R.string.battery_tracking_opt_active);
                optStatusText.setBackgroundResource(R.drawable.bg_battery_status_warning);
                optStatusText.setTextColor(getColor(R.color.battery_status_warning_text));
            }
            updateButton(optimizeButton, isExempt);
        } catch (Exception ignored) {
            optStatusText.setText(R.string.battery_tracking_status_unknown);
            optStatusText.setBackgroundResource(R.drawable.bg_battery_status_neutral);
            optStatusText.setTextColor(getColor(R.color.battery_status_text));
            updateButton(optimizeButton, false);
        }

        try {
            boolean savingOn = powerManager.isPowerSaveMode();
            if (savingOn) {
                batStatusText.setText(R.string.battery_tracking_saver_on);
                batStatusText.setBackgroundResource(R.drawable.bg_battery_status_warning);
                batStatusText.setTextColor(getColor(R.color.battery_status_warning_text));
            } else {
                batStatusText.setText(R.string.battery_tracking_saver_off);
                batStatusText.setBackgroundResource(R.drawable.bg_battery_status_ok);
                batStatusText.setTextColor(getColor(R.color.battery_status_ok_text));
            }
            // Power saving being off counts as the configured state. For example, if the app is
            // exempt and saver mode is on, the optimize button gets the outline "view settings"
            // look and the battery button gets the filled "open settings" look.
            updateButton(batterySaverButton, !savingOn);
        } catch (Exception ignored) {
            batStatusText.setText(R.string.battery_tracking_status_unknown);
            batStatusText.setBackgroundResource(R.drawable.bg_battery_status_neutral);
            batStatusText.setTextColor(getColor(R.color.battery_status_text));
            updateButton(batterySaverButton, false);
        }
    }

    /**
     * On SAMSUNG it first opens this app's details page; on other devices it first opens the
     * battery optimization list. If that launch throws, the other screen is tried. If both fail, a
     * dialog explains the setting and offers an OK button.
     */
    public final void openBatterySettings() {
        try {
            if (manufacturer.equalsIgnoreCase("SAMSUNG")) {
                Intent samsungSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                samsungSettings.setData(Uri.parse("package:" + getPackageName()));
                startActivity(samsungSettings);
            } else {
                Intent samsungSettings = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                startActivity(samsungSettings);
            }
        } catch (Exception ignored) {
            try {
                Intent samsungSettings;
                if (manufacturer.equalsIgnoreCase("SAMSUNG")) {
                    samsungSettings = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                } else {
                    samsungSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    samsungSettings.setData(Uri.parse("package:" + getPackageName()));
                }
                startActivity(samsungSettings);
            } catch (Exception ignoredAgain) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                String appOptimizationTxt = getResources().getString(R.string.appOptimization);
                builder.setTitle(appOptimizationTxt);
                String autoTurnOffBattOptYourSumm = getResources().getString(R.string.autoTurnOffBattOptYourSumm);
                builder.setMessage(autoTurnOffBattOptYourSumm);
                builder.setPositiveButton(android.R.string.ok, new OptimizeDialogClickListener(this, (byte) 5));
                builder.show();
            }
        }
    }

    /**
     * True gives the outlined button with "view settings" text. False gives the filled primary
     * button with white "open settings" text.
     */
    public final void updateButton(Button button, boolean hasConfiguredState) {
        if (hasConfiguredState) {
            button.setBackgroundResource(R.drawable.bg_battery_button_outline);
            button.setTextColor(getColor(R.color.start1_primary));
            button.setText(R.string.battery_tracking_view_settings);
        } else {
            button.setBackgroundResource(R.drawable.bg_start1_primary_button);
            button.setTextColor(getColor(R.color.white));
            button.setText(R.string.battery_tracking_open_settings);
        }
    }

}
