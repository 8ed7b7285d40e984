/*
 * Handles clicks for many screens through one View.OnClickListener: the action byte chosen at
 * construction picks a branch in onClick, and that branch casts target to the type it expects.
 * Most branches close an activity, dismiss a dialog held by the target, or start another activity.
 * Action 3 turns button presses into Handler messages, and action 4 reads the body-measurement
 * form, computes BMI and BMR and turns the gauge needle. Nothing checks at construction that
 * action and target match, so a wrong pairing fails with ClassCastException only when the view is
 * clicked.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.renreto.fitness.cycling.bike.AdvancedGraphs;
import com.renreto.fitness.cycling.bike.AdvancedGraphsShare;
import com.renreto.fitness.cycling.bike.BMI;
import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.Bicycles;
import com.renreto.fitness.cycling.bike.Challenges;
import com.renreto.fitness.cycling.bike.ChooseValue;
import com.renreto.fitness.cycling.bike.ClimbMapActivity;
import com.renreto.fitness.cycling.bike.Compare;
import com.renreto.fitness.cycling.bike.CreateGoal;
import com.renreto.fitness.cycling.bike.CropWorkout;
import com.renreto.fitness.cycling.bike.GoalsAll;
import com.renreto.fitness.cycling.bike.HeartRateZones;
import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Overall;
import com.renreto.fitness.cycling.bike.Premium;
import com.renreto.fitness.cycling.bike.Premium2;
import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Records;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Start3;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Branch selector for onClick; values 0 to 28 each have their own case, and every other byte
     * value, negatives included, falls to the default Start3 branch.
     */
    public final byte action;

    /**
     * Object the chosen branch acts on; the runtime type it must have depends on action, for
     * example BMI for 4 and DialogController for 3.
     */
    public final Object target;

    /**
     * Stores both values as given with no validation, so a target of the wrong type for the action
     * only surfaces later, in onClick.
     */
    public ClickDispatcher(Object t, byte a) {
        action = a;
        target = t;
    }

    @Override
    public final void onClick(View view) {
        byte b = action;
        Object obj = target;
        switch (b) {
            case 0:
                ((ModeCloser) obj).close();
                return;
            case 1:
                ((AddManuallyRef) obj).addManually.errorDialog.dismiss();
                return;
            case 2:
                ((AdvancedGraphsShare) obj).finish();
                return;
            case 3:
                DialogController controller = (DialogController) obj;
                Message message = null;
                // Matches the clicked view by reference against the three buttons in order, and
                // the first one with a non-null template is used. A Message can be sent only once,
                // so a copy made with Message.obtain is sent and the stored template stays usable
                // for later clicks.
                if (view == controller.firstButton && controller.firstMessage != null) {
                    message = Message.obtain(controller.firstMessage);
                } else if (view == controller.secondButton && controller.secondMessage != null) {
                    message = Message.obtain(controller.secondMessage);
                } else if (view == controller.thirdButton && controller.thirdMessage != null) {
                    message = Message.obtain(controller.thirdMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Runs on every click, even when no button matched or its template was null:
                // message code 1, carrying the dialog as obj, goes to the controller's handler
                // after any button message.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 4:
                // Set before validation, so it is true even when a blank field ends the click with
                // a toast.
                AppFlags.isFirstResume = true;
                BMI bmi = (BMI) obj;
                // The names cross here: weightUnit takes the height field's text and heightUnit
                // the weight field's text. The parse below reads them back crossed again, so
                // heightValue comes from heightInput and weightValue from weightInput.
                bmi.weightUnit = bmi.heightInput.getText().toString();
                bmi.heightUnit = bmi.weightInput.getText().toString();
                // Position 1 of heightSpinner marks inches and position 1 of weightSpinner marks
                // pounds, as the 2.54 and 0.453592 factors below show; any other position is taken
                // as centimetres or kilograms.
                int selectedItemPosition = bmi.heightSpinner.getSelectedItemPosition();
                int selectedItemPosition2 = bmi.weightSpinner.getSelectedItemPosition();
                // The gender spinner's position is kept in heightUnitIndex; position 0 picks the
                // +5 BMR formula below and any other position the −161 one.
                bmi.heightUnitIndex = bmi.genderSpinner.getSelectedItemPosition();
                // Height text is checked first: blank or whitespace-only height gives the
                // not_entered_height toast at the end, and only after that is a blank weight
                // reported.
                if (!bmi.weightUnit.trim().isEmpty()) {
                    if (!bmi.heightUnit.trim().isEmpty()) {
                        try {
                            bmi.heightValue = Double.parseDouble(bmi.weightUnit);
                            bmi.weightValue = Double.parseDouble(bmi.heightUnit);
                            // Spinner positions start at age 7, so position 0 means 7 and position
                            // 23 means 30.
                            bmi.age = bmi.ageSpinner.getSelectedItemPosition() + 7;
                            if (selectedItemPosition == 1) {
                                bmi.heightValue *= 2.54d;
                            }
                            if (selectedItemPosition2 == 1) {
                                bmi.weightValue *= 0.453592d;
                            }
                            // BMI is kilograms over metres squared. With 70 in (177.8 cm) and 160
                            // lb (about 72.57 kg), 72.57 / 1.778² ≈ 22.96. A zero height divides
                            // by zero in double arithmetic and gives an infinite or NaN value
                            // instead of throwing.
                            bmi.bmiValue = bmi.weightValue / Math.pow(bmi.heightValue / 100.0d, 2.0d);
                        } catch (Exception e) {
                            // After a parse failure the toast is shown but the method carries on,
                            // and bmiValue (and heightValue, if only the weight failed) keeps what
                            // an earlier click left. The output below may then reflect old input.
                            Toast.makeText(bmi, bmi.getResources().getString(R.string.Error_in_calc), 0).show();
                        }
                        // The placeholder stays unless the BMI is positive, so zero or NaN show
                        // "BMI = - -".
                        bmi.bmiText.setText("BMI = - -");
                        double d = bmi.bmiValue;
                        if (d > 0.0d) {
                            bmi.bmiText.setText("BMI = " + String.format("%.2f", Double.valueOf(d)));
                        }
                        bmi.bmrText.setText("BMR = - -");
                        try {
                            double d2;
                            // Uses centimetres, kilograms and whole years. For 177.8 cm, 72.57 kg
                            // and age 30: 1111.25 + 725.75 − 150 + 5 ≈ 1692.0 kcal per day on the
                            // position-0 branch, and 1526.0 on the other.
                            if (bmi.heightUnitIndex == 0) {
                                d2 = (bmi.heightValue * 6.25d) + (bmi.weightValue * 10.0d) - (bmi.age * 5) + 5.0d;
                            } else {
                                d2 = ((bmi.heightValue * 6.25d) + (bmi.weightValue * 10.0d)) - (bmi.age * 5) - 161.0d;
                            }
                            bmi.bmrText.setText("BMR = " + String.format("%.1f", Double.valueOf(d2)) + " " + bmi.getString(R.string.kcal) + " / " + bmi.getString(R.string.Day));
                        } catch (Exception e) {
                            Toast.makeText(bmi, bmi.getResources().getString(R.string.Error_in_calc), 0).show();
                        }
                        // Clears every pointer and band first so only the band chosen below stays
                        // highlighted; without this, the band from an earlier click would stay
                        // lit.
                        bmi.triangleBmi1.setBackgroundResource(android.R.color.transparent);
                        bmi.triangleBmi2.setBackgroundResource(android.R.color.transparent);
                        bmi.triangleBmi3.setBackgroundResource(android.R.color.transparent);
                        bmi.triangleBmi4.setBackgroundResource(android.R.color.transparent);
                        bmi.triangleBmi5.setBackgroundResource(android.R.color.transparent);
                        bmi.triangleBmi6.setBackgroundResource(android.R.color.transparent);
                        bmi.triangleBmi7.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout1.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout2.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout3.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout4.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout5.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout6.setBackgroundResource(android.R.color.transparent);
                        bmi.bmiLayout7.setBackgroundResource(android.R.color.transparent);
                        double d3 = bmi.bmiValue;
                        // Bands are half-open: below 17, 17 to 18.5, 18.5 to 25, 25 to 30, 30 to
                        // 35, 35 to 40, and the last branch takes 40 and up. NaN fails every
                        // comparison and also lands in the last branch. For 22.96 the third band
                        // is chosen.
                        if (d3 < 17.0d) {
                            bmi.triangleBmi1.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#0869B5"));
                            bmi.bmiLayout1.setBackgroundColor(Color.parseColor("#0869B5"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.severelyUnderweight));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#0869B5"));
                        } else if (d3 >= 17.0d && d3 < 18.5d) {
                            bmi.triangleBmi2.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#53AEF5"));
                            bmi.bmiLayout2.setBackgroundColor(Color.parseColor("#53AEF5"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.Underweight));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#53AEF5"));
                        } else if (d3 >= 18.5d && d3 < 25.0d) {
                            bmi.triangleBmi3.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#A7C525"));
                            bmi.bmiLayout3.setBackgroundColor(Color.parseColor("#A7C525"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.Normal_weight));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#A7C525"));
                        } else if (d3 >= 25.0d && d3 < 30.0d) {
                            bmi.triangleBmi4.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#FECC03"));
                            bmi.bmiLayout4.setBackgroundColor(Color.parseColor("#FECC03"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.Overweight));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#FECC03"));
                        } else if (d3 >= 30.0d && d3 < 35.0d) {
                            bmi.triangleBmi5.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#FD8A28"));
                            bmi.bmiLayout5.setBackgroundColor(Color.parseColor("#FD8A28"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.Obesity));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#FD8A28"));
                        } else if (d3 >= 35.0d && d3 < 40.0d) {
                            bmi.triangleBmi6.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#E81400"));
                            bmi.bmiLayout6.setBackgroundColor(Color.parseColor("#E81400"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.Obesity2));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#E81400"));
                        } else {
                            bmi.triangleBmi7.setBackground(bmi.getDrawable(R.drawable.bmi_pointer));
                            bmi.bmiText.setTextColor(Color.parseColor("#B00F08"));
                            bmi.bmiLayout7.setBackgroundColor(Color.parseColor("#B00F08"));
                            bmi.bmiMessageText.setText(bmi.getResources().getString(R.string.Obesity3));
                            bmi.bmiMessageText.setBackgroundColor(Color.parseColor("#B00F08"));
                        }
                        // The needle segments meet at about −86, −68, −21, 15, 51 and 87 degrees
                        // for BMI 17, 18.5, 25, 30, 35 and 40. Below 17 the needle is held at −87,
                        // and 40 or more, or NaN, holds it at 87. For 22.96: (22.96 − 18.5) ×
                        // 7.187 − 68 ≈ −35.9.
                        double d4 = bmi.bmiValue;
                        // maps the BMI value onto the gauge needle's rotation angle
                        float f = d4 < 17.0d ? -87.0f : (d4 >= 17.0d && d4 < 18.5d) ? (float) (((d4 - 17.0d) * 12.143d) + (-86.0d)) : (d4 >= 18.5d && d4 < 25.0d) ? (float) (((d4 - 18.5d) * 7.187d) + (-68.0d)) : (d4 >= 25.0d && d4 < 30.0d) ? (float) (((d4 - 25.0d) * 7.143d) + (-21.0d)) : (d4 >= 30.0d && d4 < 35.0d) ? (float) (((d4 - 30.0d) * 7.143d) + 15.0d) : (!(d4 >= 35.0d) || !(d4 < 40.0d)) ? 87.0f : (float) (((d4 - 35.0d) * 7.2d) + 51.0d);
                        try {
                            Matrix matrix = new Matrix();
                            bmi.pointerImage.setScaleType(ImageView.ScaleType.MATRIX);
                            // The pivot is the view's horizontal centre and 90% of its height,
                            // using integer division; before layout both sizes are 0, which puts
                            // the pivot at the top-left corner.
                            matrix.postRotate(f, bmi.pointerImage.getWidth() / 2, (bmi.pointerImage.getHeight() * 9) / 10);
                            bmi.pointerImage.setImageMatrix(matrix);
                            // The method returns here whether the rotation succeeds or not; a
                            // failure is only printed.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Reached when the height text is present but the weight text is blank.
                    Toast.makeText(bmi, bmi.getResources().getString(R.string.not_entered_weight), 0).show();
                    return;
                }
                Toast.makeText(bmi, bmi.getResources().getString(R.string.not_entered_height), 0).show();
                return;
            case 5:
                BackupRestore backupRestore = (BackupRestore) obj;
                int i = BackupRestore.DEFAULT_STATE;
                // The document picker is opened with argument 1 before the confirmation dialog is
                // dismissed.
                backupRestore.openDocumentPicker(1);
                backupRestore.confirmDialog.dismiss();
                return;
            case 6:
                ((Bicycles) ((ActivityRef) obj).activity).dialog.dismiss();
                return;
            case 7:
                ((Challenges) obj).finish();
                return;
            case 8:
                ((ChooseValue) obj).finish();
                return;
            case 9:
                ((ClimbMapActivity) obj).finish();
                return;
            case 10:
                ((Compare) obj).finish();
                return;
            case 11:
                // The clicked view's id picks the goal type. unusedFlag records it as 0 for
                // distance, 1 for calories or 2 for workout count, and goalDistance gets that
                // type's starting value even when it is not a distance.
                CreateGoal createGoal = ((GoalTypeListener) obj).createGoal;
                if (view.getId() == R.id.goalTypeDistance) {
                    createGoal.unusedFlag = 0;
                    createGoal.goalDistance = 2.0d;
                    createGoal.goalTypeView.setText(createGoal.getResources().getString(R.string.Distance));
                    // Any units value other than "Metric", compared ignoring case, shows miles,
                    // and a null units throws NullPointerException. Example: 2.0 with Metric shows
                    // "2.0" followed by the km string.
                    if (createGoal.units.equalsIgnoreCase("Metric")) {
                        createGoal.goalNumberView.setText(String.format("%.1f", Double.valueOf(createGoal.goalDistance)) + " " + createGoal.getResources().getString(R.string.km));
                    } else {
                        createGoal.goalNumberView.setText(String.format("%.1f", Double.valueOf(createGoal.goalDistance)) + " " + createGoal.getResources().getString(R.string.mi));
                    }
                } else if (view.getId() == R.id.goalTypeCalories) {
                    createGoal.unusedFlag = 1;
                    createGoal.goalDistance = 200.0d;
                    createGoal.goalTypeView.setText(createGoal.getResources().getString(R.string.Calories));
                    createGoal.goalNumberView.setText(String.format("%.1f", Double.valueOf(createGoal.goalDistance)) + " " + createGoal.getResources().getString(R.string.kcal));
                } else {
                    // Every id that is neither distance nor calories lands here; the count is
                    // formatted with no decimals, so 10.0 shows as "10".
                    createGoal.unusedFlag = 2;
                    createGoal.goalDistance = 10.0d;
                    createGoal.goalTypeView.setText(createGoal.getResources().getString(R.string.numb_of_workouts));
                    createGoal.goalNumberView.setText(String.format("%.0f", Double.valueOf(createGoal.goalDistance)) + " " + createGoal.getResources().getString(R.string.workouts));
                }
                // The chooser dialog closes only after the type and number views have been
                // updated.
                createGoal.firstDialog.dismiss();
                return;
            case 12:
                ((CropWorkout) obj).finish();
                return;
            case 13:
                ((OptionsDialogLink) obj).owner.optionsDialog.dismiss();
                return;
            case 14:
                ((PanelDialogLink) obj).owner.panelDialog.dismiss();
                return;
            case 15:
                ((GoalsAll) ((ActivityRef) obj).activity).confirmDialog.dismiss();
                return;
            case 16:
                FeatureFlags featureFlags = (FeatureFlags) obj;
                // The Intent uses hostActivity as its context, while startActivity is called on
                // the FeatureFlags object itself.
                FragmentActivity activity = featureFlags.hostActivity;
                featureFlags.startActivity(new Intent(activity, AdvancedGraphs.class));
                return;
            case 17:
                ((HeartRateZones) obj).finish();
                return;
            case 18:
                ((History) ((ActivityRef) obj).activity).exportDialog.dismiss();
                return;
            case 19:
                ModeToggleFragment toggleFragment = (ModeToggleFragment) obj;
                // Swaps between modes 1 and 2; any other mode is left as it is, but the view is
                // refreshed in every case.
                int i2 = toggleFragment.mode;
                if (i2 == 2) {
                    toggleFragment.setMode(1);
                } else if (i2 == 1) {
                    toggleFragment.setMode(2);
                }
                toggleFragment.updateView(toggleFragment.getView());
                return;
            case 20:
                // The clicked view must be a MenuEntryView; its item goes to performAction with
                // flag 0 before any null check.
                MenuEntry itemData = ((MenuEntryView) view).getItemData();
                MenuPanelBase panel = (MenuPanel) obj;
                MenuHolder holder = panel.menuHolder;
                EntryPresenter presenter = panel.presenter;
                boolean handled = holder.menu.performAction(itemData, presenter, 0);
                // The item becomes the checked one only if it is checkable and either
                // performAction returned false or the item reports itself checked afterwards.
                if (itemData != null && itemData.isCheckable() && (!handled || itemData.isChecked())) {
                    panel.setCheckedItem(itemData);
                }
                return;
            case 21:
                ((Overall) obj).finish();
                return;
            case 22:
                Premium premium = (Premium) obj;
                // Premium2 is started before Premium finishes, so going back from Premium2 does
                // not return to Premium.
                premium.startActivity(new Intent(premium, Premium2.class));
                premium.finish();
                return;
            case 23:
                ((PickerDialogLink) obj).owner.pickerDialog.dismiss();
                return;
            case 24:
                ((Records) obj).finish();
                return;
            case 25:
                // Both report cases finish the activity first and then dismiss its dialog.
                // ReportDeleteListener exposes report directly, while ReportExitListener exposes a
                // host that must be a Report1Video.
                Report1Video report1Video = ((ReportDeleteListener) obj).report;
                report1Video.finish();
                report1Video.deleteDialog.dismiss();
                return;
            case 26:
                Report1Video report1Video2 = (Report1Video) ((ReportExitListener) obj).host;
                report1Video2.finish();
                report1Video2.exitDialog.dismiss();
                return;
            case 27:
                FragmentActivity climbActivity = ((ClimbInfoFragment) obj).hostActivity;
                // Title and message are written straight into the builder's params, which must be
                // a DialogParams; the confirm listener is null and the dialog is shown at once.
                DialogBuilder dialogBuilder = new DialogBuilder(climbActivity);
                DialogParams dialogParams = (DialogParams) dialogBuilder.params;
                dialogParams.title = dialogParams.context.getText(R.string.climb_vam_info_title);
                dialogParams.message = dialogParams.context.getText(R.string.climb_vam_info_message);
                dialogBuilder.setConfirmListener(null);
                dialogBuilder.create().show();
                return;
            case 28:
                // Opening PrivacyZone also resets the share state: shareInProgress is cleared, the
                // start/finish switch is unchecked and the loading dialog is dismissed.
                Share share = ((PrivacyZoneListener) obj).share;
                share.startActivity(new Intent(share, PrivacyZone.class));
                share.shareInProgress = false;
                share.showStartFinishSwitch.setChecked(false);
                share.loadingDialog.dismiss();
                return;
            default:
                // Reached for every action outside 0 to 28.
                Start3 start3 = (Start3) obj;
                start3.startActivity(new Intent(start3, MainActivity.class));
                // The transition override comes right after startActivity so the slide animation
                // applies to this switch to MainActivity.
                start3.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                start3.finish();
                return;
        }
    }
}
