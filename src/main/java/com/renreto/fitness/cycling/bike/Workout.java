/*
 * Runs the live cycling-workout screen: a map, four value slots the user picks, and start, pause,
 * stop and lock controls, while GPSService does the tracking and reports back by broadcast.
 * Starting goes showBatteryDialog, then showCountdownDialog, then startRecording, which registers
 * the GPS receiver and either starts a new service session or reattaches to a running one; it then
 * runs a countdown or goes straight to resumeRecording, which arms the timer and watch handlers.
 * stopRecording sends STOP with a fresh request id, tears down receivers and handlers, and zeroes
 * every statistic. Once savedWorkoutId becomes positive, tryOpenPostWorkout may show an
 * interstitial first, then opens PostWorkout and finishes. State is shared through static
 * GPSService fields (isRunning, isBound, isPaused, serviceState, dbWorkoutId) and
 * SharedPreferences (slot codes, units, start time).
 */
package com.renreto.fitness.cycling.bike;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.ActionClickListener;
import unnamed.ActivityLauncher;
import unnamed.AdCallbackHolder;
import unnamed.AdConfig;
import unnamed.AdLoadCallback;
import unnamed.AdRequestBuilder;
import unnamed.AppFlags;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.CameraMoveListener;
import unnamed.ClickDispatcher2;
import unnamed.DelayedTask;
import unnamed.DialogDismissClick;
import unnamed.DialogDismissListener;
import unnamed.DialogHolder;
import unnamed.DurationFormatter;
import unnamed.FeatureFlags;
import unnamed.GoalAlertThread;
import unnamed.GoalTracker;
import unnamed.GpsDataReceiver;
import unnamed.InitTimer;
import unnamed.InterstitialLoader;
import com.google.gson.Gson;
import unnamed.LabelHelper;
import unnamed.LoadedInterstitial;
import unnamed.LoadingTimer;
import unnamed.LongClickListener;
import unnamed.PermissionContract;
import unnamed.PermissionResultListener;
import unnamed.QueryHelper;
import unnamed.ReceiverHelper;
import unnamed.ScreenCallback;
import unnamed.SessionManager;
import unnamed.SessionTask;
import unnamed.ShareReceiver;
import unnamed.TimerRunnable;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutCountdown;
import unnamed.WorkoutDatabase;

public class Workout extends BaseActivity implements OnMapReadyCallback {

	/**
	 * Static, so it outlives this activity instance; startRecording sets it false when recording
	 * begins.
	 */
	public static boolean isIdle = true;
	/**
	 * Holds the countdown seconds passed to startRecording when it starts a new service session;
	 * stopRecording resets it to 0.
	 */
	public static int pendingStartCode;
	/**
	 * Set true when the countdown is skipped through startRecording(-1); stopRecording clears it.
	 */
	public static boolean stopRequested;

	public double latitude;
	public double longitude;
	public float lastBearing;
	public float lastAccuracy;
	public AdView adView;
	public ActivityLauncher locationPermissionLauncher;
	public ActivityLauncher notificationPermissionLauncher;
	public ArrayList routePoints;
	public DurationFormatter durationFormatter;
	public PolylineOptions routeLine;
	public GoogleMap googleMap;
	public AlertDialog finishDialog;
	public Button btnStart;
	public ArrayList trackPoints;
	public AlertDialog deleteDialog;
	public Button btnStop;
	public AlertDialog lockDialog;
	public Button btnPauseResume;
	public AlertDialog saveDialog;
	public ImageButton btnLock;
	public AlertDialog exitDialog;
	public Button imbBattery;
	public AlertDialog appStoppedDialog;
	public Button imbWorkoutSetup;
	public AlertDialog batteryDialog;
	public Button imbHeartRate;
	public LoadedInterstitial interstitialAd;
	public Button imbWatch;
	public Button imbWorkoutType;
	public LatLng lastLatLng;
	public TextView tvMain;
	public SharedPreferences prefs;
	public TextView tvLeft;
	public GpsDataReceiver gpsDataReceiver;
	public TextView tvCenter;
	public ShareReceiver workoutSavedReceiver;
	public String stopRequestId;
	public TextView tvRight;
	public String workoutSessionId;
	public TextView tvMainTitle;
	public PolylineOptions startPolyline;
	public TextView tvLeftTitle;
	public TextView tvCenterTitle;
	public TextView tvRightTitle;
	public DelayedTask postWorkoutTask;
	public int startHour;
	public TextView tvGps;
	public String units;
	public BackgroundTask countDownTick;
	public WorkoutCountdown startCountDown;
	public byte countdownSetting;
	public int countdownSeconds;
	public AlertDialog countdownDialog;
	public Handler timerHandler;
	public TimerRunnable timerTick;
	public double currentSpeed;
	public Handler watchHandler;
	public HandlerThread watchThread;
	public TimerRunnable watchRunnable;
	public String paceText;
	public SimpleDateFormat timeFormat;
	public MapView mapView;
	public String avgPaceText;
	public InitTimer initTimer;
	public String maxPaceText;
	public String durationText;
	/**
	 * An empty string means no saved route has been loaded. onResume tests for that before calling
	 * loadSavedRoute, and stopRecording empties it again.
	 */
	public String routeData = "";
	/**
	 * Set by onResume when a saved route should be drawn but googleMap is still null; onMapReady
	 * then does the load and clears the flag.
	 */
	public boolean loadRouteOnMapReady = false;
	/**
	 * Slot codes 1 to 14 select the value a slot shows (see setValueLabel and setValueText);
	 * loadValueSettings overwrites these initial values with the stored ones.
	 */
	public int mainPos = 1;
	public int leftPos = 2;
	public int centerPos = 3;
	public int rightPos = 4;
	public boolean isScreenOn = false;
	public boolean isVoiceNotifOn = false;
	public boolean isMapRotationOn = false;
	public boolean isAskFinishWorkout = false;
	public boolean isOrientationPortrait = true;
	/**
	 * Wall-clock time of the stop, while startTimeMillis uses SystemClock.elapsedRealtime, so the
	 * two must not be subtracted from each other.
	 */
	public long stopTimeMillis = 0L;
	public double startTimeMillis = 0.0;
	public double avgSpeed = 0.0;
	public double maxSpeed = 0.0;
	public double pacePerKm = 0.0;
	public double avgPace = 0.0;
	public double maxPace = 0.0;
	public double elevation = 0.0;
	public String currentTimeText = "00:00";
	public double elevationGain = 0.0;
	public double elevationLoss = 0.0;
	public double distanceKm = 0.0;
	public double caloriesKcal = 0.0;
	public int pointCount = 0;
	public boolean isLocked = false;
	public byte gpsLevel = 0;
	public boolean distanceGoalReached = false;
	public boolean timeGoalReached = false;
	public boolean calorieGoalReached = false;
	public boolean adLoadFailed = false;
	public boolean isAutoPaused = false;
	public boolean isFirstLocation = true;
	public boolean isInForeground = true;
	public boolean isFirstUpdate = true;
	public int voiceNotifCount = 1;
	public final boolean canRecord = true;
	public final byte stateStopped = 2;
	public final byte statePaused = 3;
	public final byte stateFinished = 4;
	public ToneGenerator toneGenerator = null;
	public boolean showsPace = false;
	public boolean showsTime = false;
	public boolean isDarkMode = false;
	public boolean mapCreated = false;
	public boolean isStarted = false;
	public boolean isFirstStart = false;
	public int commandCount = 0;
	public boolean isServiceBusy = false;
	public int heartRate = 0;
	public int avgHeartRate = 0;
	public int maxHeartRate = 0;
	/**
	 * elapsedRealtime of the last stopRecording call; it debounces repeated stops that arrive
	 * within one second.
	 */
	public long lastStopTime = 0L;
	public boolean isActivityResumed = false;
	/**
	 * These flags, together with savedWorkoutId and the saved heart rates below, form the state
	 * that tryOpenPostWorkout reads to decide whether to wait, show an ad, or open PostWorkout.
	 */
	public boolean postWorkoutOpened = false;
	public boolean stopPending = false;
	public boolean adShowing = false;
	public boolean adFailed = false;
	public boolean adWaitExpired = false;
	public int savedWorkoutId = 0;
	public int savedAvgHeartRate = 0;
	public int savedMaxHeartRate = 0;
	/**
	 * Bound to the main looper; it runs postWorkoutTask, and onDestroy drains it completely.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Writes the zero placeholder for a slot code. Code 2 (duration) gets "00:00:00"; pace codes 4
	 * to 6 and current-time code 11 get "00:00"; every other code, heart-rate codes 12 to 14
	 * included, gets "0.0".
	 */
	public static void setDefaultValueText(TextView textView, int position) {
		if (position == 2) {
			textView.setText("00:00:00");
		} else if (position == 4 || position == 5 || position == 6 || position == 11) {
			textView.setText("00:00");
		} else {
			textView.setText("0.0");
		}
	}

	/**
	 * Removes the dismiss listener before dismissing, so tearing a dialog down does not run the
	 * listener's dismiss handling. A null reference is ignored.
	 */
	public static void dismissDialog(Dialog reference) {
		if (reference != null) {
			reference.setOnDismissListener(null);
			reference.dismiss();
		}
	}

	/**
	 * Redraws the live route start: it clears the map, places the start pin on the first track
	 * point, and adds startPolyline on top. It does nothing while serviceState is 5, the state in
	 * which onResume and onMapReady draw the finished route through loadSavedRoute instead.
	 */
	public final void drawRouteStart() {
		if (googleMap == null || GPSService.serviceState == 5) return;
		if (trackPoints == null || startPolyline == null || trackPoints.size() <= 0) return;

		// clear() removes every marker and polyline, so redrawing on each resume does not stack
		// duplicate pins.
		googleMap.clear();

		googleMap.addMarker(new MarkerOptions().position((LatLng) trackPoints.get(0)).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));

		Polyline polyline = googleMap.addPolyline(startPolyline);
		// A z-index of 1 keeps the route line above overlays that use the default index of 0.
		polyline.setZIndex(1);
	}

	/**
	 * Opens ChooseValue for the slot named by arg5, passing chooserMode as showType. While the
	 * screen is locked, it only shows the unlock warning.
	 */
	public final void openValueChooser(String arg5, int chooserMode) {
		if (!isLocked) {
			Intent mIntent = new Intent(this, ChooseValue.class);
			mIntent.putExtra("position", arg5);
			mIntent.putExtra("showType", chooserMode);
			startActivity(mIntent);
		} else {
			showUnlockWarning();
		}
	}

	public final void startLoadingTimer() {
		new LoadingTimer(this, (byte) 1).start();
	}

	/**
	 * Copies the service's latest totals from the GPSData broadcast; a missing extra reads as 0.0.
	 */
	public final void readGpsResults(Intent intent) {
		caloriesKcal = intent.getDoubleExtra("caloriesGPS", 0.0);
		distanceKm = intent.getDoubleExtra("distanceKmGPS", 0.0);
		currentSpeed = intent.getDoubleExtra("speedGPS", 0.0);
	}

	public final void loadValueSettings() {

		// Defaults on a fresh install: main shows duration (2), left shows distance (1), center
		// shows speed (7), right shows calories (3).
		mainPos = prefs.getInt("mainPos", 2);
		leftPos = prefs.getInt("leftPos", 1);
		centerPos = prefs.getInt("centerPos", 7);
		rightPos = prefs.getInt("rightPos", 3);

		// showsPace is true when any slot holds a pace code from 4 to 6. With the defaults 2, 1, 7
		// and 3, both flags stay false.
		showsPace = (mainPos >= 4 && mainPos <= 6) || (leftPos >= 4 && leftPos <= 6) || (centerPos >= 4 && centerPos <= 6) || (rightPos >= 4 && rightPos <= 6);
		showsTime = mainPos == 11 || leftPos == 11 || centerPos == 11 || rightPos == 11;

		setValueLabel(tvMainTitle, mainPos);
		setValueLabel(tvLeftTitle, leftPos);
		setValueLabel(tvCenterTitle, centerPos);
		setValueLabel(tvRightTitle, rightPos);
	}

	/**
	 * Re-reads the display and behaviour settings. onResume calls it every time, so changes made
	 * in other screens apply without restarting.
	 */
	public final void loadPreferences() {

		isScreenOn = prefs.getBoolean("isScreenOn", false);
		units = prefs.getString("units", "Metric");
		isVoiceNotifOn = prefs.getBoolean("isVoiceNotifOn", false);
		isMapRotationOn = prefs.getBoolean("isMapRotationOn", false);
		isAskFinishWorkout = prefs.getBoolean("isAskFinishWorkout", false);
		isOrientationPortrait = prefs.getBoolean("isOrientationPortrait", true);

		// The stored value is an index mapped to countdown seconds: 0→0, 1→5, 2→10, 3→15, 4→30. An
		// index outside 0 to 4 leaves countdownSetting unchanged.
		int countDownTimer = prefs.getInt("countDownTimer", 0);
		switch (countDownTimer) {
			case 0: {
				countdownSetting = 0;
				break;
			}
			case 1: {
				countdownSetting = 5;
				break;
			}
			case 2: {
				countdownSetting = 10;
				break;
			}
			case 3: {
				countdownSetting = 15;
				break;
			}
			case 4: {
				countdownSetting = 30;
				break;
			}
		}

		if (isOrientationPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Puts zero placeholders in all four slots. It is used while idle and after a stop, when no
	 * live values exist.
	 */
	public final void resetValues() {
		setDefaultValueText(tvMain, mainPos);
		setDefaultValueText(tvLeft, leftPos);
		setDefaultValueText(tvCenter, centerPos);
		setDefaultValueText(tvRight, rightPos);
	}

	/**
	 * Refreshes all four slots from the current fields. Duration (code 2) is skipped by
	 * setValueText and is not written here.
	 */
	public final void updateValues() {
		setValueText(tvMain, mainPos);
		setValueText(tvLeft, leftPos);
		setValueText(tvCenter, centerPos);
		setValueText(tvRight, rightPos);
	}

	/**
	 * Sets the dialog width to 90% of the screen, capped at 560dp, with wrap-content height. On a
	 * 1080px phone at density 2.625 the cap is 1470px, so the width is 972px. On a 2560px tablet
	 * at density 2 the cap of 1120px wins.
	 */
	public final void resizeDialog(Dialog mConfirmInformationDialog) {
		Window mWindow = mConfirmInformationDialog.getWindow();
		if (mWindow == null) {
			return;
		}

		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		int mResizeWidth = (int) (mDisplayMetrics.widthPixels * 0.90f);
		int mMaxResizeWidth = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			560,
			mDisplayMetrics
		);

		mResizeWidth = Math.min(mResizeWidth, mMaxResizeWidth);
		mWindow.setLayout(mResizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Maps fix accuracy in metres to one of four GPS icons: 0 → searching, above 30 → bad, above
	 * 15 up to 30 → fair, above 0 up to 15 → good. For example, 20 gives fair. gpsLevel records
	 * the current level so the drawable is only swapped when the level changes. A negative
	 * accuracy matches no branch.
	 */
	public final void updateGpsSignal(float accuracy) {

		if (accuracy == 0 && gpsLevel != 0) {
			gpsLevel = 0;
			tvGps.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.gps_searching), null);
		} else if (accuracy > 30 && gpsLevel != 1) {
			gpsLevel = 1;
			tvGps.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.gps_bad), null);
		} else if (accuracy > 15 && accuracy <= 30 && gpsLevel != 2) {
			gpsLevel = 2;
			tvGps.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.gps_fair), null);
		} else if (accuracy > 0 && accuracy <= 15 && gpsLevel != 3) {
			gpsLevel = 3;
			tvGps.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.gps_good), null);
		}
	}

	public final void applyMapType() {
		// Stored as a string code: "2" gives satellite, "3" terrain, "4" hybrid, and "1" or any
		// other value gives normal.
		String personal_maptype_id = prefs.getString("mapType", "1");
		if (personal_maptype_id.equalsIgnoreCase("2"))
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		else if (personal_maptype_id.equalsIgnoreCase("3"))
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		else if (personal_maptype_id.equalsIgnoreCase("4"))
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		else
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// The style JSON is applied on top of whichever map type was chosen, following the
		// dark-mode preference read in onCreate.
		if (isDarkMode) {
			googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.night_mode_json));
		} else {
			googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.normal_mode_json));
		}
	}

	/**
	 * With true, shows the recording controls (stop, pause/resume, lock) and hides the idle
	 * controls (start, battery, setup, watch, type, heart rate); with false, the reverse. The two
	 * groups are never visible together.
	 */
	public final void setButtonsVisible(boolean recordingVisible) {
		int startedVisibility = recordingVisible ? View.VISIBLE : View.GONE;
		int idleVisibility = recordingVisible ? View.GONE : View.VISIBLE;

		btnStop.setVisibility(startedVisibility);
		btnPauseResume.setVisibility(startedVisibility);
		btnLock.setVisibility(startedVisibility);

		btnStart.setVisibility(idleVisibility);
		imbBattery.setVisibility(idleVisibility);
		imbWorkoutSetup.setVisibility(idleVisibility);
		imbWatch.setVisibility(idleVisibility);
		imbWorkoutType.setVisibility(idleVisibility);
		imbHeartRate.setVisibility(idleVisibility);
	}

	/**
	 * Entry point for starting. If the battery-message preference is on, it shows a dialog whose
	 * two buttons are handled by ButtonClickListener codes 5 and 6; otherwise it goes straight to
	 * showCountdownDialog. An already-visible battery dialog blocks a second one.
	 */
	public final void showBatteryDialog() {

		if (prefs.getBoolean("showBatteryMessage", true)) {
			// Show battery message
			if (batteryDialog != null && batteryDialog.isShowing())
				return;

			DialogHolder h = createConfirmDialog(R.color.dialog_exit_background, R.drawable.ic_dialog_confirm, R.string.batterySettings, R.string.someDevices, R.string.Settings, R.string.Start, R.drawable.bg_dialog_button_exit, true);
			batteryDialog = (AlertDialog) h.dialog;
			AppCompatButton btnCancel = (AppCompatButton) h.negativeButton;
			// This local shadows the btnStart field; it is the dialog's positive button, not the
			// screen's start button.
			AppCompatButton btnStart = (AppCompatButton) h.positiveButton;
			btnCancel.setOnClickListener(new ButtonClickListener(this, (byte) 5));
			btnStart.setOnClickListener(new ButtonClickListener(this, (byte) 6));
			batteryDialog.setOnDismissListener(new DialogDismissListener(this, (byte) 1));

			batteryDialog.show();
			resizeDialog(batteryDialog);
		} else {
			// Start the workout
			showCountdownDialog();
		}
	}

	/**
	 * Shows a single-button warning dialog with caller-supplied texts; OK is handled by
	 * ButtonClickListener code 8. An already-visible delete dialog blocks a second one.
	 */
	public final void showDeleteDialog(int titleRes, int messageRes) {
		if (deleteDialog != null && deleteDialog.isShowing()) return;
		DialogHolder h = createConfirmDialog(R.color.dialog_delete_background, R.drawable.ic_dialog_warning, titleRes, messageRes, R.string.Cancel, R.string.OK, R.drawable.bg_dialog_button_delete, false);
		deleteDialog = (AlertDialog) h.dialog;
		((AppCompatButton) h.positiveButton).setOnClickListener(new ButtonClickListener(this, (byte) 8));
		deleteDialog.setOnDismissListener(new DialogDismissListener(this, (byte) 2));
		deleteDialog.show();
		resizeDialog(deleteDialog);
	}

	/**
	 * Negative arguments are signals. Only -1 acts: it cancels the running countdown, sets
	 * stopRequested and resumes at once; other negative values do nothing. A value of 0 or more
	 * starts or reattaches a recording and treats the value as countdown seconds. For example,
	 * showCountdownDialog with a setting of 10 calls this with 10, which builds a 10000 ms
	 * WorkoutCountdown.
	 */
	public final void startRecording(int startCountdownSeconds) {

		if (startCountdownSeconds < 0) {
			if (startCountdownSeconds == -1) {
				// Countdown skipped: cancel it and start right away
				try {
					// Wrapped in try because startCountDown can be null when no countdown was
					// created.
					startCountDown.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopRequested = true;
				resumeRecording();
			}

		} else {

			isIdle = false;
			GPSService.isBound = true;

			if (isScreenOn) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			// New containers every start, so points from an earlier session never leak into this
			// one; stopRecording sets trackPoints back to null.
			trackPoints = new ArrayList();

			startPolyline = new PolylineOptions();

			gpsDataReceiver = new GpsDataReceiver(this);
			// From here on, GPSData broadcasts reach gpsDataReceiver; stopRecording and onDestroy
			// unregister it.
			ReceiverHelper.registerReceiver(this, gpsDataReceiver, new IntentFilter("com.renreto.fitness.cycling.GPSData"), null, 4);

			// Reattach path: the running service keeps its session id, and the start time is read
			// back from the preference that resumeRecording wrote on first start, so elapsed time
			// continues instead of restarting.
			if (GPSService.isRunning) {
				// Service already running: reattach to its session
				workoutSessionId = GPSService.sessionId;
				startTimeMillis = LabelHelper.getDoublePreference(0.0, prefs, "startTimeMiliSec");
				// A service that is already paused must show the Resume label and paused
				// background right away, because resumeRecording does not set them.
				if (GPSService.isPaused) {
					SystemClock.elapsedRealtime();
					btnPauseResume.setText(getResources().getString(R.string.Resume));
					if (isOrientationPortrait) {
						btnPauseResume.setBackground(getDrawable(R.drawable.button_pause3));
					} else {
						btnPauseResume.setBackground(getDrawable(R.drawable.button_pause_landscape3));
					}
				}

				GPSService.isSessionOpen = true;
			} else {
				// New-session path: it creates a random session id, sends START to GPSService with
				// that id, and sets isFirstStart so that resumeRecording records the start time.
				pendingStartCode = startCountdownSeconds;
				// Generate new session ID
				workoutSessionId = UUID.randomUUID().toString();
				GPSService.isBusy = false;
				Intent gpsService = new Intent(this, GPSService.class);
				gpsService.setAction("com.renreto.fitness.cycling.bike.action.START");
				gpsService.putExtra("workoutSessionId", workoutSessionId);
				startService(gpsService);
				isFirstStart = true;
			}

			GPSService.isBound = true;
			loadPreferences();
			isServiceBusy = GPSService.isBusy;

			// The watch thread and handler are created only when missing, so a reattach reuses the
			// existing thread. releaseHandlers quits it and nulls both.
			if (watchThread == null) {
				watchThread = new HandlerThread("WatchCommandThread");
				watchThread.start();
			}

			if (watchHandler == null) {
				watchHandler = new Handler(watchThread.getLooper());
			}

			watchRunnable = new TimerRunnable(this, (byte) 0);
			timerHandler = new Handler(Looper.getMainLooper());
			timerTick = new TimerRunnable(this, (byte) 1);
			// Positive seconds delay resumeRecording until the WorkoutCountdown finishes or is
			// skipped with -1. Zero resumes immediately.
			if (startCountdownSeconds > 0) {
				long countdownMillis = startCountdownSeconds * 1000;
				startCountDown = new WorkoutCountdown(this, countdownMillis, countdownMillis);
				startCountDown.start();
			} else {
				resumeRecording();
			}

			// The interstitial is requested only for non-subscribers, at start time, so that it
			// may be ready when the workout ends. adLoadFailed is reset first because
			// tryOpenPostWorkout waits for an ad only while this flag is false.
			if (!prefs.getBoolean("subscribed", false)) {
				try {
					AdConfig config = new AdConfig((byte) 1);
					AdRequestBuilder mRequestBuilder = new AdRequestBuilder(config);
					AdCallbackHolder callbacks = new AdCallbackHolder(this);
					adLoadFailed = false;
					InterstitialLoader.load(
							this,
							"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
							mRequestBuilder,
							new AdLoadCallback(this, callbacks));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Puts the screen into the active recording state. It unlocks, activates SessionManager with
	 * no pending callback or listener, stores the start time on the first start only, then arms
	 * the one-second UI timer and the watch runnable.
	 */
	public final void resumeRecording() {
		FeatureFlags.active = true;
		AppFlags.isFirstResume = true;
		isLocked = false;
		updateButtons();

		SessionManager sessionManager = SessionManager.get(this);
		sessionManager.active = true;
		sessionManager.currentCallback = null;
		sessionManager.currentListener = null;
		sessionManager.post(new SessionTask(sessionManager, (byte) 1));

		try {
			if (googleMap != null) {
				// 60dp of bottom map padding while recording; onMapReady sets 110dp for the idle
				// layout.
				googleMap.setPadding(0, 0, 0, Math.round(60 * getResources().getDisplayMetrics().density));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// First start - set timing
		if (isFirstStart) {
			isFirstStart = false;
			startTimeMillis = SystemClock.elapsedRealtime();
			prefs.edit().putLong("startTimeMiliSec", Double.doubleToRawLongBits(startTimeMillis)).apply();
		}

		if (timerHandler != null && timerTick != null) {
			// The first tick comes about one second after start; TimerRunnable is then expected to
			// keep its own cadence on timerHandler.
			timerHandler.postDelayed(timerTick, 999);
		}

		if (watchHandler != null && watchRunnable != null) {
			watchHandler.post(watchRunnable);
		}

		setButtonsVisible(true);
	}

	/**
	 * Ends a recording. With showResults false, this is the user stop: a second such call within
	 * 1000 ms is ignored (a stop at 5000 ms and another at 5800 ms runs once), and STOP is sent to
	 * GPSService with a fresh stopRequestId. With true, the debounce and the STOP intent are
	 * skipped, but the local teardown and resets run either way.
	 */
	public final void stopRecording(boolean showResults) {

		if (!showResults && SystemClock.elapsedRealtime() - lastStopTime <= 1000) {
			return;
		}

		lastStopTime = SystemClock.elapsedRealtime();
		GPSService.serviceState = 1;

		stopTimeMillis = System.currentTimeMillis();
		GPSService.isBound = false;

		SessionManager sessionManager = SessionManager.get(this);
		sessionManager.active = false;
		sessionManager.currentCallback = null;
		sessionManager.currentListener = null;
		// Queued command and data are cleared under SessionManager's lock so that nothing queued
		// before the stop is sent afterwards.
		synchronized (sessionManager.lock) {
			sessionManager.queuedCommand = null;
			sessionManager.queuedData = null;
		}

		GPSService.isBound = false;

		// The post-workout handshake starts from zero here, and any pending ad wait is cancelled.
		// savedWorkoutId stays 0 until the workout-saved receiver supplies an id.
		if (!showResults) {
			stopPending = true;
			savedWorkoutId = 0;
			savedAvgHeartRate = 0;
			savedMaxHeartRate = 0;

			postWorkoutOpened = false;
			adShowing = false;
			adFailed = false;
			adWaitExpired = false;
			stopRequestId = java.util.UUID.randomUUID().toString();
			if (postWorkoutTask != null) {
				mainHandler.removeCallbacks(postWorkoutTask);
				postWorkoutTask = null;
			}
			Intent stopIntent = new Intent(this, GPSService.class);
			stopIntent.setAction("com.renreto.fitness.cycling.bike.action.STOP");
			stopIntent.putExtra("stopRequestId", stopRequestId);
			startService(stopIntent);
		}

		if (GPSService.isPaused) {
			GPSService.isPaused = false;
			btnPauseResume.setText(getResources().getString(R.string.Pause));
			if (isOrientationPortrait) {
				btnPauseResume.setBackground(getDrawable(R.drawable.button_pause));
			} else {
				btnPauseResume.setBackground(getDrawable(R.drawable.button_pause_landscape));
			}
		}

		if (isAutoPaused) {
			isAutoPaused = false;
		}

		if (GPSService.pendingRefresh) {
			GPSService.pendingRefresh = false;
		}

		// With map rotation on, the camera is reset to north-up at zoom 16 on the last position
		// before the route overlays are cleared.
		if (googleMap != null) {
			if (isMapRotationOn && lastLatLng != null) {
				CameraPosition CP = new CameraPosition.Builder().target(lastLatLng).bearing(0).zoom(16).build();
				googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CP));
			}
			googleMap.clear();
		}

		// Wrapped in try because unregistering a receiver that is not registered throws.
		try {
			unregisterReceiver(gpsDataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		trackPoints = null;

		releaseHandlers();

		isServiceBusy = false;

		if (isScreenOn) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		try {
			// The last position is stored as raw double bits, the same encoding used for the start
			// time.
			prefs.edit().putLong("latitude", Double.doubleToRawLongBits(latitude)).putLong("longitude", Double.doubleToRawLongBits(longitude)).apply();
		} catch (Exception e) { e.printStackTrace(); }

		// Every live statistic, goal flag, route buffer and start-time field is zeroed so that the
		// next start begins clean, and the slots are then shown as placeholders.
		distanceKm = 0.0;
		caloriesKcal = 0.0;
		pointCount = 0;
		currentSpeed = 0.0;
		avgSpeed = 0.0;
		maxSpeed = 0.0;
		pacePerKm = 0.0;
		avgPace = 0.0;
		maxPace = 0.0;
		elevation = 0.0;
		distanceGoalReached = false;
		timeGoalReached = false;
		calorieGoalReached = false;
		isFirstLocation = true;

		startPolyline = null;
		isFirstUpdate = true;
		voiceNotifCount = 1;
		startTimeMillis = 0.0;
		elevationGain = 0.0;
		elevationLoss = 0.0;
		durationText = "00:00:00";

		routeData = "";
		routePoints = null;
		routeLine = null;

		showsPace = false;
		showsTime = false;

		timerTick = null;

		watchRunnable = null;

		isServiceBusy = false;

		GPSService.isBusy = false;
		pendingStartCode = 0;
		stopRequested = false;
		startCountDown = null;
		isFirstStart = false;
		commandCount = 0;

		resetValues();
		setButtonsVisible(false);
	}

	/**
	 * Stops all timer and watch work. Callbacks are removed before the thread is quit; quitSafely
	 * lets messages that were already due finish and drops later ones. Every reference is nulled
	 * so that startRecording builds new ones.
	 */
	public final void releaseHandlers() {

		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
			timerHandler = null;
		}

		timerTick = null;

		if (watchHandler != null) {
			watchHandler.removeCallbacksAndMessages(null);
			watchHandler = null;
		}

		if (watchThread != null) {
			watchThread.quitSafely();
			watchThread = null;
		}

		watchRunnable = null;
	}

	/**
	 * Opens the results screen once the saved workout id is known, possibly after an interstitial.
	 * It is called from onResume, onWindowFocusChanged and a delayed task, so each call rechecks
	 * every condition. It returns early while no id is known, the screen was already opened, the
	 * activity is finishing, or an ad is on screen.
	 */
	public final void tryOpenPostWorkout() {
		if (savedWorkoutId <= 0 || postWorkoutOpened || isFinishing() || isDestroyed()) return;
		if (adShowing) return;
		// True when no ad should be shown: the user is subscribed or the ad already failed.
		boolean showFirstAd = prefs.getBoolean("subscribed", false) || adFailed;
		// An ad is expected but not loaded yet, and neither a load failure nor an expired wait is
		// recorded, so it schedules one DelayedTask after 4000 ms to try again and returns.
		// Repeated calls do not add more tasks.
		if (!showFirstAd && interstitialAd == null && !adLoadFailed && !adWaitExpired) {
			// Wait a while for the interstitial to load
			if (postWorkoutTask == null) {
				postWorkoutTask = new DelayedTask(this, (byte) 21);
				mainHandler.postDelayed(postWorkoutTask, 4000);
			}
			return;
		}
		// Both showing an ad and starting PostWorkout require a resumed, focused window; otherwise
		// a later onResume or focus change retries.
		if (!isActivityResumed || !hasWindowFocus()) return;
		if (!prefs.getBoolean("subscribed", false) && !adFailed && interstitialAd != null) {
			adShowing = true;
			if (postWorkoutTask != null) {
				mainHandler.removeCallbacks(postWorkoutTask);
				postWorkoutTask = null;
			}
			try {
				// If show throws, the ad is dropped and adFailed is set, so the recursive call
				// falls through to opening PostWorkout directly.
				interstitialAd.show(this);
			} catch (Exception e) {
				e.printStackTrace();
				interstitialAd = null;
				adShowing = false;
				adFailed = true;
				tryOpenPostWorkout();
			}
			return;
		}
		// The same guards are checked again before launching, since this point can be reached
		// through the recursive call after a failed ad.
		if (savedWorkoutId <= 0 || postWorkoutOpened || isFinishing() || isDestroyed() || !isActivityResumed || !hasWindowFocus()) return;
		postWorkoutOpened = true;
		Intent intent = new Intent(this, PostWorkout.class);
		intent.putExtra("id", savedWorkoutId);
		intent.putExtra("avgHeartRate", savedAvgHeartRate);
		intent.putExtra("maxHeartRate", savedMaxHeartRate);
		intent.putExtra("startHour", startHour);
		try {
			// On success, the handshake state is cleared and this activity finishes. If
			// startActivity throws, postWorkoutOpened goes back to false so a later call can
			// retry.
			startActivity(intent);
			savedWorkoutId = 0;
			stopPending = false;
			stopRequestId = null;
			if (postWorkoutTask != null) {
				mainHandler.removeCallbacks(postWorkoutTask);
				postWorkoutTask = null;
			}
			finish();
		} catch (Exception e) {
			postWorkoutOpened = false;
			e.printStackTrace();
		}
	}

	/**
	 * Builds the title for a slot code using the unit set in loadPreferences. Pace titles read
	 * like PACE (min/km), or min/mi when Imperial. Codes outside 1 to 14 leave the title
	 * unchanged.
	 */
	public final void setValueLabel(TextView labelView, int position) {
		boolean isImperial = "Imperial".equalsIgnoreCase(units);
		String distanceUnit = getString(isImperial ? R.string.mi : R.string.km);
		String speedUnit = getString(isImperial ? R.string.MPH : R.string.KPH);
		final String sep = "/";

		String labelText;
		switch (position) {
			case 1: labelText = getString(isImperial ? R.string.DISTANCE_mi : R.string.DISTANCE_km); break;
			case 2: labelText = getString(R.string.DURATION); break;
			case 3: labelText = getString(R.string.CALORIES_kcal); break;
			case 4: labelText = LabelHelper.concat(new StringBuilder().append(getString(R.string.PACE)).append(" (").append(getString(R.string.min)), sep, distanceUnit, ")"); break;
			case 5: labelText = LabelHelper.concat(new StringBuilder().append(getString(R.string.AVG_PACE_SHORT)).append(" (").append(getString(R.string.min)), sep, distanceUnit, ")"); break;
			case 6: labelText = LabelHelper.concat(new StringBuilder().append(getString(R.string.MAX_PACE)).append(" (").append(getString(R.string.min)), sep, distanceUnit, ")"); break;
			case 7: labelText = getString(isImperial ? R.string.SPEED_mi : R.string.SPEED_km); break;
			case 8: labelText = getString(R.string.AVG_SPEED_SHORT) + " (" + speedUnit + ")"; break;
			case 9: labelText = getString(R.string.MAX_SPEED_SHORT) + " (" + speedUnit + ")"; break;
			case 10: labelText = new StringBuilder().append(getString(R.string.ELEVATION)).append(" (").append(getString(isImperial ? R.string.feet : R.string.m)).append(")").toString(); break;
			case 11: labelText = getString(R.string.CURR_TIME); break;
			case 12: labelText = getString(R.string.HeartRateBPM); break;
			case 13: labelText = getString(R.string.AvgHeartRateBPM); break;
			case 14: labelText = getString(R.string.MaxHeartRateBPM); break;
			default: labelText = null;
		}
		if (labelText != null) {
			labelView.setText(labelText);
		}
	}

	/**
	 * Formats the current value for a slot code. Codes outside 1 to 14 and duration (2) return
	 * without touching the view.
	 */
	public final void setValueText(TextView valueView, int position) {
		String text;

		if (position < 1 || position > 14 || position == 2) {
			return;
		}

		boolean isImperial = "Imperial".equalsIgnoreCase(units);

		switch (position) {
			case 1: {
				// Kilometres to miles by 0.621371: 10 km shown Imperial becomes "6.21".
				double distance = isImperial ? (distanceKm * 0.621371) : distanceKm;
				text = String.format("%.2f", distance);
				break;
			}
			case 3: {
				text = String.format("%.1f", caloriesKcal);
				break;
			}
			case 4: {
				// Pace and current-time codes show prepared strings; if one is still null, the
				// view is set to null text.
				text = paceText;
				break;
			}
			case 5: {
				text = avgPaceText;
				break;
			}
			case 6: {
				text = maxPaceText;
				break;
			}
			case 7: {
				double speed = isImperial ? (currentSpeed * 0.621371) : currentSpeed;
				text = String.format("%.1f", speed);
				break;
			}
			case 8: {
				double average = isImperial ? (avgSpeed * 0.621371) : avgSpeed;
				text = String.format("%.1f", average);
				break;
			}
			case 9: {
				double max = isImperial ? (maxSpeed * 0.621371) : maxSpeed;
				text = String.format("%.1f", max);
				break;
			}
			case 10: {
				// Metres to feet by 3.28084: 100 m becomes "328.1".
				double elevationShown = isImperial ? (elevation * 3.28084) : elevation;
				text = String.format("%.1f", elevationShown);
				break;
			}
			case 11: {
				text = currentTimeText;
				break;
			}
			case 12: {
				text = String.valueOf(heartRate);
				break;
			}
			case 13: {
				text = String.valueOf(avgHeartRate);
				break;
			}
			case 14: {
				text = String.valueOf(maxHeartRate);
				break;
			}
			default:
				text = null;
				break;
		}

		valueView.setText(text);
	}

	/**
	 * Syncs the lock and recording buttons with isLocked and GPSService.isPaused. When locked, the
	 * dimmed backgrounds and text colour win over the paused look; the pause label always follows
	 * isPaused.
	 */
	public final void updateButtons() {
		btnLock.setImageResource(isLocked ? R.drawable.ic_lock_black_24dp : R.drawable.ic_unlock_black_24dp);
		btnLock.setBackgroundResource(isLocked ? R.drawable.lock_button2 : R.drawable.lock_button);

		int stopBg, pauseBg;
		if (isOrientationPortrait) {
			stopBg = isLocked ? R.drawable.button_stop2 : R.drawable.button_stop;
			pauseBg = isLocked ? R.drawable.button_pause3 : (GPSService.isPaused ? R.drawable.button_pause2 : R.drawable.button_pause);
		} else {
			stopBg = isLocked ? R.drawable.button_stop_landscape2 : R.drawable.button_stop_landscape;
			pauseBg = isLocked ? R.drawable.button_pause_landscape3 : (GPSService.isPaused ? R.drawable.button_pause_landscape2 : R.drawable.button_pause_landscape);
		}
		btnStop.setBackground(getDrawable(stopBg));
		btnPauseResume.setBackground(getDrawable(pauseBg));

		int textColor = getColor(isLocked ? R.color.textColor18 : R.color.white);
		btnStop.setTextColor(textColor);
		btnPauseResume.setTextColor(textColor);

		btnPauseResume.setText(GPSService.isPaused ? R.string.Resume : R.string.Pause);
	}

	/**
	 * Centres the map at zoom 15 on the last known GPS fix and updates the signal icon from that
	 * fix's accuracy. It does this only with fine-location permission, a ready map, GPS enabled
	 * and no running service; otherwise it does nothing.
	 */
	public final void moveToLastLocation() {
		try {
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				if (googleMap != null) {
					LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !GPSService.isRunning) {
						Location locLast = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (locLast != null) {
							googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locLast.getLatitude(), locLast.getLongitude()), 15));
							updateGpsSignal(locLast.getAccuracy());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds views and listeners, loads settings, reattaches to a live session or warns about an
	 * ended one, then starts InitTimer and the permission handling.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workout);
		WindowInsetsHelper.applyInsets(this, findViewById(R.id.LayMain1));
		WindowInsetsHelper.setupWindow(this);

		adView = findViewById(R.id.adView);
		mapView = findViewById(R.id.map);

		btnStart = findViewById(R.id.btnStart);
		btnStop = findViewById(R.id.btnStop);
		btnPauseResume = findViewById(R.id.btnPauseResume);
		btnLock = findViewById(R.id.btnLock);

		imbBattery = findViewById(R.id.imbBattery);
		imbHeartRate = findViewById(R.id.imbHeartRate);
		imbWatch = findViewById(R.id.imbWatch);
		imbWorkoutSetup = findViewById(R.id.imbWorkoutSetup);
		imbWorkoutType = findViewById(R.id.imbWorkoutType);

		tvMain = findViewById(R.id.tvMain);
		tvLeft = findViewById(R.id.tvLeft);
		tvCenter = findViewById(R.id.tvCenter);
		tvRight = findViewById(R.id.tvRight);

		tvMainTitle = findViewById(R.id.tvMainTitle);
		tvLeftTitle = findViewById(R.id.tvLeftTitle);
		tvCenterTitle = findViewById(R.id.tvCenterTitle);
		tvRightTitle = findViewById(R.id.tvRightTitle);
		tvGps = findViewById(R.id.tvGps);

		final LinearLayout linLayLeft = findViewById(R.id.linLayLeft);
		final LinearLayout linLayCenter = findViewById(R.id.linLayCenter);
		final LinearLayout linLayRight = findViewById(R.id.linLayRight);

		final ImageView ivMusic = findViewById(R.id.ivMusic);

		prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

		// Clears post-workout preference keys left from an earlier run, so a fresh screen does not
		// inherit stale hand-off state.
		prefs.edit().remove("postWorkoutRequested").remove("postWorkoutPending").remove("postWorkoutId").remove("postWorkoutAvgHeartRate").remove("postWorkoutMaxHeartRate").apply();

		// Receives both the workout-saved and save-failed actions; it lives for the whole activity
		// and is unregistered in onDestroy.
		workoutSavedReceiver = new ShareReceiver(this, (byte) 5);
		IntentFilter savedFilter = new IntentFilter();
		savedFilter.addAction("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED");
		savedFilter.addAction("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVE_FAILED");
		ReceiverHelper.registerReceiver(this, workoutSavedReceiver, savedFilter, null, 4);

		isDarkMode = prefs.getBoolean("isDarkModeOn", false);
		timeFormat = new SimpleDateFormat("HH:mm");

		loadPreferences();

		durationFormatter = new DurationFormatter();

		tvMain.setOnLongClickListener(new LongClickListener(this, (byte) 0));
		tvMainTitle.setOnLongClickListener(new LongClickListener(this, (byte) 1));
		linLayLeft.setOnLongClickListener(new LongClickListener(this, (byte) 2));
		linLayCenter.setOnLongClickListener(new LongClickListener(this, (byte) 3));
		linLayRight.setOnLongClickListener(new LongClickListener(this, (byte) 4));
		ivMusic.setOnClickListener(new ButtonClickListener(this, (byte) 7));
		btnStart.setOnClickListener(new ButtonClickListener(this, (byte) 9));
		btnStop.setOnClickListener(new ButtonClickListener(this, (byte) 10));
		btnPauseResume.setOnClickListener(new ButtonClickListener(this, (byte) 11));
		btnLock.setOnClickListener(new ButtonClickListener(this, (byte) 12));
		imbBattery.setOnClickListener(new ButtonClickListener(this, (byte) 13));
		imbWorkoutSetup.setOnClickListener(new ButtonClickListener(this, (byte) 14));
		imbWorkoutType.setOnClickListener(new ButtonClickListener(this, (byte) 15));
		imbHeartRate.setOnClickListener(new ButtonClickListener(this, (byte) 0));
		imbWatch.setOnClickListener(new ActionClickListener(this, (byte) 22));

		// When this activity is recreated while a session is live, startRecording(0) reattaches
		// without a countdown.
		if (GPSService.isRunning && GPSService.isBound) {
			startRecording(0);
		}

		// The preference says a service was started but no service is running, so the service
		// ended without clearing it. The flag is reset before the dialog is shown, so the warning
		// appears once.
		if (prefs.getBoolean("isGPSServiceStarted", false) && !GPSService.isRunning) {
			LabelHelper.setBoolean(prefs, "isGPSServiceStarted", false);
			if (appStoppedDialog == null || !appStoppedDialog.isShowing()) {
				DialogHolder h = createConfirmDialog(R.color.dialog_delete_background, R.drawable.ic_dialog_warning, R.string.AppStoppedTitle, R.string.AppStoppedText, R.string.Cancel, R.string.Visit_web_site, R.drawable.bg_dialog_button_delete, false);
				appStoppedDialog = (AlertDialog) h.dialog;
				((AppCompatButton) h.positiveButton).setOnClickListener(new ButtonClickListener(this, (byte) 2));
				appStoppedDialog.setOnDismissListener(new DialogDismissListener(this, (byte) 5));
				appStoppedDialog.show();
				resizeDialog(appStoppedDialog);
			}
		}

		// Receives savedInstanceState; the timer's own work is defined in InitTimer.
		initTimer = new InitTimer(Workout.this, savedInstanceState);
		initTimer.start();

		this.locationPermissionLauncher = (ActivityLauncher) registerForResult(new PermissionContract((byte) 2), new PermissionResultListener(this, (byte) 0));// Activity Launcher for Permissions

		notificationPermissionLauncher = (ActivityLauncher) registerForResult(new PermissionContract((byte) 2), new PermissionResultListener(this, (byte) 1));

		//Notifications
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				Dialog mAsk = new Dialog(this);
				mAsk.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mAsk.setContentView(R.layout.ask_for_permission);

				TextView mTitle = (TextView) mAsk.findViewById(R.id.tvTitle);
				TextView mText = (TextView) mAsk.findViewById(R.id.tvText);
				final Button btnOK = (Button) mAsk.findViewById(R.id.btnOK);
				final Button btnNotNow = (Button) mAsk.findViewById(R.id.btnNotNow);

				mTitle.setText(R.string.notification_permission_title);
				mText.setText(R.string.notification_permission_description);

				btnOK.setOnClickListener(new ClickDispatcher2(this, mAsk, (byte) 12));

				btnNotNow.setOnClickListener(new DialogDismissClick(mAsk, (byte) 1));

				mAsk.show();
				Window window = mAsk.getWindow();
				if (window != null) {
					window.setBackgroundDrawableResource(android.R.color.transparent);
					window.setGravity(Gravity.CENTER);
					int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
					// Dialog width is the screen width minus 40dp, which leaves 20dp on each side.
					window.setLayout(getResources().getDisplayMetrics().widthPixels - d, WindowManager.LayoutParams.WRAP_CONTENT);
				}
			}
		}

		getOnBackPressedDispatcher().addCallback(this, new ScreenCallback(this, (byte) 3));
	}

	/**
	 * Cancels every timer, tone and handler, unregisters receivers, dismisses every dialog without
	 * running its listener, and destroys the map and ad views before the superclass call.
	 */
	@Override
	public final void onDestroy() {
		if (initTimer != null) {
			initTimer.cancel();
			initTimer = null;
		}
		if (countDownTick != null) {
			countDownTick.cancel();
			countDownTick = null;
		}

		if (startCountDown != null) {
			startCountDown.cancel();
			startCountDown = null;
		}
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
		// Removing everything from mainHandler also drops a pending postWorkoutTask, so it cannot
		// run against a destroyed activity.
		mainHandler.removeCallbacksAndMessages(null);
		postWorkoutTask = null;

		releaseHandlers();
		if (workoutSavedReceiver != null) {
			try {
				unregisterReceiver(workoutSavedReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			workoutSavedReceiver = null;
		}

		dismissDialog(countdownDialog);
		countdownDialog = null;
		dismissDialog(finishDialog);
		finishDialog = null;
		dismissDialog(deleteDialog);
		deleteDialog = null;
		dismissDialog(appStoppedDialog);
		appStoppedDialog = null;
		dismissDialog(batteryDialog);
		batteryDialog = null;
		dismissDialog(lockDialog);
		lockDialog = null;
		dismissDialog(saveDialog);
		saveDialog = null;
		dismissDialog(exitDialog);
		exitDialog = null;

		locationPermissionLauncher = null;

		notificationPermissionLauncher = null;

		if (gpsDataReceiver != null) {
			try {
				unregisterReceiver(gpsDataReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			gpsDataReceiver = null;
		}

		// mapView lifecycle calls are forwarded only after mapCreated is set, here and in the
		// other lifecycle methods.
		if (mapCreated) {
			mapView.onDestroy();
			mapCreated = false;
		}
		googleMap = null;

		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		if (mapCreated) {
			mapView.onLowMemory();
		}
	}

	/**
	 * Stores the map and configures it, unless the activity is already going away. My-location is
	 * enabled only with fine-location permission, because the Maps call throws without it.
	 */
	@Override
	public final void onMapReady(GoogleMap googleMap) {
		if (isFinishing() || isDestroyed()) return;
		Workout.this.googleMap = googleMap;
		if (Workout.this.googleMap == null) return;

		try {
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			Workout.this.googleMap.setMyLocationEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		moveToLastLocation();

		// Set personal map type choice
		applyMapType();

		// Load the finished route if it was requested before the map was ready
		if (loadRouteOnMapReady && GPSService.serviceState == 5) {
			loadRouteOnMapReady = false;
			loadSavedRoute();
		}

		Workout.this.googleMap.setOnCameraMoveStartedListener(new CameraMoveListener(this));
		try {
			if (Workout.this.googleMap != null) {
				Workout.this.googleMap.setPadding(0, 0, 0, Math.round(110 * getResources().getDisplayMetrics().density));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the UI timer so no ticks run while the screen is hidden; onResume reposts it.
	 */
	@Override
	public final void onPause() {
		if (mapCreated) mapView.onPause();
		if (adView != null) adView.pause();
		isActivityResumed = false;
		isInForeground = false;

		if (timerHandler != null && timerTick != null) {
			timerHandler.removeCallbacks(timerTick);
		}

		super.onPause();
	}

	/**
	 * Refreshes settings and buttons, then lets tryOpenPostWorkout act first. While a post-workout
	 * hand-off is pending, it returns before touching the slots or map.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (mapCreated) mapView.onResume();
		if (adView != null) adView.resume();
		isActivityResumed = true;
		isInForeground = true;
		loadPreferences();
		if (GPSService.isBound) {
			updateButtons();
		}
		tryOpenPostWorkout();
		if (postWorkoutOpened || stopPending || savedWorkoutId > 0 || adShowing) return;

		// Idle: shows placeholders, runs the calorie goal check on a new thread, and recentres the
		// map. Recording: shows live values and redraws the route start.
		if (!GPSService.isBound) {
			if (googleMap != null) {
				applyMapType();
			}
			loadValueSettings();
			resetValues();
			GoalTracker goalTracker = new GoalTracker(this);
			GoalAlertThread calorieCheckThread = new GoalAlertThread(goalTracker, (byte) 3);
			calorieCheckThread.start();
			moveToLastLocation();
		} else {
			loadValueSettings();
			updateValues();
			try {
				drawRouteStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Draws the finished route only when serviceState is 5, no route is loaded yet, a saved
		// row id exists, and both saved coordinates are positive. If the map is not ready, the
		// load is deferred to onMapReady.
		if (GPSService.serviceState == 5 && routeData.equalsIgnoreCase("") && GPSService.dbWorkoutId > 0 && GPSService.savedLatitude > 0 && GPSService.savedLongitude > 0) {
			if (googleMap != null) {
				loadSavedRoute();
			} else {
				loadRouteOnMapReady = true;
			}
		}

		isInForeground = true;

		if (GPSService.isBound) {
			// Removing before posting keeps a single pending tick even when onResume runs several
			// times.
			if (timerHandler != null && timerTick != null) {
				timerHandler.removeCallbacks(timerTick);
				timerHandler.postDelayed(timerTick, 1000);
			}
		}

		// Subscribers get the banner collapsed to zero height rather than removed.
		if (prefs.getBoolean("subscribed", false)) {
			try {
				if (adView != null) {
					adView.getLayoutParams().height = 0;
					adView.requestLayout();
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		isStarted = true;
		if (mapCreated) mapView.onStart();
	}

	@Override
	public final void onStop() {
		if (mapCreated) mapView.onStop();
		isStarted = false;
		super.onStop();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			tryOpenPostWorkout();
		}
	}

	/**
	 * Tells the user to unlock first and bounces the lock button down from 30px above its place
	 * over 650 ms, once.
	 */
	public final void showUnlockWarning() {
		try {
			Toast.makeText(this, getResources().getString(R.string.unlock_first), Toast.LENGTH_SHORT).show();
			ObjectAnimator mAnimator = ObjectAnimator.ofFloat(btnLock, "translationY", -30, 0);
			mAnimator.setDuration(650);
			mAnimator.setInterpolator(new BounceInterpolator());
			mAnimator.setRepeatCount(0);
			mAnimator.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no countdown configured, recording starts at once. Otherwise it calls startRecording
	 * with the seconds and opens a non-cancelable dialog whose Start-now button is
	 * ButtonClickListener code 4. A BackgroundTask counts down countdownSeconds*1000 ms into
	 * tvTimer; 15 seconds gives 15000 ms.
	 */
	public final void showCountdownDialog() {
		if (countdownSetting == 0) {
			startRecording(0);
		} else {
			countdownSeconds = countdownSetting;
			startRecording(countdownSetting);
			new LoadingTimer(this, (byte) 0).start();

			// If the countdown dialog is already visible, neither a second dialog nor a second
			// ticker is created.
			if (countdownDialog == null || !countdownDialog.isShowing()) {
				View mCountDownView = getLayoutInflater().inflate(R.layout.count_down_dialog, null);
				AppCompatButton btnStartNow = (AppCompatButton) mCountDownView.findViewById(R.id.btnStartNow);
				btnStartNow.setText(R.string.Start_now);
				TextView mTextView2 = (TextView) mCountDownView.findViewById(R.id.tvTimer);
				countdownDialog = new AlertDialog.Builder(Workout.this, R.style.ConfirmationDialogTheme).setView(mCountDownView).create();
				countdownDialog.setCancelable(false);
				countdownDialog.setCanceledOnTouchOutside(false);
				btnStartNow.setOnClickListener(new ButtonClickListener(this, (byte) 4));
				countdownDialog.setOnDismissListener(new DialogDismissListener(this, (byte) 4));
				countdownDialog.show();
				resizeDialog(countdownDialog);
				countDownTick = new BackgroundTask(this, countdownSeconds * 1000, mTextView2);
				countDownTick.start();
			}

		}
	}

	/**
	 * Inflates the shared confirm layout and fills its colours, icon, texts and button
	 * backgrounds. It returns the dialog and both buttons unshown, so callers attach listeners,
	 * call show(), then resizeDialog. With showNegative false, only the positive button is
	 * visible.
	 */
	public final DialogHolder createConfirmDialog(int headerColorRes, int iconRes, int titleRes, int messageRes, int negativeTextRes, int positiveTextRes, int positiveBgRes, boolean showNegative) {
		View mView = getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
		FrameLayout dialogIconContainer2 = (FrameLayout) mView.findViewById(R.id.dialogIconContainer);
		ImageView dialogIcon2 = (ImageView) mView.findViewById(R.id.dialogIcon);
		TextView dialogTitle2 = (TextView) mView.findViewById(R.id.dialogTitle);
		TextView dialogMessage2 = (TextView) mView.findViewById(R.id.dialogMessage);
		AppCompatButton dialogNegativeButton2 = (AppCompatButton) mView.findViewById(R.id.dialogNegativeButton);
		AppCompatButton dialogPositiveButton2 = (AppCompatButton) mView.findViewById(R.id.dialogPositiveButton);
		dialogIconContainer2.setBackgroundTintList(ColorStateList.valueOf(getColor(headerColorRes)));
		dialogIcon2.setImageResource(iconRes);
		dialogTitle2.setText(titleRes);
		dialogMessage2.setText(messageRes);
		dialogNegativeButton2.setText(negativeTextRes);
		dialogPositiveButton2.setText(positiveTextRes);
		dialogPositiveButton2.setBackgroundResource(positiveBgRes);
		dialogNegativeButton2.setVisibility(showNegative ? View.VISIBLE : View.GONE);
		AlertDialog mConfirmDialog = new AlertDialog.Builder(Workout.this, R.style.ConfirmationDialogTheme).setView(mView).create();
		mConfirmDialog.setCancelable(true);
		mConfirmDialog.setCanceledOnTouchOutside(true);
		return new DialogHolder(mConfirmDialog, dialogNegativeButton2, dialogPositiveButton2, (byte) 9);
	}

	/**
	 * Draws a saved workout's route from the database row for GPSService.dbWorkoutId. With no row,
	 * nothing is drawn. The cursor and database are closed before the JSON is parsed.
	 */
	public final void loadSavedRoute() {

		WorkoutDatabase db = new WorkoutDatabase(this);
		String value;
		int dbWorkoutId = GPSService.dbWorkoutId;

		db.db = db.getReadableDatabase();
		// Builds the row query for the saved workout id through QueryHelper.
		String selectQuery = QueryHelper.buildQuery("Select LATLON_ARRAY from main_table WHERE ID = ", dbWorkoutId);
		Cursor c = db.db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			value = c.getString(0);
		} else {
			value = null;
		}
		c.close();
		db.db.close();
		db.close();
		if (value == null) {
			return;
		}
		// A non-empty value here makes onResume's empty check fail, so the route is not reloaded
		// on every resume.
		routeData = value;

		// The type token lets Gson rebuild the JSON as a list of LatLng, since a plain ArrayList
		// class carries no element type.
		Type mListType = new PointLatLngList().getType();
		routePoints = (ArrayList) new Gson().fromJson(routeData, mListType);

		routeLine = null;

		routeLine = new PolylineOptions();
		for (int i = 0; i < routePoints.size(); i++) {
			routeLine.add((LatLng) routePoints.get(i));
		}
		// Finished routes are drawn 15px wide in the distance-goal green.
		routeLine.width(15).color(getColor(R.color.limitDistanceGreenColor));

		// With no map or no points, the polyline options are kept but nothing is drawn.
		if (googleMap != null && routePoints.size() > 0) {
			// Start pin at the first point, stop pin at the point LabelHelper.getFromEnd(1, ...)
			// returns.
			googleMap.clear();
			googleMap.addMarker(new MarkerOptions().position((LatLng) routePoints.get(0)).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
			googleMap.addMarker(new MarkerOptions().position((LatLng) LabelHelper.getFromEnd(1, routePoints)).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
			Polyline polyline = googleMap.addPolyline(routeLine);
			polyline.setZIndex(1);
		}

	}
}
