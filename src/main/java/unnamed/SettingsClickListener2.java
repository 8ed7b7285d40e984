package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.About;
import com.renreto.fitness.cycling.bike.AppReminder;
import com.renreto.fitness.cycling.bike.AppSettings;
import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.HeartRateZones;
import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Start2;

/**
 * The rows of AppSettings: 0 voice notifications, 1 heart rate zones, 2 personal data (the
 * profile form), 3 about, 4 reminders, 5 privacy zone, 6 backup and 8 restore (BackupRestore), 7
 * and 13 and 15 to 18 toggle the switch of their row, 9 back, 10 map type, 11 units, 12 first day
 * of the week, 14 countdown before a workout. The choice dialogs of 0, 10, 11, 12 and 14 answer to
 * a listener with the same code.
 */
public final class SettingsClickListener2 implements View.OnClickListener, DialogInterface.OnClickListener {
    public final AppSettings target;
    public final byte code;

    public SettingsClickListener2(AppSettings target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                showChoices(R.string.voiceNotifications, R.array.onOff, target.prefs.getBoolean("isVoiceNotifOn", false) ? 0 : 1);
                return;
            case 1:
                target.startActivity(new Intent(target, HeartRateZones.class));
                return;
            case 2:
                target.startActivity(new Intent(target, Start2.class).putExtra("fromSettings", true));
                return;
            case 3:
                target.startActivity(new Intent(target, About.class));
                return;
            case 4:
                target.startActivity(new Intent(target, AppReminder.class));
                return;
            case 5:
                target.startActivity(new Intent(target, PrivacyZone.class));
                return;
            case 6:
                target.startActivity(new Intent(target, BackupRestore.class).putExtra("isBackingUp", true));
                return;
            case 7:
                target.autoBackupSwitch.toggle();
                return;
            case 8:
                target.startActivity(new Intent(target, BackupRestore.class));
                return;
            case 9:
                target.finish();
                return;
            case 10:
                // Stored as "1" Normal, "2" Satellite, "3" Terrain, "4" Hybrid, as the map screens read it.
                showChoices(R.string.mapType, R.array.mapTypes, Integer.parseInt(target.prefs.getString("mapType", "1")) - 1);
                return;
            case 11:
                showChoices(R.string.Units, R.array.units, target.prefs.getString("units", "Metric").equalsIgnoreCase("Metric") ? 0 : 1);
                return;
            case 12:
                showChoices(R.string.First_day_of_week, R.array.startDayOfWeek, target.prefs.getBoolean("isMondayFirstDay", true) ? 0 : 1);
                return;
            case 13:
                target.finishWorkoutSwitch.toggle();
                return;
            case 14:
                showChoices(R.string.countDown, R.array.countDownChoices, target.countDownValue);
                return;
            case 15:
                target.screenOnSwitch.toggle();
                return;
            case 16:
                target.darkModeSwitch.toggle();
                return;
            case 17:
                target.statbarSwitch.toggle();
                return;
            case 18:
                target.autoPauseSwitch.toggle();
                return;
            default:
        }
    }

    public final void showChoices(int title, int items, int checked) {
        target.firstDialog = new AlertDialog.Builder(target)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A choice in the dialog opened by the row of the same code: it is stored and the dialog closes.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 0:
                LabelHelper.setBoolean(target.prefs, "isVoiceNotifOn", which == 0);
                break;
            case 10:
                target.prefs.edit().putString("mapType", String.valueOf(which + 1)).apply();
                break;
            case 11:
                target.prefs.edit().putString("units", which == 0 ? "Metric" : "Imperial").apply();
                // The dashboard reads the units again on its next resume.
                AppFlags.isFirstResume = true;
                break;
            case 12:
                LabelHelper.setBoolean(target.prefs, "isMondayFirstDay", which == 0);
                break;
            case 14:
                target.countDownValue = which;
                target.prefs.edit().putInt("countDownTimer", which).apply();
                target.tvDelayed.setText(target.getResources().getStringArray(R.array.countDownChoices)[which]);
                break;
            default:
        }
        dialog.dismiss();
    }
}
