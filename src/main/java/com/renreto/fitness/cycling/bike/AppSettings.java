/*
 * Builds the settings screen. It loads stored preferences, shows them in six switches and a
 * countdown label, and attaches a listener to every row and switch. Row taps and switch changes go
 * to two listener classes, each given this activity and a byte code, so the public fields (flags,
 * switches, dialogs, countdown value, label and prefs) are reachable through that reference.
 * Everything is set up once in onCreate, and onDestroy dismisses firstDialog and secondDialog.
 */
package com.renreto.fitness.cycling.bike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import unnamed.BaseActivity;
import unnamed.WindowInsetsHelper;
import unnamed.SettingsClickListener2;
import unnamed.SettingsSwitchListener;

public class AppSettings extends BaseActivity {

    /**
     * Values read from preferences in onCreate and used to set the switches; all default to false
     * except isAutoPauseOn, which defaults to true.
     */
    public boolean isScreenOn;
    public boolean isDarkModeOn;
    public boolean isAutoPauseOn;
    public boolean isStatWithWorkouts;
    public boolean isAskFinishWorkout;
    public boolean isAutoBackup;

    public SwitchCompat screenOnSwitch;
    public SwitchCompat darkModeSwitch;
    public SwitchCompat autoPauseSwitch;
    public SwitchCompat statbarSwitch;
    public SwitchCompat finishWorkoutSwitch;
    public SwitchCompat autoBackupSwitch;

    /**
     * Reachable through the activity reference the listeners hold; onDestroy dismisses and clears
     * firstDialog and secondDialog.
     */
    public AlertDialog backupDialog;
    public AlertDialog firstDialog;
    public AlertDialog secondDialog;
    public AlertDialog reminderDialog;

    /**
     * Stored countdown choice, an index from 0 to 4 in the mapping below; 0 when nothing is
     * stored.
     */
    public int countDownValue = 0;

    public TextView tvDelayed;

    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        View toolbar = findViewById(R.id.layAppSettings);
        WindowInsetsHelper.applyInsets(this, toolbar);
        WindowInsetsHelper.setupWindow(this);

        // Same preferences file that the reminder screen and its scheduling helpers read.
        prefs = getSharedPreferences("qA1sa2", Activity.MODE_PRIVATE);

        RelativeLayout data = findViewById(R.id.layData);
        RelativeLayout screenOn = findViewById(R.id.layKeepScreenOn);
        RelativeLayout adaptiveTheme = findViewById(R.id.layDarkMode);
        RelativeLayout mapType = findViewById(R.id.layMapType);
        RelativeLayout unitsSystem = findViewById(R.id.layUnits);
        RelativeLayout voiceNotification = findViewById(R.id.layVoiceNotif);
        RelativeLayout autoPause = findViewById(R.id.layAutoPause);

        RelativeLayout backUp = findViewById(R.id.layBackUp);
        RelativeLayout autoBackUp = findViewById(R.id.layAutoBackUp);
        RelativeLayout restore = findViewById(R.id.layRestore);
        RelativeLayout startingWorkout = findViewById(R.id.layCountDown);
        RelativeLayout about = findViewById(R.id.layAbout);
        RelativeLayout remainder = findViewById(R.id.layRemainder);
        RelativeLayout firsDayWeek = findViewById(R.id.layFirstDayWeek);
        RelativeLayout statBar = findViewById(R.id.layBarStat);
        RelativeLayout privacyZone = findViewById(R.id.layPrivacyZone);
        RelativeLayout finishWorkout = findViewById(R.id.layFinishWorkout);
        RelativeLayout hrZones = findViewById(R.id.layHRZones);

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSubTitle = findViewById(R.id.tvSubTitle);

        ImageView ivBack = findViewById(R.id.ivBack);

        tvTitle.setText(getResources().getText(R.string.Settings));
        tvSubTitle.setText(getResources().getText(R.string.Customize_your_expirience));

        // The back icon shares the row listener class, using code 9.
        ivBack.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 9
                )
        );

        tvDelayed = findViewById(R.id.tvDelaySec);

        screenOnSwitch = findViewById(R.id.screenOnSwitch);
        darkModeSwitch = findViewById(R.id.darkModeSwitch);
        autoPauseSwitch = findViewById(R.id.autoPauseSwitch);
        statbarSwitch = findViewById(R.id.statBarSwitch);
        finishWorkoutSwitch = findViewById(R.id.finishWorkoutSwitch);
        autoBackupSwitch = findViewById(R.id.autoBackupSwitch);

        isScreenOn = prefs.getBoolean("isScreenOn", false);
        isDarkModeOn = prefs.getBoolean("isDarkModeOn", false);
        isAutoPauseOn = prefs.getBoolean("isAutoPauseOn", true);
        isStatWithWorkouts = prefs.getBoolean("isStatWithWorkouts", false);
        isAskFinishWorkout = prefs.getBoolean("isAskFinishWorkout", false);
        isAutoBackup = prefs.getBoolean("isAutoBackup", false);
        // countDownTimer holds an index, not a number of seconds; the switch below turns it into a
        // label.
        countDownValue = prefs.getInt("countDownTimer", 0);

        // Index to label: 0 Off, 1 five, 2 ten, 3 fifteen and 4 thirty seconds; for example 3
        // shows "15 " followed by the Seconds string. Any other value leaves the label as the
        // layout defines it.
        switch (countDownValue) {
            case 0: {
                tvDelayed.setText(getResources().getString(R.string.Off));
                break;
            }
            case 1: {
                tvDelayed.setText("5 " + getResources().getString(R.string.Seconds));
                break;
            }
            case 2: {
                tvDelayed.setText("10 " + getResources().getString(R.string.Seconds));
                break;
            }
            case 3: {
                tvDelayed.setText("15 " + getResources().getString(R.string.Seconds));
                break;
            }
            case 4: {
                tvDelayed.setText("30 " + getResources().getString(R.string.Seconds));
                break;
            }
            default: {
                break;
            }
        }

        // The listener is attached before setChecked, so restoring a stored value that differs
        // from the switch's current state calls it with that value; the other switches follow the
        // same order.
        screenOnSwitch.setOnCheckedChangeListener(
                new SettingsSwitchListener(this, (byte) 2)
        );

        screenOnSwitch.setChecked(isScreenOn);

        // Each row gets a distinct code, 0 to 8 and 10 to 18, with 9 taken by the back icon.
        screenOn.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 15
                )
        );

        darkModeSwitch.setOnCheckedChangeListener(
                new SettingsSwitchListener(this, (byte) 3)
        );

        darkModeSwitch.setChecked(isDarkModeOn);

        adaptiveTheme.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 16
                )
        );
        statbarSwitch.setOnCheckedChangeListener(
                new SettingsSwitchListener(this, (byte) 4)
        );

        statbarSwitch.setChecked(isStatWithWorkouts);

        statBar.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 17
                )
        );

        autoPauseSwitch.setOnCheckedChangeListener(
                new SettingsSwitchListener(this, (byte) 5)
        );

        autoPauseSwitch.setChecked(isAutoPauseOn);

        autoPause.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 18
                )
        );

        // Rows without a switch only get a click listener.
        voiceNotification.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 0
                )
        );

        hrZones.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 1
                )
        );

        data.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 2
                )
        );

        about.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 3
                )
        );

        remainder.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 4
                )
        );

        privacyZone.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 5
                )
        );

        backUp.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 6
                )
        );

        // Auto backup follows the same attach-then-restore order, so a stored true value reaches
        // its listener.
        autoBackupSwitch.setOnCheckedChangeListener(
                new SettingsSwitchListener(this, (byte) 0)
        );
        autoBackupSwitch.setChecked(isAutoBackup);

        autoBackUp.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 7
                )
        );

        restore.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 8
                )
        );

        mapType.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 10
                )
        );

        unitsSystem.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 11
                )
        );

        firsDayWeek.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 12
                )
        );

        finishWorkoutSwitch.setOnCheckedChangeListener(
                new SettingsSwitchListener(this, (byte) 1)
        );

        finishWorkoutSwitch.setChecked(isAskFinishWorkout);

        finishWorkout.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 13
                )
        );

        startingWorkout.setOnClickListener(
                new SettingsClickListener2(
                        this,
                        (byte) 14
                )
        );

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The dismiss listener is cleared first so dismissing here does not run it during
        // teardown, and nulling the field drops the reference to the dialog.
        if (firstDialog != null) {
            firstDialog.setOnDismissListener(null);
            firstDialog.dismiss();
            firstDialog = null;
        }

        if (secondDialog != null) {
            secondDialog.setOnDismissListener(null);
            secondDialog.dismiss();
            secondDialog = null;
        }

    }
}
