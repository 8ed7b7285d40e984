/*
 * One click listener that serves many screens, choosing its behaviour from a kind byte and casting
 * two untyped fields, target and payload, to whatever that kind expects. Kinds 0 and 1 open
 * number-picker dialogs for temperature and duration, 2 renders a layout to a bitmap for sharing,
 * 3 saves a bicycle note, 4, 7 and 10 set switches, 5 and 6 handle premium and exit dialogs, 8
 * shares a video, 9 fills the next free location slot of a video export, 11 forwards a toolbar
 * menu item, 12 handles notification permission, and anything else starts an intent. The toolbar
 * constructor fixes kind 11 and the context-and-intent constructor fixes kind 13; the general
 * constructor accepts any kind, and a kind paired with the wrong objects fails with
 * ClassCastException at click time.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.renreto.fitness.cycling.bike.AddManually;
import com.renreto.fitness.cycling.bike.AdvancedGraphsShare;
import com.renreto.fitness.cycling.bike.BicycleDetails;
import com.renreto.fitness.cycling.bike.ChallengesShare;
import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Premium;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.RecordAnimationService;
import com.renreto.fitness.cycling.bike.RecordShare;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Report1VideoExport;
import com.renreto.fitness.cycling.bike.Report1VideoSettings;
import com.renreto.fitness.cycling.bike.Workout;

import java.util.Arrays;
import java.util.List;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Values 0 to 12 have their own cases; every other value, including the 13 set by the intent
     * constructor, runs the default branch.
     */
    public final byte kind;
    /**
     * Usually the screen the click acts on; for the intent constructor it holds the Intent
     * instead.
     */
    public final Object target;
    /**
     * The extra object a case needs, such as a dialog, view or preferences; for the intent
     * constructor it holds the Context.
     */
    public final Object payload;

    public ClickDispatcher2(ToolbarState toolbarState) {
        this.kind = (byte) 11;
        this.target = toolbarState;
        // Menu item handed to the window callback when the navigation button is clicked
        Context context = toolbarState.toolbar.getContext();
        CharSequence title = toolbarState.title;
        MenuItemData menuItem = new MenuItemData();
        menuItem.numericModifiers = 4096;
        menuItem.alphabeticModifiers = 4096;
        menuItem.iconTintList = null;
        menuItem.iconTintMode = null;
        menuItem.hasIconTint = false;
        menuItem.hasIconTintMode = false;
        menuItem.flags = 16;
        menuItem.context = context;
        menuItem.title = title;
        // Built once here, so every click hands the same MenuItemData to the window callback.
        this.payload = menuItem;
    }

    /**
     * Caller must pair the kind with a target and payload of the types that case casts to, since
     * nothing here checks them.
     */
    public ClickDispatcher2(BaseActivity baseActivity, Object obj, byte b) {
        this.kind = b;
        this.target = baseActivity;
        this.payload = obj;
    }

    /**
     * Note the swap: the context goes in payload and the intent in target, which is how the
     * default branch reads them.
     */
    public ClickDispatcher2(Context context, Intent intent) {
        this.kind = (byte) 13;
        this.payload = context;
        this.target = intent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AddManually addManually = (AddManually) this.target;
                SharedPreferences sharedPreferences = (SharedPreferences) this.payload;
                // Temperature choices: -60..60 in Celsius, -80..140 in Fahrenheit
                final String[] stringArray = new String[121];
                int celsiusValue = -60;
                for (int i = 0; i < 121; i++) {
                    stringArray[i] = Integer.toString(celsiusValue);
                    celsiusValue++;
                }
                // Finds the picker position of the stored temperature: index equals value plus 60,
                // so 20 °C sits at 80; a value outside -60..60 yields -1.
                int celsiusIndex = Arrays.asList(stringArray).indexOf("" + addManually.tempCelsius);
                final String[] stringArray2 = new String[221];
                int fahrenheitValue = -80;
                for (int j = 0; j < 221; j++) {
                    stringArray2[j] = Integer.toString(fahrenheitValue);
                    fahrenheitValue++;
                }
                // Fahrenheit index equals value plus 80, so 68 °F sits at 148; a value outside
                // -80..140 yields -1.
                int fahrenheitIndex = Arrays.asList(stringArray2).indexOf("" + addManually.tempFahrenheit);
                View inflate = addManually.getLayoutInflater().inflate(R.layout.interval_dialog, null);
                final NumberPicker numberPicker = inflate.findViewById(R.id.npInterval);
                // The picker's range is index-based and matches the array sizes, 0..120 for 121
                // Celsius labels and 0..220 for 221 Fahrenheit labels.
                if (addManually.units.equalsIgnoreCase("Metric")) {
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(120);
                } else {
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(220);
                }
                final TextView textView2 = inflate.findViewById(R.id.tvDialogUnit);
                final TextView textView3 = inflate.findViewById(R.id.tvTitle);
                textView3.setText(addManually.getResources().getString(R.string.SetTemperature));
                if (addManually.units.equalsIgnoreCase("Metric")) {
                    numberPicker.setDisplayedValues(stringArray);
                    // The picker holds the index, not the temperature; the displayed array turns
                    // it into the label shown.
                    numberPicker.setValue(celsiusIndex);
                    textView2.setText("°C");
                } else {
                    numberPicker.setDisplayedValues(stringArray2);
                    numberPicker.setValue(fahrenheitIndex);
                    textView2.setText("°F");
                }
                numberPicker.setWrapSelectorWheel(true);
                numberPicker.setOnValueChangedListener(new PickerValueListener((byte) 0));
                // The dialog is kept on the activity's errorDialog field, which case 1 also
                // overwrites, so only the latest dialog is reachable there.
                addManually.errorDialog = new AlertDialog.Builder(addManually).create();
                addManually.errorDialog.setView(inflate, 0, 0, 0, 0);
                inflate.findViewById(R.id.dialogNegativeButton).setOnClickListener(new DialogCancelListener(this, (byte) 0));
                // The confirm listener gets this dispatcher, the picker and the preferences, so it
                // can reach the activity through target when the user accepts.
                inflate.findViewById(R.id.dialogPositiveButton).setOnClickListener(new PickerConfirmListener(this, numberPicker, sharedPreferences, (byte) 0));
                addManually.errorDialog.show();
                // Window tweaks must follow show(); -1 and -2 are MATCH_PARENT width and
                // WRAP_CONTENT height, over a transparent background.
                if (addManually.errorDialog.getWindow() != null) {
                    addManually.errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    addManually.errorDialog.getWindow().setLayout(-1, -2);
                    return;
                }
                return;
            case 1:
                AddManually addManually2 = (AddManually) this.target;
                final TextView textView4 = (TextView) this.payload;
                View inflate2 = addManually2.getLayoutInflater().inflate(R.layout.duration_dialog, null);
                // Hours run 0..23 and minutes and seconds 0..59, so a picked duration is at most
                // 23:59:59.
                final NumberPicker numberPicker2 = inflate2.findViewById(R.id.npHour);
                numberPicker2.setMinValue(0);
                numberPicker2.setMaxValue(23);
                final NumberPicker numberPicker3 = inflate2.findViewById(R.id.npMinute);
                numberPicker3.setMinValue(0);
                numberPicker3.setMaxValue(59);
                final NumberPicker numberPicker4 = inflate2.findViewById(R.id.npSecond);
                numberPicker4.setMinValue(0);
                numberPicker4.setMaxValue(59);
                addManually2.errorDialog = new AlertDialog.Builder(addManually2).create();
                addManually2.errorDialog.setView(inflate2, 0, 0, 0, 0);
                inflate2.findViewById(R.id.dialogNegativeButton).setOnClickListener(new DialogCancelListener(this, (byte) 3));
                // The three pickers and the target text view go to the confirm listener, which
                // receives the chosen duration.
                inflate2.findViewById(R.id.dialogPositiveButton).setOnClickListener(new DurationConfirmListener(this, numberPicker2, numberPicker3, numberPicker4, textView4, (byte) 0));
                addManually2.errorDialog.show();
                if (addManually2.errorDialog.getWindow() != null) {
                    addManually2.errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    addManually2.errorDialog.getWindow().setLayout(-1, -2);
                    return;
                }
                return;
            case 2:
                AdvancedGraphsShare advancedGraphsShare = (AdvancedGraphsShare) this.target;
                RelativeLayout relativeLayout = (RelativeLayout) this.payload;
                int shareState = AdvancedGraphsShare.shareState;
                Bitmap bitmap = null;
                // A layout that hasn't been measured yet has zero width or height, and
                // Bitmap.createBitmap rejects that, so the capture is skipped and the click does
                // nothing.
                if (relativeLayout.getWidth() > 0 && relativeLayout.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    relativeLayout.draw(new Canvas(bitmap));
                }
                if (bitmap != null) {
                    // The finished bitmap is handed to the activity's executor, so the share work
                    // runs off the click handler.
                    advancedGraphsShare.executor.execute(new BitmapShareTask(advancedGraphsShare, bitmap, (byte) 0));
                    return;
                }
                return;
            case 3:
                BicycleDetails bicycleDetails = (BicycleDetails) this.target;
                EditText editText = (EditText) this.payload;
                String note = editText.getText().toString();
                // The new note is stored on the activity before the database write, because
                // updateBicycle takes every column from the activity's fields.
                bicycleDetails.bicycleNote = note;
                bicycleDetails.noteView.setText(note);
                WorkoutDatabase workoutDatabase = new WorkoutDatabase(bicycleDetails);
                // Rewrites the whole bicycle row from the activity's current fields, with 0 in
                // three positions, so any field not kept up to date on the activity overwrites the
                // stored value.
                workoutDatabase.updateBicycle(bicycleDetails.bicycleId, bicycleDetails.bicycleName, bicycleDetails.startDay, bicycleDetails.startMonth, bicycleDetails.startYear, bicycleDetails.distanceLimit, 0, 0, 0, bicycleDetails.tireStartId, bicycleDetails.tireName, bicycleDetails.bicycleNote, bicycleDetails.serviceReminderInterval, bicycleDetails.serviceDistance, bicycleDetails.bicycleImagePath, bicycleDetails.bicycleWeight);
                workoutDatabase.close();
                bicycleDetails.noteDialog.dismiss();
                return;
            case 4:
                SwitchCompat switchCompat = (SwitchCompat) this.payload;
                ChallengesShare challengesShare = (ChallengesShare) this.target;
                // The switch is set to the opposite of ready; the flag is read here, not changed.
                switchCompat.setChecked(!challengesShare.ready);
                return;
            case 5:
                History history = (History) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                // Only non-subscribers are sent to the premium screen and have the dialog closed;
                // for subscribers the click leaves the dialog open.
                if (!MainActivity.isSubscribed) {
                    history.startActivity(new Intent(history, Premium.class));
                    alertDialog.dismiss();
                    return;
                }
                return;
            case 6:
                // While GPS recording runs, exit is refused: the dialog closes and a toast asks to
                // stop first.
                if (GPSService.isRecording) {
                    ((AlertDialog) this.payload).dismiss();
                    Toast.makeText(((MainActivity) this.target).getApplicationContext(), ((MainActivity) this.target).getString(R.string.first_stop), 0).show();
                    return;
                }
                ((AlertDialog) this.payload).dismiss();
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.isActive = false;
                // The countdown timer is cancelled and cleared before the activities finish, so it
                // can't fire during shutdown.
                if (mainActivity.countDownTimer != null) {
                    ((MainActivity) this.target).countDownTimer.cancel();
                    ((MainActivity) this.target).countDownTimer = null;
                }
                ((MainActivity) this.target).finishAffinity();
                // After finishAffinity the process is killed outright, so nothing in this app runs
                // after this line.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 7:
                SwitchCompat switchCompat2 = (SwitchCompat) this.payload;
                RecordShare recordShare = (RecordShare) this.target;
                // Same rule as the challenges switch: checked is the inverse of sharing.
                switchCompat2.setChecked(!recordShare.sharing);
                return;
            case 8:
                try {
                    // The activity's own video uri wins; the static recorded uri is the fallback,
                    // and with neither there is nothing to share.
                    Uri uri = ((Report1Video) this.target).videoUri;
                    if (uri == null) {
                        uri = RecordAnimationService.recordedVideoUri;
                    }
                    if (uri != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app read
                        // the stream uri.
                        intent.addFlags(1);
                        intent.setType("video/mp4");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        ((Report1Video) this.target).startActivity(Intent.createChooser(intent, "Choose an app"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Dialog) this.payload).dismiss();
                return;
            case 9:
                EditText editText2 = (EditText) this.payload;
                Report1VideoExport report1VideoExport = (Report1VideoExport) this.target;
                // Slots fill in order: the first of slot 1 or slot 2 not yet saved is the one
                // targeted, and slot 3 is used once both are saved.
                if (!report1VideoExport.slot1Saved) {
                    // A slot needs its image path before it can be saved; without one a toast asks
                    // for an image and nothing changes.
                    if (report1VideoExport.slot1Path != null) {
                        report1VideoExport.slot1Saved = true;
                        if (report1VideoExport.units.equalsIgnoreCase("Imperial")) {
                            TextView textView5 = report1VideoExport.locationLabel1;
                            StringBuilder sb = new StringBuilder();
                            sb.append(report1VideoExport.getResources().getString(R.string.Around));
                            sb.append(" ");
                            List<Float> list = report1VideoExport.savedFrames;
                            // Imperial shows the stored kilometres as miles by dividing by
                            // 1.609344, so 16.09344 prints as "10.0"; the %, pattern also groups
                            // thousands, as in 1,234.6.
                            sb.append(String.format("%,.1f", Double.valueOf(list.get(report1VideoExport.slotIndex).floatValue() / 1.609344d)));
                            sb.append(" ");
                            LabelHelper.appendResourceAndSet(report1VideoExport.getResources(), R.string.mi, sb, textView5);
                        } else {
                            TextView textView6 = report1VideoExport.locationLabel1;
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(report1VideoExport.getResources().getString(R.string.Around));
                            sb2.append(" ");
                            // Metric prints the stored value with no conversion.
                            sb2.append(String.format("%,.1f", report1VideoExport.savedFrames.get(report1VideoExport.slotIndex)));
                            sb2.append(" ");
                            LabelHelper.appendResourceAndSet(report1VideoExport.getResources(), R.string.km, sb2, textView6);
                        }
                        // The slot remembers which saved frame it was filled from, read from
                        // slotIndex at the time of the click.
                        report1VideoExport.slot1FrameIndex = report1VideoExport.slotIndex;
                        try {
                            // The first thumbnail is always applied; the second and third only
                            // when present, each in its own try so one failing image doesn't stop
                            // the rest.
                            report1VideoExport.locImage1a.setImageBitmap(report1VideoExport.slot1Thumb);
                            report1VideoExport.locImage1a.setBackgroundResource(R.color.black);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        Bitmap bitmap2 = report1VideoExport.slot2Thumb;
                        if (bitmap2 != null) {
                            try {
                                report1VideoExport.locImage1b.setImageBitmap(bitmap2);
                                report1VideoExport.locImage1b.setBackgroundResource(R.color.black);
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                        Bitmap bitmap3 = report1VideoExport.slot3Thumb;
                        if (bitmap3 != null) {
                            try {
                                report1VideoExport.locImage1c.setImageBitmap(bitmap3);
                                report1VideoExport.locImage1c.setBackgroundResource(R.color.black);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                        // The caption is the text typed in the dialog; an empty entry shows the
                        // no-note string instead.
                        report1VideoExport.firstPath = editText2.getText().toString();
                        if (report1VideoExport.firstPath.length() > 0) {
                            report1VideoExport.captionText1.setText(report1VideoExport.firstPath);
                        } else {
                            report1VideoExport.captionText1.setText(report1VideoExport.getResources().getString(R.string.noNote));
                        }
                        report1VideoExport.videoLayout1.setVisibility(View.VISIBLE);
                        report1VideoExport.videoLayout1.setLayoutParams(report1VideoExport.fullLayoutParams);
                        // The dialog closes only after a slot is saved; the toast paths leave it
                        // open so the user can add an image.
                        report1VideoExport.videoAnimator.dismiss();
                    } else {
                        Toast.makeText(report1VideoExport, report1VideoExport.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                } else if (!report1VideoExport.slot2Saved) {
                    if (report1VideoExport.slot1PathAlt != null) {
                        report1VideoExport.slot2Saved = true;
                        if (report1VideoExport.units.equalsIgnoreCase("Imperial")) {
                            TextView textView7 = report1VideoExport.locationLabel2;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(report1VideoExport.getResources().getString(R.string.Around));
                            sb3.append(" ");
                            List<Float> list2 = report1VideoExport.savedFrames;
                            sb3.append(String.format("%,.1f", Double.valueOf(list2.get(report1VideoExport.slotIndex).floatValue() / 1.609344d)));
                            sb3.append(" ");
                            LabelHelper.appendResourceAndSet(report1VideoExport.getResources(), R.string.mi, sb3, textView7);
                        } else {
                            TextView textView8 = report1VideoExport.locationLabel2;
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(report1VideoExport.getResources().getString(R.string.Around));
                            sb4.append(" ");
                            sb4.append(String.format("%,.1f", report1VideoExport.savedFrames.get(report1VideoExport.slotIndex)));
                            sb4.append(" ");
                            LabelHelper.appendResourceAndSet(report1VideoExport.getResources(), R.string.km, sb4, textView8);
                        }
                        report1VideoExport.slot2FrameIndex = report1VideoExport.slotIndex;
                        try {
                            report1VideoExport.locImage2a.setImageBitmap(report1VideoExport.slot1ThumbAlt);
                            report1VideoExport.locImage2a.setBackgroundResource(R.color.black);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        Bitmap bitmap4 = report1VideoExport.slot2ThumbAlt;
                        if (bitmap4 != null) {
                            try {
                                report1VideoExport.locImage2b.setImageBitmap(bitmap4);
                                report1VideoExport.locImage2b.setBackgroundResource(R.color.black);
                            } catch (Exception e6) {
                                e6.printStackTrace();
                            }
                        }
                        Bitmap bitmap5 = report1VideoExport.slot3ThumbAlt;
                        if (bitmap5 != null) {
                            try {
                                report1VideoExport.locImage2c.setImageBitmap(bitmap5);
                                report1VideoExport.locImage2c.setBackgroundResource(R.color.black);
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                        }
                        report1VideoExport.secondPath = editText2.getText().toString();
                        if (report1VideoExport.secondPath.length() > 0) {
                            report1VideoExport.captionText2.setText(report1VideoExport.secondPath);
                        } else {
                            report1VideoExport.captionText2.setText(report1VideoExport.getResources().getString(R.string.noNote));
                        }
                        report1VideoExport.videoLayout2.setVisibility(View.VISIBLE);
                        report1VideoExport.videoLayout2.setLayoutParams(report1VideoExport.fullLayoutParams);
                        report1VideoExport.videoAnimator.dismiss();
                    } else {
                        Toast.makeText(report1VideoExport, report1VideoExport.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                    }
                } else if (report1VideoExport.slot1PathExtra != null) {
                    report1VideoExport.slot3Saved = true;
                    if (report1VideoExport.units.equalsIgnoreCase("Imperial")) {
                        TextView textView9 = report1VideoExport.locationLabel3;
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(report1VideoExport.getResources().getString(R.string.Around));
                        sb5.append(" ");
                        List<Float> list3 = report1VideoExport.savedFrames;
                        sb5.append(String.format("%,.1f", Double.valueOf(list3.get(report1VideoExport.slotIndex).floatValue() / 1.609344d)));
                        sb5.append(" ");
                        LabelHelper.appendResourceAndSet(report1VideoExport.getResources(), R.string.mi, sb5, textView9);
                    } else {
                        TextView textView10 = report1VideoExport.locationLabel3;
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(report1VideoExport.getResources().getString(R.string.Around));
                        sb6.append(" ");
                        sb6.append(String.format("%,.1f", report1VideoExport.savedFrames.get(report1VideoExport.slotIndex)));
                        sb6.append(" ");
                        LabelHelper.appendResourceAndSet(report1VideoExport.getResources(), R.string.km, sb6, textView10);
                    }
                    report1VideoExport.slot3FrameIndex = report1VideoExport.slotIndex;
                    try {
                        report1VideoExport.locImage3a.setImageBitmap(report1VideoExport.slot1ThumbExtra);
                        report1VideoExport.locImage3a.setBackgroundResource(R.color.black);
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                    Bitmap bitmap6 = report1VideoExport.slot2ThumbExtra;
                    if (bitmap6 != null) {
                        try {
                            report1VideoExport.locImage3b.setImageBitmap(bitmap6);
                            report1VideoExport.locImage3b.setBackgroundResource(R.color.black);
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                    Bitmap bitmap7 = report1VideoExport.slot3ThumbExtra;
                    if (bitmap7 != null) {
                        try {
                            report1VideoExport.locImage3c.setImageBitmap(bitmap7);
                            report1VideoExport.locImage3c.setBackgroundResource(R.color.black);
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                    }
                    report1VideoExport.thirdPath = editText2.getText().toString();
                    if (report1VideoExport.thirdPath.length() > 0) {
                        report1VideoExport.captionText3.setText(report1VideoExport.thirdPath);
                    } else {
                        report1VideoExport.captionText3.setText(report1VideoExport.getResources().getString(R.string.noNote));
                    }
                    report1VideoExport.videoLayout3.setVisibility(View.VISIBLE);
                    report1VideoExport.videoLayout3.setLayoutParams(report1VideoExport.fullLayoutParams);
                    report1VideoExport.videoAnimator.dismiss();
                } else {
                    Toast.makeText(report1VideoExport, report1VideoExport.getResources().getString(R.string.NeedToAddImage), Toast.LENGTH_SHORT).show();
                }
                return;
            case 10:
                SwitchCompat switchCompat3 = (SwitchCompat) this.payload;
                Report1VideoSettings report1VideoSettings = (Report1VideoSettings) this.target;
                // Same rule: the switch is set to the inverse of addImages.
                switchCompat3.setChecked(!report1VideoSettings.addImages);
                return;
            case 11:
                ToolbarState toolbarState = (ToolbarState) this.target;
                Window.Callback callback = toolbarState.windowCallback;
                // The menu item is forwarded only after the menu has been prepared and a window
                // callback is set; otherwise the click is ignored.
                if (callback != null && toolbarState.menuPrepared) {
                    callback.onMenuItemSelected(0, (MenuItemData) this.payload);
                }
                return;
            case 12:
                ((Dialog) this.payload).dismiss();
                Workout workout2 = (Workout) this.target;
                // Without a registered permission launcher the click just closes the dialog.
                if (workout2.notificationPermissionLauncher != null) {
                    SharedPreferences sharedPreferences2 = workout2.getSharedPreferences("qA1sa2", 0);
                    boolean alreadyRequested = sharedPreferences2.getBoolean("notificationPermissionRequested", false);
                    // The permission prompt is used the first time, or again when the system says
                    // a rationale should be shown; otherwise the user is sent to this app's
                    // settings page.
                    if (!alreadyRequested || PermissionUtils.shouldShowRationale(workout2, "android.permission.POST_NOTIFICATIONS")) {
                        // The requested flag is saved before launching, so the next click sees it
                        // even if the prompt is dismissed.
                        LabelHelper.setBoolean(sharedPreferences2, "notificationPermissionRequested", true);
                        workout2.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS", null);
                        return;
                    }
                    try {
                        Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package: uri points the settings screen at this app's own details
                        // page.
                        intent2.setData(Uri.parse("package:" + workout2.getPackageName()));
                        workout2.startActivity(intent2);
                        return;
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                try {
                    ((Context) this.payload).startActivity((Intent) this.target);
                } catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
                return;
        }
    }
}
