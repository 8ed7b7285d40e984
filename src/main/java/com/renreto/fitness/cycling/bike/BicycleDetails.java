/*
 * Shows one bicycle's accumulated workout statistics and lets the user act on that bicycle through
 * the options menu. onCreate reads the bicycle's stored attributes from the launching Intent.
 * loadStatistics then sums the bicycle's workouts from the workout database into the totals
 * fields, and refreshDisplay formats those fields in the chosen units. The fields are shared
 * state: the in-use toggle changes them, writes them back through WorkoutDatabase.updateBicycle,
 * and then repeats loadStatistics followed by refreshDisplay so the screen matches. Dialogs are
 * kept in fields so that onDestroy can dismiss them, and so that the tire and delete dialogs are
 * not stacked.
 */
package com.renreto.fitness.cycling.bike;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Calendar;
import java.util.Locale;

import unnamed.ActionClickListener;
import unnamed.AlertDialogWrapper;
import unnamed.AppFlags;
import unnamed.BaseActivity;
import unnamed.WorkoutDatabase;
import unnamed.ClickDispatcher2;
import unnamed.ConfirmClickListener;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.DismissListener;
import unnamed.DurationFormatter;
import unnamed.IntervalConfirmListener;
import unnamed.LabelHelper;
import unnamed.QueryHelper;
import unnamed.RangeQueryHelper;
import unnamed.WindowInsetsHelper;

// BicycleDetails: Displays stats and actions for selected bicycle
public class BicycleDetails extends BaseActivity {

	// General / Utilities
	public SharedPreferences preferences;
	/**
	 * Unit preference: "Metric" (compared ignoring case) selects km, km/h, metres and kg, and any
	 * other value selects miles, mph, feet and lb. It is read once in onCreate and defaults to
	 * "Metric".
	 */
	public String units;
	public DurationFormatter formatter;

	// UI Elements
	public TextView distanceUnitView, speedUnitView, paceUnitView, elevationGainUnitView, elevationLossUnitView, distanceLimitUnitView;
	public TextView distanceView, caloriesView, workoutsView, paceView, speedView, elevationGainView, elevationLossView, weightView;
	public TextView inUseLabelView, inUseDateView, distanceLimitView, noteView, serviceReminderView, imageTextView;
	public ImageView bicycleImageView;
	/**
	 * Used as a static display of total ride time; refreshDisplay sets its base and format from
	 * totalTimeMillis.
	 */
	public Chronometer chronometer;

	// Bike Data
	public String bicycleName, bicycleNote = "", tireName, bicycleImagePath;
	/**
	 * distanceLimit is the tire distance limit in km, and the imperial display converts it.
	 * tireStartId is the workout ID after which workouts count toward tireDistance. workoutCount
	 * is the number of workouts found for this bicycle.
	 */
	public int bicycleId, distanceLimit, tireStartId, workoutCount;
	/**
	 * startMonth is held zero-based to match Calendar, while stopMonth stays one-based and
	 * refreshDisplay subtracts 1 before formatting. All three stop fields are 0 while the bicycle
	 * is back in use.
	 */
	public int startDay, startMonth, startYear, stopDay, stopMonth, stopYear;
	public double bicycleWeight;
	public boolean inUse;
	/**
	 * Read from the Intent, written back unchanged by the in-use toggle and passed on to the edit
	 * screen.
	 */
	public double serviceDistance;
	/**
	 * Picker index from 0 to 10. Zero means no reminder; any other value gives a distance of index
	 * × 100 in the current unit, e.g. 4 → 400 km.
	 */
	public int serviceReminderInterval = 0;

	// Stats / Totals
	public double totalDistance, totalTimeMillis, totalCalories, totalElevationGain, totalElevationLoss, tireDistance;

	// Note dialog
	public AlertDialogWrapper noteDialog;

	// Dialog references
	public AlertDialogWrapper reminderDialog;
	/**
	 * Kept so that the menu builds a new dialog only when none is showing, and so that onDestroy
	 * can dismiss them.
	 */
	public AlertDialog deleteDialog, tireChangedDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bicycle_details);
		WindowInsetsHelper.applyInsets(this,findViewById(R.id.scrollView1));
		WindowInsetsHelper.setupWindow(this);
		// Private preferences that hold "units" and, after the set-active action, "activeBicycle".
		preferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);

		// ActionBar: enable Up navigation
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setElevation(0);
			getSupportActionBar().show();
		}

		// Read intent data
		Intent intent = getIntent();
		// Missing extras fall back to id 1, limit 1 and dates of 0.
		bicycleId = intent.getIntExtra("id", 1);
		distanceLimit = intent.getIntExtra("distanceLimit", 1);
		startDay = intent.getIntExtra("startDay", 0);
		// Converts the one-based month extra to Calendar's zero-based month, e.g. 3 becomes 2; the
		// in-use toggle adds 1 back before writing to the database.
		startMonth = intent.getIntExtra("startMonth", 0) - 1;
		startYear = intent.getIntExtra("startYear", 0);
		stopDay = intent.getIntExtra("stopDay", 0);
		stopMonth = intent.getIntExtra("stopMonth", 0);
		stopYear = intent.getIntExtra("stopYear", 0);

		intent.getBooleanExtra("isActive", true); 
		inUse = intent.getBooleanExtra("isInUse", true);
		bicycleImagePath = intent.getStringExtra("bicycleImage");
		bicycleWeight = intent.getDoubleExtra("bicycleWeight", 0);
		tireStartId = intent.getIntExtra("tireStartID", 0);

		// Link view references
		chronometer = (Chronometer) findViewById(R.id.chronoBicyclesl);
		distanceView = (TextView) findViewById(R.id.tvBicyclesDistance);
		caloriesView = (TextView) findViewById(R.id.tvBicyclesCalories);
		paceView = (TextView) findViewById(R.id.tvBicyclesPace);
		speedView = (TextView) findViewById(R.id.tvBicyclesSpeed);
		workoutsView = (TextView) findViewById(R.id.tvBicyclesWorkouts);
		elevationGainView = (TextView) findViewById(R.id.tvBicyclesElevationGain);
		elevationLossView = (TextView) findViewById(R.id.tvBicyclesElevationLoss);
		noteView = (TextView) findViewById(R.id.tvBicycleNote);
		serviceReminderView = (TextView) findViewById(R.id.tvServiceReminder);
		bicycleImageView = (ImageView) findViewById(R.id.ivBicycleImage);
		weightView = (TextView) findViewById(R.id.tvBicycleWeight);
		imageTextView = (TextView) findViewById(R.id.tvImageText);
		distanceLimitUnitView = (TextView) findViewById(R.id.tvDistanceLimitUnit);
		distanceUnitView = (TextView) findViewById(R.id.tvDistanceUnit);
		speedUnitView = (TextView) findViewById(R.id.tvSpeedUnit);
		paceUnitView = (TextView) findViewById(R.id.tvPaceUnit);
		elevationGainUnitView = (TextView) findViewById(R.id.tvElevationGainUnit);
		elevationLossUnitView = (TextView) findViewById(R.id.tvElevationLossUnit);
		inUseLabelView = (TextView) findViewById(R.id.tvInUse);
		inUseDateView = (TextView) findViewById(R.id.tvInUseDate);
		distanceLimitView = (TextView) findViewById(R.id.tvDistanceLimit);
		TextView tiresView = (TextView) findViewById(R.id.tvTires);

		formatter = new DurationFormatter();
		// Must be read before showServiceReminder and refreshDisplay, which both choose their unit
		// labels from it.
		units = preferences.getString("units", "Metric");

		// Bicycle and Tire names
		bicycleName = intent.getStringExtra("bicycleName");
		if (bicycleName == null)
			bicycleName = "";
		tireName = intent.getStringExtra("tireName");
		if (tireName == null)
			tireName = "";
		// Show "Tires ( TireName )"
		tiresView.setText(getResources ().getString (R.string.Tires)+" ( "+tireName+" )");

		// Note
		bicycleNote = intent.getStringExtra("bicycleNote");
		if (bicycleNote == null)
			bicycleNote = "";
		// An empty note shows the placeholder text on screen only, while bicycleNote stays empty
		// for the note dialog and database writes.
		if (bicycleNote.equalsIgnoreCase(""))
			noteView.setText(getResources().getString(R.string.noNote));
		else
			noteView.setText(bicycleNote);

		// Service Reminder
		serviceReminderInterval = intent.getIntExtra("serviceReminder", 0);
		serviceDistance = intent.getDoubleExtra("serviceDistance",0);
		showServiceReminder();

		// Load and display all stats
		loadStatistics(bicycleId);
		refreshDisplay();

		// Load the bicycle image, scaled down to the screen width
		if (bicycleImagePath!=null && !bicycleImagePath.equalsIgnoreCase("")){
			// 8 is View.GONE, so the placeholder text is hidden once a photo path exists.
			imageTextView.setVisibility(8);
			int width;
			try {
		        DisplayMetrics metrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		        // Target width is the screen width in pixels minus 20 dp converted with the
		        // display density; if reading the metrics throws, 600 pixels is used instead.
		        width = (int) (metrics.widthPixels - Math.round(20 * this.getResources().getDisplayMetrics().density) );
			} catch (Exception e) {
				e.printStackTrace();
				width = 600;
			}
		        
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // The first decode with inJustDecodeBounds only fills outWidth and outHeight without
	        // allocating pixels; the flag is cleared so that the second decode returns a bitmap.
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(bicycleImagePath, options);
	        options.inJustDecodeBounds = false;
	        int iw = options.outWidth;
	        int ih = options.outHeight;
	        int ss = 1;
	        
	        // The sample size doubles while both half-dimensions divided by it still reach the
	        // target width. Example with a 4000×3000 photo and a width of 1000: halves of 2000 and
	        // 1500 pass at ss=1, so ss becomes 2; 1000 and 750 fail, so the photo decodes at
	        // 2000×1500.
	        if (ih > width || iw > width){
	        	int halfH = ih/2;
	        	int halfW = iw/2;
	        	
	        	while ((halfH/ss) >= width && (halfW/ss) >=width ){
	        		ss = ss*2;
	        	}	        	
	        }
	        
	        options.inSampleSize = ss;
	        Bitmap bitmap = BitmapFactory.decodeFile(bicycleImagePath, options);
	        // decodeFile returns null when the file cannot be decoded, and then the image view is
	        // left as it was.
	        if (bitmap!=null){
	        	try {
		        bicycleImageView.setImageBitmap(bitmap);
				}catch (Exception e) {
				e.printStackTrace();
				}
	        }
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bicycle_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Each dismiss listener is removed before dismiss(), so the callbacks given to these
		// dialogs do not run while the activity is torn down. The fields are nulled afterwards.
		if (reminderDialog != null) {
			reminderDialog.setOnDismissListener(null);
			reminderDialog.dismiss();
			reminderDialog = null;
		}
		if (deleteDialog != null) {
			deleteDialog.setOnDismissListener(null);
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		if (tireChangedDialog != null) {
			tireChangedDialog.setOnDismissListener(null);
			tireChangedDialog.dismiss();
			tireChangedDialog = null;
		}
		// The note dialog gets no dismiss listener in this class, so it is only dismissed.
		if (noteDialog != null) {
			noteDialog.dismiss();
			noteDialog = null;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Handle back button (ActionBar home)
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		// Set this bike as the active bike
		else if (item.getItemId() == R.id.set_active) {
			// Stores this bicycle's id under "activeBicycle" with commit(), which writes
			// synchronously before the toast, and sets the shared resume flag.
			AppFlags.isFirstResume = true;
			preferences.edit()
					.putInt("activeBicycle", bicycleId)
					.commit();
			Toast.makeText(getApplicationContext(),
					bicycleName + " " + getResources().getString(R.string.setActive),
					Toast.LENGTH_SHORT).show();
			return true;
		}
		// set bike in use / not in use
		else if (item.getItemId() == R.id.set_in_use) {
			WorkoutDatabase db = new WorkoutDatabase(this);

			// startMonth is zero-based, so 1 is added to give the one-based month that both
			// updateBicycle calls take.
			int mo = startMonth + 1;
			if (mo == 13)
				mo = 1;
			// Stop the bicycle: set stop date to today
			if (inUse) { 
				Calendar tempCal = Calendar.getInstance(Locale.GERMANY);
				int tempy = tempCal.get(Calendar.YEAR);
				int tempm = tempCal.get(Calendar.MONTH);
				int tempd = tempCal.get(Calendar.DAY_OF_MONTH);

				int tempMo = tempm + 1;
				if (tempMo == 13)
					tempMo = 1;
				db.updateBicycle(bicycleId, bicycleName, startDay, mo, startYear, distanceLimit,
						tempd, tempMo, tempy, tireStartId, tireName, bicycleNote, serviceReminderInterval, serviceDistance, bicycleImagePath, bicycleWeight);
				inUse = false;
				stopDay = tempd;
				stopMonth = tempMo;
				stopYear = tempy;
			} 
			// Reactivate the bicycle
			else {
				// Reactivation writes 0 for the stop day, month and year. refreshDisplay does not
				// read them while inUse is true.
				db.updateBicycle(bicycleId, bicycleName, startDay, mo, startYear, distanceLimit, 0,
						0, 0, tireStartId, tireName, bicycleNote, serviceReminderInterval, serviceDistance, bicycleImagePath, bicycleWeight);
				inUse = true;
				stopDay = 0;
				stopMonth = 0;
				stopYear = 0;
			}
			// Closes the database before the statistics are read again.
			db.close();

			// Reloads and redraws so that the in-use label and the date range show the new state.
			loadStatistics(bicycleId);
			refreshDisplay();
			AppFlags.isFirstResume = true;
			return true;
		}
		// Tires changed: ask for confirmation
		else if (item.getItemId() == R.id.tire_changed) {
			// A new confirmation dialog is built only when none is showing, so repeated taps do
			// not stack dialogs.
			if (tireChangedDialog == null || !tireChangedDialog.isShowing()) {

				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.dialog_confirm_action, null);

				// Get references to the elements in the new layout
				FrameLayout iconContainer = dialogView.findViewById(R.id.dialogIconContainer);
				ImageView iconImageView = dialogView.findViewById(R.id.dialogIcon);
				TextView titleTextView = dialogView.findViewById(R.id.dialogTitle);
				TextView messageTextView = dialogView.findViewById(R.id.dialogMessage);
				AppCompatButton negativeButton = dialogView.findViewById(R.id.dialogNegativeButton);
				AppCompatButton positiveButton = dialogView.findViewById(R.id.dialogPositiveButton);

				// Tires changed specific setup
				// Set icon background tint
				iconContainer.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.dialog_exit_background)));

				// Set icon
				iconImageView.setImageResource(R.drawable.ic_dialog_confirm);

				// Set texts
				titleTextView.setText(R.string.TiresChanged);
				messageTextView.setText(R.string.tireChangedText);
				negativeButton.setText(R.string.Cancel);
				positiveButton.setText(R.string.OK);

				// Set button background
				positiveButton.setBackgroundResource(R.drawable.bg_dialog_button_exit);
				// --- End of Tires changed specific setup ---

				tireChangedDialog = new AlertDialog.Builder(this, R.style.ConfirmationDialogTheme)
				.setView(dialogView)
				.create();
				tireChangedDialog.setCancelable(true);
				tireChangedDialog.setCanceledOnTouchOutside(true);

				// Button listeners
				negativeButton.setOnClickListener (new ConfirmClickListener (this, (byte) 2));
				positiveButton.setOnClickListener (new ConfirmClickListener (this, (byte) 3));
				tireChangedDialog.setOnDismissListener (new DismissListener (this, (byte) 0));
				tireChangedDialog.show();
			}
		} 
		// Note-Dialog
		else if (item.getItemId() == R.id.add_bicycle_notes) {
			DialogBuilder builder = new DialogBuilder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout = inflater.inflate(
					R.layout.add_bicycle_notes,
					null);
			((DialogParams) builder.params).view = dialogLayout;

			// Get view references inside dialog
			TextView noteTV = (EditText) dialogLayout
					.findViewById(R.id.etAddBikeNote);
			Button save = (Button) dialogLayout.findViewById(R.id.btnSaveNote);

			// Pre-fill note if exists
			if (!bicycleNote.equalsIgnoreCase("")) {
				noteTV.setText(bicycleNote);
			}
			// The save handler gets the note field so that it can read the edited text.
			save.setOnClickListener (new ClickDispatcher2 (this, noteTV, (byte) 3));
			noteDialog = builder.create();
			noteDialog.show();
		} 
		else if (item.getItemId() == R.id.add_service_reminder) {
			DialogBuilder builder = new DialogBuilder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout = inflater.inflate(R.layout.interval_dialog, null);
			final NumberPicker nPicker = (NumberPicker) dialogLayout.findViewById(R.id.npInterval);
			// Picker values: off, then 100–1000 in steps of 100
			String[] nums = { getResources().getString(R.string.turnOffServiceReminder),"100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"};

			TextView intervalDialogTV = (TextView) dialogLayout.findViewById(R.id.tvDialogUnit);
			TextView intervalDialogTitle = (TextView) dialogLayout.findViewById(R.id.tvTitle);
			intervalDialogTitle.setText(getResources().getString(R.string.ChooseDistanceReminder));
			intervalDialogTV.setText("");
			// Setup number picker based on units and current setting
			nPicker.setMinValue(0);
			nPicker.setMaxValue(10);
			if (units.equalsIgnoreCase("Metric")) {
				nPicker.setDisplayedValues(nums);
				nPicker.setValue(serviceReminderInterval);
				intervalDialogTV.setText(getResources().getString(R.string.km));
			} else {
				nPicker.setDisplayedValues(nums);
				nPicker.setValue(serviceReminderInterval);
				intervalDialogTV.setText(getResources().getString(R.string.mi));
			}
			nPicker.setWrapSelectorWheel(true);

			// The dialog is created from the builder, and then its controller is given the custom
			// layout that holds the picker and buttons.
			reminderDialog = builder.create();

			reminderDialog.controller.viewSpacingSpecified = true;

			// Apply custom layout
			reminderDialog.controller.view = dialogLayout;

			// Custom Cancel button
			View negativeBtn = dialogLayout.findViewById(R.id.dialogNegativeButton);
			// Cancel and confirm are buttons inside the custom layout; the confirm listener gets
			// the picker so that it can read the chosen index.
			negativeBtn.setOnClickListener (new ActionClickListener (this, (byte) 5));

			// Custom confirm button
			View positiveBtn = dialogLayout.findViewById(R.id.dialogPositiveButton);
			positiveBtn.setOnClickListener (new IntervalConfirmListener (this, nPicker, (byte) 0));

			reminderDialog.show();

			// Transparent background, full width
			if (reminderDialog.getWindow() != null) {
				reminderDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent
						);

				reminderDialog.getWindow().setLayout(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT
						);
			}
		} 
		// Open the edit screen
		else if (item.getItemId() == R.id.edit_bicycle) {
			// Passes the current bicycle values to the edit screen as extras.
			Intent i = new Intent(this,
					EditBicycle.class);
			i.putExtra("id", bicycleId);
			i.putExtra("distanceLimit", distanceLimit);
			i.putExtra("startDay", startDay);
			i.putExtra("startMonth", startMonth);
			i.putExtra("startYear", startYear);
			i.putExtra("tireStartID", tireStartId);

			i.putExtra("bicycleName", bicycleName);
			i.putExtra("tireName", tireName);
			i.putExtra("bikeNote", bicycleNote);
			i.putExtra("serviceReminder", serviceReminderInterval);
			i.putExtra("serviceDistance", serviceDistance);
			i.putExtra("bicycleImage", bicycleImagePath);
			i.putExtra("bicycleWeight", bicycleWeight);
			startActivity(i);
			// This screen closes after starting the edit screen, so its fields are not shown again
			// after an edit.
			finish();
		} 
		// Delete bicycle
		else if (item.getItemId() == R.id.delete_bicycle) {
			if (deleteDialog == null || !deleteDialog.isShowing()) {
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.dialog_confirm_action, null);

				// Get references to the elements in the new layout
				FrameLayout iconContainer = dialogView.findViewById(R.id.dialogIconContainer);
				ImageView iconImageView = dialogView.findViewById(R.id.dialogIcon);
				TextView titleTextView = dialogView.findViewById(R.id.dialogTitle);
				TextView messageTextView = dialogView.findViewById(R.id.dialogMessage);
				AppCompatButton negativeButton = dialogView.findViewById(R.id.dialogNegativeButton);
				AppCompatButton positiveButton = dialogView.findViewById(R.id.dialogPositiveButton);

				// Delete-specific setup
				// Set icon background tint
				iconContainer.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.dialog_delete_background)));

				// Set icon
				iconImageView.setImageResource(R.drawable.ic_dialog_delete);

				// Set texts
				titleTextView.setText(R.string.delete);
				messageTextView.setText(R.string.deleteText);
				negativeButton.setText(R.string.Cancel);
				positiveButton.setText(R.string.OK);

				// Set button background
				positiveButton.setBackgroundResource(R.drawable.bg_dialog_button_delete);
				// --- End of Delete-specific setup ---

				deleteDialog = new AlertDialog.Builder(this, R.style.ConfirmationDialogTheme)
				.setView(dialogView)
				.create();
				deleteDialog.setCancelable(true);
				deleteDialog.setCanceledOnTouchOutside(true);

				// Button listeners
				negativeButton.setOnClickListener (new ConfirmClickListener (this, (byte) 0));
				positiveButton.setOnClickListener (new ConfirmClickListener (this, (byte) 1));
				deleteDialog.setOnDismissListener (new DismissListener (this, (byte) 1));
				deleteDialog.show();
			}
		}
		// Every branch ends by returning true, so any menu item counts as handled.
		return true;
	}

	/**
	 * Loads all stats (distance, calories, etc.) for the selected bicycle.
	 */
	public final void loadStatistics(int id) {
		// The readable database is opened separately for each of the two queries and closed after
		// each one; db.close() at the end releases the helper.
		WorkoutDatabase db = new WorkoutDatabase(this);
		db.db = db.getReadableDatabase();

		double tempDistance = 0, tempCalories = 0, tempTime = 0, tempElevL = 0, tempElevG = 0;
		int tempNumWorkouts = 0;

		// One aggregate row per bicycle: total distance, calories, time in milliseconds, elevation
		// lost, elevation gained and the workout count, read back by column index in that order.
		String getStatsQuery = QueryHelper.buildQuery(
		"SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*)" +
				" FROM main_table" +
				" WHERE BICYCLE_ID" +
				" = ", id);
		Cursor getStatsCursor = db.db.rawQuery(getStatsQuery, null);

		// The temporary values start at 0, so the totals stay 0 if the cursor has no row.
		if (getStatsCursor.moveToFirst()) {
			tempDistance = getStatsCursor.getDouble(0);
			tempCalories = getStatsCursor.getDouble(1);
			tempTime = getStatsCursor.getDouble(2);
			tempElevL = getStatsCursor.getDouble(3);
			tempElevG = getStatsCursor.getDouble(4);
			tempNumWorkouts = getStatsCursor.getInt(5);
		}
		getStatsCursor.close();
		db.db.close();

		totalDistance = tempDistance;
		totalTimeMillis = tempTime;
		totalCalories = tempCalories;
		totalElevationGain = tempElevG;
		totalElevationLoss = tempElevL;
		workoutCount = tempNumWorkouts;
		// A negative count is clamped to 0 before display.
		if (workoutCount < 0)
			workoutCount = 0;

		// Compute tire distance since tireStartId
		int tStartId = tireStartId;
		tempDistance = 0;
		db.db = db.getReadableDatabase();
		String tempQuery = RangeQueryHelper.buildRangeQuery(
		id, tStartId,
				"SELECT SUM(DISTANCE) FROM main_table" +
				" WHERE BICYCLE_ID" +
				" = ", " AND ID > ");
		Cursor cursor = db.db.rawQuery(tempQuery, null);

		if (cursor.moveToFirst()) {
			tempDistance = cursor.getDouble(0);
		}
		cursor.close();
		db.db.close();
		tireDistance = tempDistance;

		db.close();
	}

	/**
	 * Refreshes all on-screen data and units.
	 */
	public final void refreshDisplay() {
		// totalTimeMillis is a double, so both divisions keep fractions. Example: 36,000,000 ms
		// gives 36,000 s and 10 h.
		double time = totalTimeMillis / 1000;   // total time in seconds
		double timeInHrs = totalTimeMillis / 3600000; // total time in hours

		// Metric units
		if (units.equalsIgnoreCase("Metric")) {
			String tempPace = "00:00";
			double speed = 0;

			// Calculate pace and speed
			if (totalDistance > 0) {
				// Pace is seconds per km and speed is km/h. Example: 36,000 s over 200 km gives a
				// pace of 180 s/km and 20 km/h. With no distance, pace stays "00:00" and speed
				// stays 0.
				tempPace = DurationFormatter.formatPace(time / totalDistance);
				speed = totalDistance / timeInHrs;
			}

			distanceView.setText(String.format("%,.1f", totalDistance));
			distanceUnitView.setText(getResources().getString(R.string.km));
			paceView.setText(tempPace);
			paceUnitView.setText(getResources().getString(R.string.min) +"/"+ getResources().getString(R.string.km));
			speedView.setText(String.format("%,.1f", speed));
			speedUnitView.setText(getResources().getString(R.string.kph));
			distanceLimitView.setText(String.format("%,.1f", tireDistance) + " / " + distanceLimit);
			distanceLimitUnitView.setText(getResources().getString(R.string.km));
			elevationLossView.setText(String.format("%,.1f", totalElevationLoss));
			elevationLossUnitView.setText(getResources().getString(R.string.m));
			elevationGainView.setText(String.format("%,.1f", totalElevationGain));
			elevationGainUnitView.setText(getResources().getString(R.string.m));
			weightView.setText(String.format("%,.0f",  bicycleWeight) + " " +getResources().getString(R.string.kg));
		}
		// Imperial units
		else {
			String tempPace = "00:00";
			double speed = 0;

			if (totalDistance > 0) {
				// Distances are stored in km and multiplied by 0.621371 for miles. Example: 200 km
				// is 124.27 mi, so the pace is 36,000 / 124.27 ≈ 290 s/mi and the speed is ≈ 12.4
				// mph.
				tempPace = DurationFormatter.formatPace(time / (totalDistance * 0.621371));
				speed = totalDistance * 0.621371 / timeInHrs;
			}

			distanceView.setText(String.format("%,.1f", totalDistance * 0.621371));
			distanceUnitView.setText(getResources().getString(R.string.mi));
			paceView.setText(tempPace);
			paceUnitView.setText(getResources().getString(R.string.min) +"/"+ getResources().getString(R.string.mi));
			speedView.setText(String.format("%,.1f", speed));
			speedUnitView.setText(getResources().getString(R.string.mph));
			// The limit is converted and shown with no decimals, e.g. 1000 km → "621".
			distanceLimitView.setText(String.format("%,.1f", tireDistance * 0.621371) + " / " + String.format("%,.0f",  distanceLimit * 0.621371));
			distanceLimitUnitView.setText(getResources().getString(R.string.mi));
			// Elevations are stored in metres and multiplied by 3.28084 for feet, e.g. 100 m →
			// 328.1.
			elevationLossView.setText(String.format("%,.1f", totalElevationLoss * 3.28084));
			elevationLossUnitView.setText(getResources().getString(R.string.feet));
			elevationGainView.setText(String.format("%,.1f", totalElevationGain * 3.28084));
			elevationGainUnitView.setText(getResources().getString(R.string.feet));
			// Weight is stored in kg and divided by 0.453592 for pounds, e.g. 10 kg → "22 lb".
			weightView.setText(String.format("%,.0f",  bicycleWeight / 0.453592) + " " +getResources().getString(R.string.lb));
		}

		// Format chronometer base time
		if (totalTimeMillis < 3600000) {
			chronometer.setFormat("00:%s");
		}

		// Setting the base to now minus the total makes the chronometer's elapsed time equal the
		// total ride time.
		chronometer.setBase(SystemClock.elapsedRealtime()
				- (long) (totalTimeMillis));

		caloriesView.setText(String.format("%,.1f", totalCalories));
		// The count goes through %,.0f to get digit grouping, e.g. 1234 → "1,234" in an English
		// default locale.
		workoutsView.setText(String.format("%,.0f", (double)workoutCount));

		// Update in-use/not-in-use labels
		if (inUse) {
			Calendar cal = Calendar.getInstance(Locale.GERMANY);
			java.text.DateFormat dateFormat = android.text.format.DateFormat
			.getDateFormat(this);
			// Only the date fields are set; the current time of day stays, and only the date is
			// formatted.
			cal.set(startYear, startMonth, startDay);
			String strDate = dateFormat.format(cal.getTime());

			inUseLabelView.setText(getResources().getString(R.string.inUseSince));
			inUseDateView.setText(strDate);
		} else {
			Calendar cal = Calendar.getInstance(Locale.GERMANY);
			Calendar cal2 = Calendar.getInstance(Locale.GERMANY);
			java.text.DateFormat dateFormat = android.text.format.DateFormat
			.getDateFormat(this);
			cal.set(startYear, startMonth, startDay);
			// stopMonth is one-based, so 1 is subtracted for Calendar, e.g. a stored 12 becomes
			// 11.
			cal2.set(stopYear, stopMonth - 1, stopDay);
			String strStartDate = dateFormat.format(cal.getTime());
			String strStopDate = dateFormat.format(cal2.getTime());

			inUseLabelView.setText(getResources().getString(R.string.notInUse));
			inUseDateView.setText(strStartDate + " - " + strStopDate);
		}
		// The title is set to the bicycle name, which onCreate has replaced with "" when the extra
		// is missing.
		setTitle(bicycleName);
	}
	/**
	 * Updates the UI label showing service reminder status.
	 * Either "no reminder set" or the interval in km/mi.
	 */
	public final void showServiceReminder() {
		// Zero means no reminder. Any other index is multiplied by 100 and shown with the unit
		// label, e.g. 3 → "300 km" or "300 mi".
		if (serviceReminderInterval == 0) {
			serviceReminderView.setText(getResources().getString(R.string.notSetReminder));
		} else {
			if (units.equalsIgnoreCase("Metric")) {
				StringBuilder builder = new StringBuilder().append(serviceReminderInterval * 100).append(" ");
				LabelHelper.appendResourceAndSet(getResources(), R.string.km, builder, serviceReminderView);
			} else {
				StringBuilder builder = new StringBuilder().append(serviceReminderInterval * 100).append(" ");
				LabelHelper.appendResourceAndSet(getResources(), R.string.mi, builder, serviceReminderView);
			}
		}
	}
}
