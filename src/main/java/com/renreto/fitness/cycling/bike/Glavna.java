/*
 * Runs one cycling session inside a fragment. The start button checks that the GPS provider is on
 * and that location permission is granted, and then start() does the setup: it registers
 * MyGPSReceiver, launches GPSService, starts the chronometer and starts a one-second Handler loop
 * that drives voice announcements and the no-signal warning. Each broadcast from the service
 * updates the shared session fields, extends the route polyline, counts the fix in a speed bin and
 * checks the daily goals. stop() takes a snapshot of those fields and resets the UI. A background
 * thread then writes history, chart, record and total entries to the qA1sa2 preferences, and
 * Report opens, after an interstitial ad when one has loaded.
 */
package com.renreto.fitness.cycling.bike;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements TextToSpeech.OnInitListener so that start() can pass this to the TextToSpeech
 * constructor, and OnMapReadyCallback so that getMapAsync in onViewCreated can hand the map back
 * to onMapReady.
 */
public class Glavna extends Fragment implements TextToSpeech.OnInitListener, OnMapReadyCallback  {

    private Context context;
    private ImageView gpsSignalIv;
    /**
     * Accuracy from the most recent broadcast (extra accuracyGPS). setGPSIndicator turns it into
     * one of four indicator levels.
     */
    private float accuracy;
    private NotificationManager notificationManager;
    private Intent intentReport;
    private TextView tvDistance, tvSpeed, tvSpeedTitle, tvCalories, tvDistanceTitle;
    /**
     * Filled from a Calendar in Locale.GERMANY, by start() for the start pair and by stop() for
     * the stop pair. stop() formats each pair as H:MM followed by a trailing space.
     */
    private int startHour, startMinute, stopHour, stopMinute;
    /**
     * Either "Metric" or "Imperial" from settings. Only a case-insensitive match of "Imperial"
     * switches labels, display and voice to miles. The session fields themselves always stay in
     * kilometres.
     */
    private String units;
    private Chronometer mChronometer;
    /**
     * Created in start(). It posts a Runnable that reposts itself every second while a session
     * runs. stop() and onDestroy clear its queue.
     */
    private Handler h;
    private int locLangResult;
    private double weight;
    /**
     * The stored totals for the current weekday key, read by readTodayTotal. refreshOtherGoals
     * adds them to the live session values, so a goal also counts rides already saved under the
     * same weekday key. Time is in minutes, distance in km.
     */
    private double totalCaloriesToday, totalDistanceToday, totalTimeToday;
    private LinearLayout LinLayButtons;
    private Button btnStart, btnStop, btnPauseResume;
    private ImageButton imbLock;
    /**
     * The one private preferences file. It holds settings, goals, chart buckets, history slots,
     * records, lifetime totals and the last position.
     */
    private SharedPreferences qasa2;
    private TextToSpeech tts;
    private double lat, lng;
    /**
     * Parameters for the legacy speak call: the music stream and the utterance id "TTS NOTIF". An
     * utterance id is what lets the UtteranceProgressListener set in onInit receive onDone, and
     * onDone is where audio focus is released.
     */
    private HashMap<String, String> mHashMap;
    private AudioManager am;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Passed both to requestAudioFocus in speakOut and to abandonAudioFocus in onDone.
     * AudioManager matches a request to its release by this listener instance, so the same object
     * must be used for both.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private RelativeLayout relLayGPSStatus;
    private String no_GPS_title, no_GPS_text, ok_text;
    private Dialog alertDialogGPS;
    /**
     * isVoiceSupported is set only by onInit once the TTS language is resolved. The other flags
     * come from settings: the master switch plus one switch per spoken item.
     */
    private boolean isVoiceSupported = false, isVoiceOn = false, isVoicePaceOn = false, isVoiceDistanceOn = false, isVoiceTimeOn = false, isVoiceCaloriesOn = false, isVoiceSpeedOn = false;
    /**
     * speakTimeInterval is in seconds, because readSettings multiplies the stored minutes by 60.
     * speakDistanceInterval is in the displayed unit, km or miles.
     */
    private double speakTimeInterval = 120, speakDistanceInterval = 2;
    /**
     * Latch that lets each speaking window produce one announcement. speakOut clears it after
     * speaking and sets it again once resetSpeak shows the window has passed.
     */
    private boolean isSpeakOutTime = false;
    private boolean keepScreenOn = false;
    /**
     * Wall-clock time of the last stop. The start button ignores taps within 2000 ms of it.
     */
    private long stopTime2 = 0;
    /**
     * Session values copied from each broadcast. distanceMiGPS is derived from distanceKmGPS only
     * inside speakOut, for distance-interval checks in Imperial mode.
     */
    private double distanceKmGPS = 0, distanceMiGPS = 0, caloriesGPS = 0;
    /**
     * latLon_i counts fixes taken while tracking; it picks every second fix for the route and
     * every fourteenth for a redraw. Each of the three speed counters adds one per fix that falls
     * in its band.
     */
    private int latLon_i = 0, lowSpeedGPS = 0, mediumSpeedGPS = 0, highSpeedGPS = 0;
    private double maxSpeedGPS = 0, speedGPS;
    /**
     * Both hold a negative offset (base minus now) so that setBase(now + offset) resumes the
     * chronometer at the same elapsed time. Example: base 1000, paused at now 61000 gives offset
     * -60000; resuming at now 90000 sets base 30000, which reads 60 s again.
     */
    private long timeWhenCyclingPaused = 0, timeWhenCyclingAutoPaused = 0;
    private BroadcastReceiver GPSDataReceiver;
    private MapView mapView;
    private GoogleMap mMap;
    private PolylineOptions pLine;
    /**
     * While isLocked is true, the stop and pause buttons only show a toast. engLang selects the _v
     * string resources over the _v2 ones and is set when TTS falls back to US English.
     */
    private boolean isLocked = false, engLang = false;
    /**
     * Daily goals parsed by readGoals. Calories is in calories, time in minutes, and distance in
     * the displayed unit. A value of zero or below means no goal is active.
     */
    private double goalCalories, goalDistance, goalTime;
    private NotificationCompat.Builder mBuilderGoal;
    private boolean goalNotification, shouldSpeak = false, resetSpeak;
    /**
     * latLonArray collects the route points during a session. stop() moves the list into
     * latLonArrayRep and nulls latLonArray.
     */
    private ArrayList<LatLng> latLonArray, latLonArrayRep;
    private String paceForVoice, speedForVoice, dateFormat, history1array;
    private int intervalType = 1;
    /**
     * circleLaLn marks where the route starts, laln is the newest fix, and previousLaLn is the
     * last point joined into the polyline.
     */
    private LatLng circleLaLn, laln, previousLaLn;
    /**
     * Wall-clock ms of the last broadcast. A value of 0 means no fix has arrived in this session.
     */
    private long newLocationTime = 0;
    /**
     * signalGPS is the indicator level currently shown, from 0 (searching) to 3 (good).
     * delayedSeconds counts ticks of the Handler loop.
     */
    private int signalGPS = 0, delayedSeconds = 0;
    /**
     * isNoGPSMessageShown limits the no-GPS dialog to one showing per session. iSGPSDialogShown
     * tells the receiver that a dialog may be open and should be dismissed.
     */
    private boolean isNoGPSMessageShown = false, iSGPSDialogShown = false;
    private double timeMiliSecGPS, timeMinutesGPS;
    /**
     * True while the receiver has stopped the chronometer for auto-pause. It lets the receiver
     * restore the base exactly once when tracking resumes.
     */
    private boolean isPaused = false;

    /**
     * Static, so their values belong to the class rather than to one fragment instance and outlive
     * a recreated fragment. isAutoPaused decides whether the receiver tracks a fix or treats it as
     * auto-paused.
     */
    static boolean isTrainingStarted, isCyclingPaused, isAutoPaused;
    /**
     * The start button goes ahead only while this is true. start() sets it to false.
     */
    static boolean report = true;

    /**
     * autoPause is forwarded to GPSService. firstPoint makes the next fix on the map place the
     * start circle. isScreenOn is kept by onResume and onPause so the receiver skips route redraws
     * while the fragment is not resumed.
     */
    private boolean autoPause = false, firstPoint = true, isScreenOn = true;

    /**
     * The first tracked fix after start or resetVariables clears this flag, and creates pLine if
     * it is null.
     */
    private boolean isFirstPolyline = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * MapView needs the fragment lifecycle forwarded to it. onCreate gets the saved state,
     * onResume lets it render right away, and getMapAsync later calls onMapReady with the map.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(Glavna.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds every view. Then it loads weight, settings, goals and
        // today's totals, starts the rollover check on a background thread, and wires the ad and
        // the four button listeners.
        View view = inflater.inflate(R.layout.activity_glavna, container, false);
        context = getActivity();

        mChronometer = (Chronometer) view.findViewById(R.id.chronometer1);

        btnStart = (Button) view.findViewById(R.id.btnStart);
        btnStop = (Button) view.findViewById(R.id.btnStop);
        btnPauseResume = (Button) view.findViewById(R.id.btnPauseResume);
        imbLock = (ImageButton) view.findViewById(R.id.btnLock);

        tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        tvSpeed = (TextView) view.findViewById(R.id.tvSpeed);
        tvCalories = (TextView) view.findViewById(R.id.tvCalories);
        tvDistanceTitle = (TextView) view.findViewById(R.id.tvDistanceTitle);
        tvSpeedTitle = (TextView) view.findViewById(R.id.tvSpeedTitle);

        LinLayButtons = (LinearLayout) view.findViewById(R.id.LinLayButtons);
        gpsSignalIv = (ImageView) view.findViewById(R.id.ivGPS);

        relLayGPSStatus = (RelativeLayout) view.findViewById(R.id.relLayGPSStatus);

        qasa2 = getActivity().getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // Weight is stored as the bits of a double under "tezina", with 75 as the default. A
        // stored zero is also replaced by 75 before start() passes the value to GPSService.
        weight = Double.longBitsToDouble(qasa2.getLong("tezina", Double.doubleToLongBits(75)));
        if(weight==0){  weight=75;  }

        // Must come after the title TextViews are bound, because readSettings writes their text
        // for the chosen units.
        readSettings();

        //delete old graph data (every week, month and year one function is called)
        Thread thread = new Thread() {
            @Override
            public void run() {
                resetGraphData();
            }
        };
        thread.start();

        notificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        readGoals();

        readTodayTotal();

        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // When the ad is closed, onAdClosed opens the report. It relies on stop() having built
        // intentReport before it calls show().
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                context.startActivity(intentReport);
            }
        });

        no_GPS_title = getResources().getString(R.string.no_GPS_title);
        no_GPS_text = getResources().getString(R.string.no_GPS_text);
        ok_text = getResources().getString(R.string.OK);

        // Every focus change is ignored. The instance exists so that speakOut and onDone pass the
        // same listener to request and abandon focus.
        mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                        break;
                }
            }
        };

        // Acts only when no session is running. Today's totals are reread first so goal checks
        // include rides saved since the view was created. If the GPS provider is off, the
        // turnOnGPS dialog is shown instead.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                readTodayTotal();

                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                if (!isTrainingStarted) {

                    if (manager.isProviderEnabled(manager.GPS_PROVIDER)) {

                        // A tap within 2000 ms of stop() does nothing. Otherwise start() runs once
                        // permission is known to be granted.
                        if ((System.currentTimeMillis() - stopTime2 > 2000) && report) {

                            // Before Android M, location permission is granted at install, so the
                            // map's location layer can be enabled and start() called at once.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                if (mMap != null) {
                                    // setMyLocationEnabled needs the location permission to be
                                    // granted. That is why every call to it sits after a
                                    // permission check or grant.
                                    mMap.setMyLocationEnabled(true);
                                }

                                start();
                            }else { //runtime permission is needed from M on
                                if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle(getResources().getString(R.string.permission_GPS_rationale_title));
                                        builder.setMessage(getResources().getString(R.string.permission_GPS_rationale));
                                        builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                ActivityCompat.requestPermissions(getActivity(),
                                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
                                            }
                                        });
                                        Dialog dialog = builder.create();
                                        // The dialog cannot be dismissed by touching outside it,
                                        // so the only way forward is the OK button that sends the
                                        // request.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    } else {

                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
                                    }
                                } else {

                                    if (mMap != null) {
                                        mMap.setMyLocationEnabled(true);
                                    }

                                    start();
                                }
                            }


                        }
                    }else {
                        turnOnGPS();
                    }


                }//end if
            }//end on click
        });





        // Records the stop time for the 2000 ms guard and clears isTrainingStarted before stop().
        // Both the Handler loop and the receiver check that flag. Afterwards only the start button
        // stays visible.
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(!isLocked){
                    stopTime2 = System.currentTimeMillis();
                    isTrainingStarted = false;

                    stop();

                    btnStart.setVisibility(View.VISIBLE);
                    LinLayButtons.setVisibility(View.INVISIBLE);
                    btnStop.setVisibility(View.INVISIBLE);
                    btnPauseResume.setVisibility(View.INVISIBLE);
                    imbLock.setVisibility(View.INVISIBLE);
                }else {
                    Toast.makeText(context,getResources().getString(R.string.unlock_first),Toast.LENGTH_SHORT).show();
                }

            }
        });




        // Manual pause and resume, blocked while locked. Resuming turns the stored negative offset
        // back into a chronometer base, so paused time is not counted.
        btnPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isLocked){

                    if (isCyclingPaused) {
                        isCyclingPaused = false;
                        mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenCyclingPaused);
                        mChronometer.start();
                        btnPauseResume.setText(getResources().getString(R.string.Pause));
                        btnPauseResume.setBackgroundColor(Color.parseColor("#fc9509"));//orange
                    } else {
                        isCyclingPaused = true;

                        // While auto-paused, the chronometer is already stopped, but its base has
                        // stayed put, so base minus now keeps growing more negative. Example:
                        // auto-paused with offset -60000, then paused 30 s later; measuring now
                        // would give -90000, while the stored -60000 keeps the true 60 s.
                        if(isAutoPaused){
                            //If autopaused is on, then use it for pause time
                            timeWhenCyclingPaused = timeWhenCyclingAutoPaused;
                        }else {
                            //Use real pause time
                            timeWhenCyclingPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
                        }

                        mChronometer.stop();
                        btnPauseResume.setText(getResources().getString(R.string.Resume));
                        btnPauseResume.setBackgroundColor(Color.parseColor("#94d100"));//green
                    }

                }else {
                    Toast.makeText(context,getResources().getString(R.string.unlock_first),Toast.LENGTH_SHORT).show();
                }

            }
        });



        // Toggles the lock. Locking greys out stop and pause. Unlocking restores stop to red and
        // gives pause the colour for its current state: green when paused, orange when running.
        imbLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isLocked){
                    //unlock
                    isLocked = false;

                    imbLock.setImageResource(R.drawable.ic_unlock_black_24dp);

                    btnStop.setBackgroundColor(Color.parseColor("#c7011e"));//dark red

                    if(isCyclingPaused){
                        btnPauseResume.setBackgroundColor(Color.parseColor("#94d100"));//green
                    }else {
                        btnPauseResume.setBackgroundColor(Color.parseColor("#fc9509"));//orange
                    }

                }else {
                    //lock
                    isLocked = true;
                    imbLock.setImageResource(R.drawable.ic_lock_black_24dp);
                    btnStop.setBackgroundColor(Color.parseColor("#c6c6c6"));//grey
                    btnPauseResume.setBackgroundColor(Color.parseColor("#c6c6c6"));//grey

                }

            }
        });



        return view;
    }

    /**
     * Stores the map for the other methods, which all check mMap for null, and then applies the
     * saved map type.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        setMapType();

    }

    /**
     * "mapType" holds "1", "2" or "3". "2" selects satellite, "3" terrain, and any other value the
     * normal map. The caller must make sure mMap is not null.
     */
    private void setMapType(){
        String mapTypeString = qasa2.getString("mapType","1"); //1,2,3

        if(mapTypeString.equalsIgnoreCase("2")){
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }else if(mapTypeString.equalsIgnoreCase("3")){
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Handles request code 0 from the start button. A cancelled request arrives with empty arrays,
     * so the length check treats it as denied. When granted, this path enables the location layer
     * and calls start() directly, without the button's isTrainingStarted, report and 2000 ms
     * checks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                    }

                    start();
                } else {
                    // When denied, it shows an explanation dialog whose OK button only closes it.
                    // No session starts.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(R.string.no_GPS_permission));
                    builder.setMessage(getResources().getString(R.string.can_not_work_without_GPS));
                    builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The MapView is destroyed before super.onDestroyView, while the view hierarchy it belongs to
     * still exists.
     */
    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Cleans up whatever start() created. Pending ticks are removed, the receiver is unregistered,
     * and TTS is stopped and shut down. The unregister is wrapped in try because stop() may have
     * unregistered the receiver already, and unregistering twice throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {

        if (h != null) {
            h.removeCallbacksAndMessages(null);
        }
        if (GPSDataReceiver != null) {
            try {
                context.unregisterReceiver(GPSDataReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();


    }

    @Override
    public void onResume() {

        // When idle, rereads map type, goals, today's totals and settings, so changes made on
        // other screens apply to the next session. During a session it only redraws the route,
        // since redraws are skipped while isScreenOn is false.
        if (!isTrainingStarted) {

            if(mMap!=null) {
                setMapType();
            }

            readGoals();
            readTodayTotal();
            readSettings();

        }else{
            try{
                drawRoute();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Lets the receiver redraw the route again on every fourteenth fix.
        isScreenOn = true;

        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onPause() {

        // Cleared before mapView.onPause so the receiver stops calling drawRoute while the
        // fragment is in the background.
        isScreenOn = false;
        mapView.onPause();

        super.onPause();
    }



    /**
     * Loads display, auto-pause and voice settings from qasa2 and sets the distance and speed
     * titles for the unit system. It is called at creation, on idle resume and in start().
     */
    private void readSettings() {
        keepScreenOn = qasa2.getBoolean("isScreenOn", false);
        units = qasa2.getString("units", "Metric");
        dateFormat = qasa2.getString("dateFormat", "1");
        autoPause = qasa2.getBoolean("isAutoPauseOn", false);

        isVoiceOn = qasa2.getBoolean("isVoiceNotifOn", false);
        intervalType = qasa2.getInt("intervalType", 1);
        // The interval is stored as a string of minutes and converted to seconds for speakOut.
        // Example: "2" gives 120.
        speakTimeInterval = Double.parseDouble(qasa2.getString("intervalTime", "2")) * 60; //because it takes minutes
        speakDistanceInterval = Double.parseDouble(qasa2.getString("intervalDistance", "2"));
        isVoiceDistanceOn = qasa2.getBoolean("isVoiceForDistanceOn", false);
        isVoiceTimeOn = qasa2.getBoolean("isVoiceForDurationOn", false);
        isVoiceCaloriesOn = qasa2.getBoolean("isVoiceForCaloriesOn", false);
        isVoiceSpeedOn = qasa2.getBoolean("isVoiceForSpeedOn", false);
        isVoicePaceOn = qasa2.getBoolean("isVoiceForPaceOn", false);

        if (units.equalsIgnoreCase("Imperial")) {
            tvDistanceTitle.setText(getResources().getString(R.string.DISTANCE_mi));
            tvSpeedTitle.setText(getResources().getString(R.string.SPEED_mi));

        } else {
            tvDistanceTitle.setText(getResources().getString(R.string.DISTANCE_km));
            tvSpeedTitle.setText(getResources().getString(R.string.SPEED_km));

        }
    }


    /**
     * Reads today's calories, distance and time using the weekday prefix from getDayOfTheWeek, so
     * each total needs only one key. Missing keys decode to 0.0.
     */
    private void readTodayTotal() {

        String danasnji = getDayOfTheWeek();
        totalCaloriesToday = Double.longBitsToDouble(qasa2.getLong(danasnji + "Kalorije", Double.doubleToLongBits(0)));
        totalDistanceToday = Double.longBitsToDouble(qasa2.getLong(danasnji + "Rastojanje", Double.doubleToLongBits(0)));
        totalTimeToday = Double.longBitsToDouble(qasa2.getLong(danasnji + "Vreme", Double.doubleToLongBits(0)));

    }



    /**
     * Shows the dialog only when the GPS provider is off. Its OK button opens the system location
     * settings. Touching outside cannot dismiss it.
     */
    private void turnOnGPS(){
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Check if enabled and if not send user to the GPS settings
        if (!manager.isProviderEnabled(manager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ic_warning_black_24dp);
            builder.setTitle(getResources().getString(R.string.GPS_is_not_turned_on));
            builder.setMessage(getResources().getString(R.string.turn_on_GPS));
            builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
     }



    /**
     * Starts a session. The running flags are set first so the Handler loop and the receiver see a
     * live session from their first run. report becomes false, which blocks the start button.
     */
    public void start() {

        report = false;

        isTrainingStarted = true;

        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }


        // A new list and polyline per session. The receiver adds to latLonArray, so the list must
        // exist before the first broadcast arrives.
        latLonArray = new ArrayList<LatLng>();

        pLine = new PolylineOptions();

        // The receiver is registered before the service is started, so broadcasts sent as soon as
        // the service runs already have a listener.
        GPSDataReceiver = new MyGPSReceiver();
        context.registerReceiver(GPSDataReceiver, new IntentFilter("com.renreto.fitness.cycling.GPSData"));


        // The service gets weight, the unit string and the auto-pause flag as extras.
        Intent mIntent = new Intent(context, GPSService.class);
        mIntent.putExtra("weight",weight);
        mIntent.putExtra("jedinicaMere",units);
        mIntent.putExtra("autoPause",autoPause);
        getActivity().startService(mIntent);


        mHashMap = new HashMap<String, String>();
        mHashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        mHashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS NOTIF");

        // TextToSpeech initialises asynchronously and reports to onInit. Until then
        // isVoiceSupported stays as it was, and speakOut skips speaking while it is false.
        tts = new TextToSpeech(context, this);

        // Sets elapsed time to zero. Every duration in this class is measured as elapsedRealtime
        // minus this base.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();

        // Start time for history and the report, read in Locale.GERMANY like the stop time.
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        startHour = cal.get(Calendar.HOUR_OF_DAY);
        startMinute = cal.get(Calendar.MINUTE);

        // Reread here so that goals and settings changed since the view was created apply to this
        // session.
        readGoals();
        readSettings();

        relLayGPSStatus.setVisibility(View.VISIBLE);


        // Runs once a second while a session is running. Each tick may speak, and counts one
        // second. From the 31st tick on, a missing fix (none yet, or the last one more than 4000
        // ms old) sets the indicator to searching and triggers the no-GPS dialog, once per
        // session. Example: tick 31 with newLocationTime still 0 shows the dialog.
        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTrainingStarted) {


                    speakOut();

                    delayedSeconds++;
                    if (delayedSeconds > 30) { //30 seconds delay
                        if ((newLocationTime == 0) || ((System.currentTimeMillis() - newLocationTime) > 4000)) {  // last new GPS location was over 4 seconds before

                            setGPSIndicator(0);

                            if (!isNoGPSMessageShown) {

                                isNoGPSMessageShown = true;

                                iSGPSDialogShown = true;

                                try {
                                    alertUserNoGPS();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    }



                    // Reposts the same Runnable, which keeps the loop going. Once
                    // isTrainingStarted is false the tick does nothing and the loop ends.
                    h.postDelayed(this, 1000);

                }
            }
        }, 1000); // 1 sec delay

        btnStop.setVisibility(View.VISIBLE);
        btnPauseResume.setVisibility(View.VISIBLE);
        imbLock.setVisibility(View.VISIBLE);
        LinLayButtons.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.INVISIBLE);

        // Loading starts with the session so an ad may be ready by the time stop() checks
        // isLoaded. A failed request is only logged.
        try {
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Keeps the dialog in alertDialogGPS so the receiver can dismiss it when a fix arrives. It
     * also plays the default notification sound; any failure there is only logged.
     */
    private void alertUserNoGPS() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_warning_black_24dp);

        builder.setTitle(no_GPS_title);
        builder.setMessage(no_GPS_text);
        builder.setPositiveButton(ok_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alertDialogGPS = builder.create();
        alertDialogGPS.setCanceledOnTouchOutside(false);
        alertDialogGPS.show();

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //stop training
    public void stop() {

        // If paused manually, moves the base forward by the stored offset so the duration below
        // leaves out the paused time.
        if (isCyclingPaused) {
            isCyclingPaused = false;
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenCyclingPaused);
            mChronometer.start();
            btnPauseResume.setText(getResources().getString(R.string.Pause));
            btnPauseResume.setBackgroundColor(Color.parseColor("#fc9509"));//orange
        }

        // Same restore for a chronometer that the receiver stopped for auto-pause.
        if(isPaused){
            isPaused = false;
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenCyclingAutoPaused);
            mChronometer.start();
        }

        if(isAutoPaused){
            isAutoPaused = false;
        }

        // Sets the indicator to searching and hides the GPS status bar. mMap.clear removes the
        // drawn route and start circle.
        setGPSIndicator(0);
        relLayGPSStatus.setVisibility(View.INVISIBLE);

        if(mMap!=null) {
            mMap.clear();
        }


        try {
            // Removes the pending tick, which ends the Handler loop.
            h.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            context.unregisterReceiver(GPSDataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second startService call to GPSService, this time with no extras.
        Intent mIntent = new Intent(context, GPSService.class);
        getActivity().startService(mIntent);

        // The finished route moves to latLonArrayRep. The JSON below and the save thread read it
        // from there.
        latLonArrayRep = latLonArray;
        latLonArray = null;

        // Stopping the chronometer leaves its base as it is, so the duration below still measures
        // from the base to now.
        mChronometer.stop();

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        if (keepScreenOn) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // trajanje is the duration in milliseconds and trajanjeMin the same in minutes. Pace is
        // minutes per kilometre, and 0 when no distance was covered. Example: 1800000 ms is 30
        // min, and 30 min over 12 km gives a pace of 2.5.
        final double trajanje = SystemClock.elapsedRealtime() - mChronometer.getBase();
        final double trajanjeMin = (trajanje / 1000) / 60;
        final double rastojanjeD = distanceKmGPS;
        final double maksBrzinaD = maxSpeedGPS;
        final double sagorenoKalorija = caloriesGPS;
        final int ozLowSpeed = lowSpeedGPS;
        final int ozMediumSpeed = mediumSpeedGPS;
        final int ozHighSpeed = highSpeedGPS;

        final double pace = (rastojanjeD > 0) ? trajanjeMin / rastojanjeD : 0;

        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        stopHour = cal.get(Calendar.HOUR_OF_DAY);
        stopMinute = cal.get(Calendar.MINUTE);

        final String startTimeF;
        // Pads minutes to two digits. Example: hour 9, minute 5 gives "9:05 ".
        if (startMinute < 10) {
            startTimeF = startHour + ":0" + startMinute + " ";
        } else {
            startTimeF = startHour + ":" + startMinute + " ";
        }

        final String stopTimeF;
        if (stopMinute < 10) {
            stopTimeF = stopHour + ":0" + stopMinute + " ";
        } else {
            stopTimeF = stopHour + ":" + stopMinute + " ";
        }


        int year,monthOfYear, dayOfMonth;

        // Calendar.MONTH counts from 0, so one is added for display. Example: MONTH 2 becomes 3.
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        monthOfYear = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        monthOfYear = monthOfYear +1;
        if(monthOfYear==13){monthOfYear=1;}

        String dateText = "";
        try{
            // Format "1" uses the device's date format. "2" is day/month/year, "3" is
            // month/day/year, and any other value is year/month/day. Example: day 7 of month 3 in
            // format "2" gives 7/3/ followed by the year.
            if (dateFormat.equalsIgnoreCase("1")) {
                final Date today = Calendar.getInstance().getTime();
                java.text.DateFormat reportDate = DateFormat.getDateFormat(context);
                dateText+=reportDate.format(today);

            }else{
                if (dateFormat.equalsIgnoreCase("2")) {
                    dateText+=dayOfMonth + "/" + monthOfYear + "/" + year;
                }else if (dateFormat.equalsIgnoreCase("3")) {
                    dateText+=monthOfYear + "/" + dayOfMonth + "/" + year;
                }else {dateText+=year + "/" + monthOfYear + "/" + dayOfMonth;}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        final String dateF = dateText;



        //end---Date-------------------------------------------------------------

        final String nizPomeram = "history1array";

        // Reads the previous slot-1 route JSON into the history1array field before it is
        // overwritten, so that addToHistory can move it down to slot 2.
        history1array = qasa2.getString(nizPomeram, "");//read old data



        // Gson turns the route list into a JSON array of points. commit() writes it synchronously,
        // so slot 1 is on disk before Report is given the key to it.
        Gson gson = new Gson();
        String historyJson = gson.toJson(latLonArrayRep);

        qasa2.edit().putString(nizPomeram, historyJson).commit();



        // Saving runs on a separate thread using the final copies taken above. resetVariables
        // comes last, after every save has used those values, and clears the shared fields for the
        // next session.
        Thread thread = new Thread() {
            @Override
            public void run() {

                addToHistory(rastojanjeD,trajanje,sagorenoKalorija,ozLowSpeed,ozMediumSpeed,ozHighSpeed,startTimeF,stopTimeF,maksBrzinaD,dateF,latLonArrayRep);
                addToCharts(rastojanjeD,trajanjeMin,sagorenoKalorija);
                addToRecords(rastojanjeD,trajanje,sagorenoKalorija,maksBrzinaD,pace);
                addToTotal(rastojanjeD,trajanje,sagorenoKalorija);

                // Stores the last received position as raw double bits.
                try {
                    qasa2.edit().putLong("latitude", Double.doubleToRawLongBits(lat)).commit();
                    qasa2.edit().putLong("longitude", Double.doubleToRawLongBits(lng)).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resetVariables();
            }
        };
        thread.start();





        //***************** END THREAD **********************************************
        mChronometer.setBase(SystemClock.elapsedRealtime());


        // Resets the on-screen readouts to zero for the next session.
        tvDistance.setText("0");
        tvSpeed.setText("0");
        tvCalories.setText("0");

        // Builds the report intent. Numbers are formatted with Locale.US so the decimal separator
        // is always a point. arrayString carries the preference key of the route, not the JSON
        // itself.
        intentReport = new Intent(context, Report.class);
        intentReport.putExtra("duration", trajanje);
        intentReport.putExtra("distance", String.format(Locale.US, "%.2f", rastojanjeD));
        intentReport.putExtra("calories", String.format(Locale.US, "%.1f", sagorenoKalorija));
        intentReport.putExtra("maxSpeed", String.format(Locale.US, "%.2f", maksBrzinaD));
        intentReport.putExtra("startTime", "" + startTimeF);
        intentReport.putExtra("stopTime", "" + stopTimeF);
        intentReport.putExtra("date", "" + dateF);
        intentReport.putExtra("lowSpeed", "" + ozLowSpeed);
        intentReport.putExtra("mediumSpeed", "" + ozMediumSpeed);
        intentReport.putExtra("highSpeed", "" + ozHighSpeed);
        intentReport.putExtra("arrayString", nizPomeram);
        intentReport.putExtra("units", "" + units);
        // If an ad has loaded, it is shown and onAdClosed opens the report afterwards. If show()
        // throws, or no ad is ready, the report opens at once.
        if (mInterstitialAd.isLoaded()) {
            try {
                mInterstitialAd.show();
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(intentReport);
            }

        } else {

            startActivity(intentReport);


        }


    }

    /**
     * Sets every session accumulator, the GPS-wait state and the route state back to its starting
     * value. With pLine null and isFirstPolyline true, the next session's first tracked fix
     * creates a new polyline.
     */
    private void resetVariables(){
        distanceKmGPS = 0;
        caloriesGPS = 0;
        latLon_i = 0;

        highSpeedGPS = 0;
        mediumSpeedGPS = 0;
        lowSpeedGPS = 0;
        maxSpeedGPS = 0;
        speedGPS = 0;
        timeMinutesGPS = 0;
        timeMiliSecGPS = 0;

        newLocationTime = 0;
        delayedSeconds = 0;
        isNoGPSMessageShown = false;
        iSGPSDialogShown = false;

        firstPoint = true;
        pLine = null;
        previousLaLn = null;

        isFirstPolyline = true;


    }

    /**
     * Adds this ride to the lifetime totals. Duration here is the raw milliseconds, unlike the
     * chart buckets, which store minutes. Example: a stored 3600000 plus a 1800000 ride gives
     * 5400000.
     */
    private void addToTotal(double distance, double tr, double calories){

        double totalTime = Double.longBitsToDouble(qasa2.getLong("ukupnoTrajanje", Double.doubleToLongBits(0)));
        double totalDistance = Double.longBitsToDouble(qasa2.getLong("ukupnoRastojanje", Double.doubleToLongBits(0)));
        double totalCal = Double.longBitsToDouble(qasa2.getLong("ukupnoKalorije", Double.doubleToLongBits(0)));

        double totalTimeNew = totalTime+tr;
        double totalDistanceNew = totalDistance+distance;
        double totalCalNew = totalCal+calories;

        qasa2.edit().putLong("ukupnoTrajanje", Double.doubleToRawLongBits(totalTimeNew)).commit();
        qasa2.edit().putLong("ukupnoRastojanje", Double.doubleToRawLongBits(totalDistanceNew)).commit();
        qasa2.edit().putLong("ukupnoKalorije", Double.doubleToRawLongBits(totalCalNew)).commit();
    }

    /**
     * Updates personal bests. Duration, distance, calories and top speed keep the larger value;
     * pace keeps the smaller.
     */
    private void addToRecords(double distance, double tr, double calories, double maxBrzina, double pace){

        double recordDuration = Double.longBitsToDouble(qasa2.getLong("rekordTrajanje", Double.doubleToLongBits(0)));
        double recordDistance = Double.longBitsToDouble(qasa2.getLong("rekordRastojanje", Double.doubleToLongBits(0)));
        double recordCalories = Double.longBitsToDouble(qasa2.getLong("rekordKalorije", Double.doubleToLongBits(0)));
        double recordMaxSpeed = Double.longBitsToDouble(qasa2.getLong("rekordBrzina", Double.doubleToLongBits(0)));
        double recordPace = Double.longBitsToDouble(qasa2.getLong("rekordRitamRas", Double.doubleToLongBits(0)));

        if (tr > recordDuration) {   // <------- save duration to qasa2.
            qasa2.edit().putLong("rekordTrajanje", Double.doubleToRawLongBits(tr)).commit();
        }
        if (distance > recordDistance) {   // <------- save distance to qasa2.
            qasa2.edit().putLong("rekordRastojanje", Double.doubleToRawLongBits(distance)).commit();
        }
        if (calories > recordCalories) {   // <------- save calories to qasa2.
            qasa2.edit().putLong("rekordKalorije", Double.doubleToRawLongBits(calories)).commit();
        }
        if (maxBrzina > recordMaxSpeed) {   // <------- save speed to qasa2.
            qasa2.edit().putLong("rekordBrzina", Double.doubleToRawLongBits(maxBrzina)).commit();
        }
        // Reads as (pace > 0 and no pace record yet) or (pace below the record and not 0).
        // Example: record 0 and pace 2.5 saves 2.5; record 3.0 and pace 2.5 saves 2.5; pace 0 is
        // never saved.
        if (pace > 0 && recordPace == 0 || pace < recordPace && pace != 0) {   // <------- save pace to qasa2.
            qasa2.edit().putLong("rekordRitamRas", Double.doubleToRawLongBits(pace)).commit();
        }
    }


    /**
     * Adds the ride to three chart buckets with a read, add and commit for each: the weekday key,
     * the day-of-month key and the month key. Duration arrives in minutes. These key forms must
     * match the ones the resetGraphData methods clear.
     */
    private void addToCharts(double distance, double tr, double calories){


        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        String dayMontString = getDayInMonth(dayOfMonth);
        String monthInYear = getMonthInYear();
        String dayInWeek = getDayOfTheWeek();


        // Weekday bucket, such as "pon" + "Vreme". readTodayTotal reads this same bucket.
        final double danasnjeTrajanje = Double.longBitsToDouble(qasa2.getLong(dayInWeek + "Vreme", Double.doubleToLongBits(0)));
        final double danasnjeKalorije = Double.longBitsToDouble(qasa2.getLong(dayInWeek + "Kalorije", Double.doubleToLongBits(0)));
        final double danasnjeRastojanje = Double.longBitsToDouble(qasa2.getLong(dayInWeek + "Rastojanje", Double.doubleToLongBits(0)));

        double danasnjeTrajanjeNew = danasnjeTrajanje+tr;
        double danasnjeKalorijeNew = danasnjeKalorije+calories;
        double danasnjeRastojanjeNew = danasnjeRastojanje+distance;


        qasa2.edit().putLong(dayInWeek + "Vreme", Double.doubleToRawLongBits(danasnjeTrajanjeNew)).commit();
        qasa2.edit().putLong(dayInWeek + "Kalorije", Double.doubleToRawLongBits(danasnjeKalorijeNew)).commit();
        qasa2.edit().putLong(dayInWeek + "Rastojanje", Double.doubleToRawLongBits(danasnjeRastojanjeNew)).commit();

        // Day-of-month bucket, with the metric name first and the day word from getDayInMonth
        // second.
        final double danasnjeRastojanjeMonth = Double.longBitsToDouble(qasa2.getLong("rastojanje"+dayMontString, Double.doubleToLongBits(0)));
        final double danasnjeTrajanjeMonth = Double.longBitsToDouble(qasa2.getLong("vreme"+dayMontString, Double.doubleToLongBits(0)));
        final double danasnjeKalorijeMonth = Double.longBitsToDouble(qasa2.getLong("kalorije"+dayMontString, Double.doubleToLongBits(0)));

        double danasnjeTrajanjeNewMonth = danasnjeTrajanjeMonth+tr;
        double danasnjeRastojanjeNewMonth = danasnjeRastojanjeMonth+distance;
        double danasnjeKalorijeNewMonth = danasnjeKalorijeMonth+calories;


        qasa2.edit().putLong("vreme"+dayMontString, Double.doubleToRawLongBits(danasnjeTrajanjeNewMonth)).commit();
        qasa2.edit().putLong("rastojanje"+dayMontString, Double.doubleToRawLongBits(danasnjeRastojanjeNewMonth)).commit();
        qasa2.edit().putLong("kalorije"+dayMontString, Double.doubleToRawLongBits(danasnjeKalorijeNewMonth)).commit();


        // Month bucket, with the word from getMonthInYear followed by the metric name.
        final double danasnjeRastojanjeYear = Double.longBitsToDouble(qasa2.getLong(monthInYear + "Rastojanje", Double.doubleToLongBits(0)));
        final double danasnjeTrajanjeYear = Double.longBitsToDouble(qasa2.getLong(monthInYear + "Vreme", Double.doubleToLongBits(0)));
        final double danasnjeKalorijeYear = Double.longBitsToDouble(qasa2.getLong(monthInYear + "Kalorije", Double.doubleToLongBits(0)));

        double danasnjeTrajanjeNewYear = danasnjeTrajanjeYear+tr;
        double danasnjeRastojanjeNewYear = danasnjeRastojanjeYear+distance;
        double danasnjeKalorijeNewYear = danasnjeKalorijeYear+calories;


        qasa2.edit().putLong(monthInYear + "Vreme", Double.doubleToRawLongBits(danasnjeTrajanjeNewYear)).commit();
        qasa2.edit().putLong(monthInYear + "Rastojanje", Double.doubleToRawLongBits(danasnjeRastojanjeNewYear)).commit();
        qasa2.edit().putLong(monthInYear + "Kalorije", Double.doubleToRawLongBits(danasnjeKalorijeNewYear)).commit();


    }


    /**
     * Keeps ten history slots per field, newest in slot 1. Slots 1 to 9 are read first; then the
     * new value goes into slot 1, each old slot i moves to i+1, and the old slot 10 is dropped.
     * The route arrays differ: stop() already wrote slot 1, and the history1array field holds the
     * previous slot-1 JSON.
     */
    private void addToHistory(double distance, double tr, double calories, int lowSpeed, int mediumSpeed, int highSpeed, String startTime, String stopTime, double maxSpeed, String date, ArrayList<LatLng> latLonArray){

        // every entry moves one place down, the oldest one is dropped

        String oldArray2 = qasa2.getString("history2array", "");
        String oldArray3 = qasa2.getString("history3array", "");
        String oldArray4 = qasa2.getString("history4array", "");
        String oldArray5 = qasa2.getString("history5array", "");
        String oldArray6 = qasa2.getString("history6array", "");
        String oldArray7 = qasa2.getString("history7array", "");
        String oldArray8 = qasa2.getString("history8array", "");
        String oldArray9 = qasa2.getString("history9array", "");
        // All old values are read before any write, so no shifted value is overwritten before it
        // has been read.
        qasa2.edit().putString("history2array", history1array).commit();
        qasa2.edit().putString("history3array", oldArray2).commit();
        qasa2.edit().putString("history4array", oldArray3).commit();
        qasa2.edit().putString("history5array", oldArray4).commit();
        qasa2.edit().putString("history6array", oldArray5).commit();
        qasa2.edit().putString("history7array", oldArray6).commit();
        qasa2.edit().putString("history8array", oldArray7).commit();
        qasa2.edit().putString("history9array", oldArray8).commit();
        qasa2.edit().putString("history10array", oldArray9).commit();


        // Distances are kept as strings in km with two decimals. Empty slots read as "0".
        String oldDistance1 = qasa2.getString("history1Distance", "0");
        String oldDistance2 = qasa2.getString("history2Distance", "0");
        String oldDistance3 = qasa2.getString("history3Distance", "0");
        String oldDistance4 = qasa2.getString("history4Distance", "0");
        String oldDistance5 = qasa2.getString("history5Distance", "0");
        String oldDistance6 = qasa2.getString("history6Distance", "0");
        String oldDistance7 = qasa2.getString("history7Distance", "0");
        String oldDistance8 = qasa2.getString("history8Distance", "0");
        String oldDistance9 = qasa2.getString("history9Distance", "0");
        qasa2.edit().putString("history1Distance", String.format(Locale.US, "%.2f", distance)).commit();
        qasa2.edit().putString("history2Distance", oldDistance1).commit();
        qasa2.edit().putString("history3Distance", oldDistance2).commit();
        qasa2.edit().putString("history4Distance", oldDistance3).commit();
        qasa2.edit().putString("history5Distance", oldDistance4).commit();
        qasa2.edit().putString("history6Distance", oldDistance5).commit();
        qasa2.edit().putString("history7Distance", oldDistance6).commit();
        qasa2.edit().putString("history8Distance", oldDistance7).commit();
        qasa2.edit().putString("history9Distance", oldDistance8).commit();
        qasa2.edit().putString("history10Distance", oldDistance9).commit();


        // Durations are kept as raw double bits in milliseconds.
        double oldDuration1 = Double.longBitsToDouble(qasa2.getLong("history1Duration", Double.doubleToLongBits(0)));
        double oldDuration2 = Double.longBitsToDouble(qasa2.getLong("history2Duration", Double.doubleToLongBits(0)));
        double oldDuration3 = Double.longBitsToDouble(qasa2.getLong("history3Duration", Double.doubleToLongBits(0)));
        double oldDuration4 = Double.longBitsToDouble(qasa2.getLong("history4Duration", Double.doubleToLongBits(0)));
        double oldDuration5 = Double.longBitsToDouble(qasa2.getLong("history5Duration", Double.doubleToLongBits(0)));
        double oldDuration6 = Double.longBitsToDouble(qasa2.getLong("history6Duration", Double.doubleToLongBits(0)));
        double oldDuration7 = Double.longBitsToDouble(qasa2.getLong("history7Duration", Double.doubleToLongBits(0)));
        double oldDuration8 = Double.longBitsToDouble(qasa2.getLong("history8Duration", Double.doubleToLongBits(0)));
        double oldDuration9 = Double.longBitsToDouble(qasa2.getLong("history9Duration", Double.doubleToLongBits(0)));
        qasa2.edit().putLong("history1Duration", Double.doubleToRawLongBits(tr)).commit();
        qasa2.edit().putLong("history2Duration", Double.doubleToRawLongBits(oldDuration1)).commit();
        qasa2.edit().putLong("history3Duration", Double.doubleToRawLongBits(oldDuration2)).commit();
        qasa2.edit().putLong("history4Duration", Double.doubleToRawLongBits(oldDuration3)).commit();
        qasa2.edit().putLong("history5Duration", Double.doubleToRawLongBits(oldDuration4)).commit();
        qasa2.edit().putLong("history6Duration", Double.doubleToRawLongBits(oldDuration5)).commit();
        qasa2.edit().putLong("history7Duration", Double.doubleToRawLongBits(oldDuration6)).commit();
        qasa2.edit().putLong("history8Duration", Double.doubleToRawLongBits(oldDuration7)).commit();
        qasa2.edit().putLong("history9Duration", Double.doubleToRawLongBits(oldDuration8)).commit();
        qasa2.edit().putLong("history10Duration", Double.doubleToRawLongBits(oldDuration9)).commit();


        // Calories are kept as strings with one decimal.
        String oldCalories1 = qasa2.getString("history1Calories", "0");
        String oldCalories2 = qasa2.getString("history2Calories", "0");
        String oldCalories3 = qasa2.getString("history3Calories", "0");
        String oldCalories4 = qasa2.getString("history4Calories", "0");
        String oldCalories5 = qasa2.getString("history5Calories", "0");
        String oldCalories6 = qasa2.getString("history6Calories", "0");
        String oldCalories7 = qasa2.getString("history7Calories", "0");
        String oldCalories8 = qasa2.getString("history8Calories", "0");
        String oldCalories9 = qasa2.getString("history9Calories", "0");
        qasa2.edit().putString("history1Calories", String.format(Locale.US, "%.1f", calories)).commit();
        qasa2.edit().putString("history2Calories", oldCalories1).commit();
        qasa2.edit().putString("history3Calories", oldCalories2).commit();
        qasa2.edit().putString("history4Calories", oldCalories3).commit();
        qasa2.edit().putString("history5Calories", oldCalories4).commit();
        qasa2.edit().putString("history6Calories", oldCalories5).commit();
        qasa2.edit().putString("history7Calories", oldCalories6).commit();
        qasa2.edit().putString("history8Calories", oldCalories7).commit();
        qasa2.edit().putString("history9Calories", oldCalories8).commit();
        qasa2.edit().putString("history10Calories", oldCalories9).commit();


        // Date strings are kept as built in stop(). An empty slot reads as "0".
        String oldDate1 = qasa2.getString("history1Date", "0");
        String oldDate2 = qasa2.getString("history2Date", "0");
        String oldDate3 = qasa2.getString("history3Date", "0");
        String oldDate4 = qasa2.getString("history4Date", "0");
        String oldDate5 = qasa2.getString("history5Date", "0");
        String oldDate6 = qasa2.getString("history6Date", "0");
        String oldDate7 = qasa2.getString("history7Date", "0");
        String oldDate8 = qasa2.getString("history8Date", "0");
        String oldDate9 = qasa2.getString("history9Date", "0");
        qasa2.edit().putString("history1Date", date).commit();
        qasa2.edit().putString("history2Date", oldDate1).commit();
        qasa2.edit().putString("history3Date", oldDate2).commit();
        qasa2.edit().putString("history4Date", oldDate3).commit();
        qasa2.edit().putString("history5Date", oldDate4).commit();
        qasa2.edit().putString("history6Date", oldDate5).commit();
        qasa2.edit().putString("history7Date", oldDate6).commit();
        qasa2.edit().putString("history8Date", oldDate7).commit();
        qasa2.edit().putString("history9Date", oldDate8).commit();
        qasa2.edit().putString("history10Date", oldDate9).commit();


        // Start and stop times keep the "H:MM " form, trailing space included.
        String oldStartTime1 = qasa2.getString("history1startTime", "0");
        String oldStartTime2 = qasa2.getString("history2startTime", "0");
        String oldStartTime3 = qasa2.getString("history3startTime", "0");
        String oldStartTime4 = qasa2.getString("history4startTime", "0");
        String oldStartTime5 = qasa2.getString("history5startTime", "0");
        String oldStartTime6 = qasa2.getString("history6startTime", "0");
        String oldStartTime7 = qasa2.getString("history7startTime", "0");
        String oldStartTime8 = qasa2.getString("history8startTime", "0");
        String oldStartTime9 = qasa2.getString("history9startTime", "0");
        qasa2.edit().putString("history1startTime", startTime).commit();
        qasa2.edit().putString("history2startTime", oldStartTime1).commit();
        qasa2.edit().putString("history3startTime", oldStartTime2).commit();
        qasa2.edit().putString("history4startTime", oldStartTime3).commit();
        qasa2.edit().putString("history5startTime", oldStartTime4).commit();
        qasa2.edit().putString("history6startTime", oldStartTime5).commit();
        qasa2.edit().putString("history7startTime", oldStartTime6).commit();
        qasa2.edit().putString("history8startTime", oldStartTime7).commit();
        qasa2.edit().putString("history9startTime", oldStartTime8).commit();
        qasa2.edit().putString("history10startTime", oldStartTime9).commit();


        String oldStopTime1 = qasa2.getString("history1stopTime", "0");
        String oldStopTime2 = qasa2.getString("history2stopTime", "0");
        String oldStopTime3 = qasa2.getString("history3stopTime", "0");
        String oldStopTime4 = qasa2.getString("history4stopTime", "0");
        String oldStopTime5 = qasa2.getString("history5stopTime", "0");
        String oldStopTime6 = qasa2.getString("history6stopTime", "0");
        String oldStopTime7 = qasa2.getString("history7stopTime", "0");
        String oldStopTime8 = qasa2.getString("history8stopTime", "0");
        String oldStopTime9 = qasa2.getString("history9stopTime", "0");
        qasa2.edit().putString("history1stopTime", stopTime).commit();
        qasa2.edit().putString("history2stopTime", oldStopTime1).commit();
        qasa2.edit().putString("history3stopTime", oldStopTime2).commit();
        qasa2.edit().putString("history4stopTime", oldStopTime3).commit();
        qasa2.edit().putString("history5stopTime", oldStopTime4).commit();
        qasa2.edit().putString("history6stopTime", oldStopTime5).commit();
        qasa2.edit().putString("history7stopTime", oldStopTime6).commit();
        qasa2.edit().putString("history8stopTime", oldStopTime7).commit();
        qasa2.edit().putString("history9stopTime", oldStopTime8).commit();
        qasa2.edit().putString("history10stopTime", oldStopTime9).commit();


        // Speed-bin counts, the number of tracked fixes in each band, are kept as decimal strings.
        String oldLowSpeed1 = qasa2.getString("history1lowSpeed", "0");
        String oldLowSpeed2 = qasa2.getString("history2lowSpeed", "0");
        String oldLowSpeed3 = qasa2.getString("history3lowSpeed", "0");
        String oldLowSpeed4 = qasa2.getString("history4lowSpeed", "0");
        String oldLowSpeed5 = qasa2.getString("history5lowSpeed", "0");
        String oldLowSpeed6 = qasa2.getString("history6lowSpeed", "0");
        String oldLowSpeed7 = qasa2.getString("history7lowSpeed", "0");
        String oldLowSpeed8 = qasa2.getString("history8lowSpeed", "0");
        String oldLowSpeed9 = qasa2.getString("history9lowSpeed", "0");
        qasa2.edit().putString("history1lowSpeed", "" + lowSpeed).commit();
        qasa2.edit().putString("history2lowSpeed", oldLowSpeed1).commit();
        qasa2.edit().putString("history3lowSpeed", oldLowSpeed2).commit();
        qasa2.edit().putString("history4lowSpeed", oldLowSpeed3).commit();
        qasa2.edit().putString("history5lowSpeed", oldLowSpeed4).commit();
        qasa2.edit().putString("history6lowSpeed", oldLowSpeed5).commit();
        qasa2.edit().putString("history7lowSpeed", oldLowSpeed6).commit();
        qasa2.edit().putString("history8lowSpeed", oldLowSpeed7).commit();
        qasa2.edit().putString("history9lowSpeed", oldLowSpeed8).commit();
        qasa2.edit().putString("history10lowSpeed", oldLowSpeed9).commit();


        String oldMediumSpeed1 = qasa2.getString("history1mediumSpeed", "0");
        String oldMediumSpeed2 = qasa2.getString("history2mediumSpeed", "0");
        String oldMediumSpeed3 = qasa2.getString("history3mediumSpeed", "0");
        String oldMediumSpeed4 = qasa2.getString("history4mediumSpeed", "0");
        String oldMediumSpeed5 = qasa2.getString("history5mediumSpeed", "0");
        String oldMediumSpeed6 = qasa2.getString("history6mediumSpeed", "0");
        String oldMediumSpeed7 = qasa2.getString("history7mediumSpeed", "0");
        String oldMediumSpeed8 = qasa2.getString("history8mediumSpeed", "0");
        String oldMediumSpeed9 = qasa2.getString("history9mediumSpeed", "0");
        qasa2.edit().putString("history1mediumSpeed", "" + mediumSpeed).commit();
        qasa2.edit().putString("history2mediumSpeed", oldMediumSpeed1).commit();
        qasa2.edit().putString("history3mediumSpeed", oldMediumSpeed2).commit();
        qasa2.edit().putString("history4mediumSpeed", oldMediumSpeed3).commit();
        qasa2.edit().putString("history5mediumSpeed", oldMediumSpeed4).commit();
        qasa2.edit().putString("history6mediumSpeed", oldMediumSpeed5).commit();
        qasa2.edit().putString("history7mediumSpeed", oldMediumSpeed6).commit();
        qasa2.edit().putString("history8mediumSpeed", oldMediumSpeed7).commit();
        qasa2.edit().putString("history9mediumSpeed", oldMediumSpeed8).commit();
        qasa2.edit().putString("history10mediumSpeed", oldMediumSpeed9).commit();


        String oldHighSpeed1 = qasa2.getString("history1highSpeed", "0");
        String oldHighSpeed2 = qasa2.getString("history2highSpeed", "0");
        String oldHighSpeed3 = qasa2.getString("history3highSpeed", "0");
        String oldHighSpeed4 = qasa2.getString("history4highSpeed", "0");
        String oldHighSpeed5 = qasa2.getString("history5highSpeed", "0");
        String oldHighSpeed6 = qasa2.getString("history6highSpeed", "0");
        String oldHighSpeed7 = qasa2.getString("history7highSpeed", "0");
        String oldHighSpeed8 = qasa2.getString("history8highSpeed", "0");
        String oldHighSpeed9 = qasa2.getString("history9highSpeed", "0");
        qasa2.edit().putString("history1highSpeed", "" + highSpeed).commit();
        qasa2.edit().putString("history2highSpeed", oldHighSpeed1).commit();
        qasa2.edit().putString("history3highSpeed", oldHighSpeed2).commit();
        qasa2.edit().putString("history4highSpeed", oldHighSpeed3).commit();
        qasa2.edit().putString("history5highSpeed", oldHighSpeed4).commit();
        qasa2.edit().putString("history6highSpeed", oldHighSpeed5).commit();
        qasa2.edit().putString("history7highSpeed", oldHighSpeed6).commit();
        qasa2.edit().putString("history8highSpeed", oldHighSpeed7).commit();
        qasa2.edit().putString("history9highSpeed", oldHighSpeed8).commit();
        qasa2.edit().putString("history10highSpeed", oldHighSpeed9).commit();


        // Top speed is kept with two decimals in the unit the service sends. Imperial display
        // converts it separately.
        String oldMaxSpeed1 = qasa2.getString("history1maxSpeed", "0");
        String oldMaxSpeed2 = qasa2.getString("history2maxSpeed", "0");
        String oldMaxSpeed3 = qasa2.getString("history3maxSpeed", "0");
        String oldMaxSpeed4 = qasa2.getString("history4maxSpeed", "0");
        String oldMaxSpeed5 = qasa2.getString("history5maxSpeed", "0");
        String oldMaxSpeed6 = qasa2.getString("history6maxSpeed", "0");
        String oldMaxSpeed7 = qasa2.getString("history7maxSpeed", "0");
        String oldMaxSpeed8 = qasa2.getString("history8maxSpeed", "0");
        String oldMaxSpeed9 = qasa2.getString("history9maxSpeed", "0");
        qasa2.edit().putString("history1maxSpeed", String.format(Locale.US, "%.2f", maxSpeed)).commit();
        qasa2.edit().putString("history2maxSpeed", oldMaxSpeed1).commit();
        qasa2.edit().putString("history3maxSpeed", oldMaxSpeed2).commit();
        qasa2.edit().putString("history4maxSpeed", oldMaxSpeed3).commit();
        qasa2.edit().putString("history5maxSpeed", oldMaxSpeed4).commit();
        qasa2.edit().putString("history6maxSpeed", oldMaxSpeed5).commit();
        qasa2.edit().putString("history7maxSpeed", oldMaxSpeed6).commit();
        qasa2.edit().putString("history8maxSpeed", oldMaxSpeed7).commit();
        qasa2.edit().putString("history9maxSpeed", oldMaxSpeed8).commit();
        qasa2.edit().putString("history10maxSpeed", oldMaxSpeed9).commit();



    }

    /**
     * Turns Calendar.DAY_OF_WEEK into the prefix used for weekday keys. Example: Calendar.MONDAY
     * (2) gives "pon" and Calendar.SUNDAY (1) gives "ned". The day number does not depend on
     * locale.
     */
    public String getDayOfTheWeek() {
        Calendar dan = Calendar.getInstance();
        int day = dan.get(Calendar.DAY_OF_WEEK);
        String result = "1";

        if (day == 2) {
            result = "pon";
        } else if (day == 3) {
            result = "uto";
        } else if (day == 4) {
            result = "sre";
        } else if (day == 5) {
            result = "cet";
        } else if (day == 6) {
            result = "pet";
        } else if (day == 7) {
            result = "sub";
        } else if (day == 1) {
            result = "ned";
        }

        return result;
    }

    /**
     * Turns the zero-based Calendar.MONTH into the month word used for yearly chart keys. Example:
     * MONTH 2 becomes 3 and gives "mart".
     */
    public String getMonthInYear() {
        Calendar dan = Calendar.getInstance(Locale.GERMANY);
        int month = dan.get(Calendar.MONTH)+1;
        if(month==13){month=1;}
        String result = "1";

        if (month == 1) {
            result = "januar";
        } else if (month == 2) {
            result = "februar";
        } else if (month == 3) {
            result = "mart";
        } else if (month == 4) {
            result = "april";
        } else if (month == 5) {
            result = "maj";
        } else if (month == 6) {
            result = "jun";
        } else if (month == 7) {
            result = "jul";
        } else if (month == 8) {
            result = "avgust";
        } else if (month == 9) {
            result = "septembar";
        } else if (month == 10) {
            result = "oktobar";
        } else if (month == 11) {
            result = "novembar";
        } else if (month == 12) {
            result = "decembar";
        }

        return result;
    }

    /**
     * Checks each goal against the live value plus today's stored total. A goal that is met sends
     * a notification and is then set to 0 both in memory and in preferences, so later fixes and
     * sessions skip it. Time is compared in minutes.
     */
    public void refreshOtherGoals(double cal, double dist, double time) {

        if ((goalCalories <= (cal + totalCaloriesToday)) && goalCalories > 0) {    //-------------GOAL REACHED---------------
            notifyUser(getResources().getString(R.string.Goal_reached_calories));
            goalCalories = 0;
            qasa2.edit().putString("goalCalories", "0").apply();
        }

        if (units.equalsIgnoreCase("Imperial")) {
            // In Imperial mode the goal is in miles and the distances are in km, so the goal is
            // multiplied by 1.60934. Example: a 5 mi goal becomes 8.05 km; 3 km today plus 5.1 km
            // now makes 8.1, so it is reached.
            if ((goalDistance * 1.60934) <= (dist + totalDistanceToday) && goalDistance > 0) {    //-------------GOAL REACHED---------------
                notifyUser(getResources().getString(R.string.Goal_reached_distance));
                goalDistance = 0;
                qasa2.edit().putString("goalDistance", "0").apply();
            }
        }else {
            if (goalDistance <= (dist + totalDistanceToday) && goalDistance > 0) {    //-------------GOAL REACHED---------------
                notifyUser(getResources().getString(R.string.Goal_reached_distance));
                goalDistance = 0;
                qasa2.edit().putString("goalDistance", "0").apply();
            }
        }

        if (goalTime <= (time + totalTimeToday) && goalTime > 0) {    //-------------GOAL REACHED---------------
            notifyUser(getResources().getString(R.string.Goal_reached_time));
            goalTime = 0;
            qasa2.edit().putString("goalDuration", "0").apply();
        }
    }

    /**
     * Parses the three goal strings. A value that cannot be parsed becomes 0, which switches that
     * goal off because every check needs a value above 0.
     */
    public void readGoals() {

        try {
            goalTime = Double.parseDouble(qasa2.getString("goalDuration", "0"));
        }catch (NumberFormatException e){
            goalTime=0;
        }
        try {
            goalCalories = Double.parseDouble(qasa2.getString("goalCalories", "0"));
        }catch (NumberFormatException e){
            goalCalories=0;
        }
        try {
            goalDistance = Double.parseDouble(qasa2.getString("goalDistance", "0"));
        }catch (NumberFormatException e){
            goalDistance=0;
        }

        // Controls whether goal notifications play the default sound. It defaults to on.
        goalNotification = qasa2.getBoolean("isGoalNotifOn", true);

    }


    /**
     * Posts a goal notification. It always uses id 124, so each new one replaces the previous one.
     * Tapping it opens MainActivity with CLEAR_TOP and SINGLE_TOP, reusing an existing instance
     * when one is at the top.
     */
    public void notifyUser(String text) {

        mBuilderGoal = new NotificationCompat.Builder(context)
                .setContentTitle(getResources().getString(R.string.GOAL))
                .setContentText(text)
                .setSmallIcon(R.drawable.cycling_notif)
                .setAutoCancel(true);

        if (goalNotification) {
            mBuilderGoal.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            mBuilderGoal.setDefaults(0);
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilderGoal.setContentIntent(resultPendingIntent);
        notificationManager.notify(124, mBuilderGoal.build());

    }




    /**
     * Compares the stored day, week, month and year markers with now. On a change it clears goals
     * (day) or chart buckets (week, month, year) and then saves the new marker. Locale.GERMANY
     * weeks begin on Monday, so the week number changes on Monday.
     */
    private void resetGraphData() {

        Calendar cal = Calendar.getInstance(Locale.GERMANY);

        //Day
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int oldDay = qasa2.getInt("dan", 0);
        // Markers default to 0. Because DAY_OF_YEAR is never 0, the first run always clears the
        // goals.
        if(dayOfYear!=oldDay){
            qasa2.edit().putInt("dan",dayOfYear).commit();

            qasa2.edit().putString("goalCalories", "0").commit();
            qasa2.edit().putString("goalDistance", "0").commit();
            qasa2.edit().putString("goalDuration", "0").commit();
        }

        //Week
        int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        int oldWeek = qasa2.getInt("week", 0);
        if(weekOfYear!=oldWeek){
            resetGraphDataWeek();
            qasa2.edit().putInt("week",weekOfYear).commit();
        }

        //Month
        int month = cal.get(Calendar.MONTH);
        int oldMonth = qasa2.getInt("month", 0);
        // The month marker defaults to 0, and Calendar.MONTH is 0 in January. So a first run in
        // January does not clear the daily buckets.
        if(month!=oldMonth){
            resetGraphDataMonth();
            qasa2.edit().putInt("month",month).commit();
        }

        //Year
        int year = cal.get(Calendar.YEAR);
        int oldYear = qasa2.getInt("year", 0);
        if(year!=oldYear){
            resetGraphDataYear();
            qasa2.edit().putInt("year",year).commit();
        }
        
    }


    /**
     * Clears the 21 weekday buckets. A long value of 0 decodes to 0.0, the same as the raw-bits
     * zero the other writers use.
     */
    private void resetGraphDataWeek() {

        qasa2.edit().putLong("ponVreme", 0).commit();
        qasa2.edit().putLong("ponKalorije", 0).commit();
        qasa2.edit().putLong("ponRastojanje", 0).commit();

        qasa2.edit().putLong("utoVreme", 0).commit();
        qasa2.edit().putLong("utoKalorije", 0).commit();
        qasa2.edit().putLong("utoRastojanje", 0).commit();

        qasa2.edit().putLong("sreVreme", 0).commit();
        qasa2.edit().putLong("sreKalorije", 0).commit();
        qasa2.edit().putLong("sreRastojanje", 0).commit();

        qasa2.edit().putLong("cetVreme", 0).commit();
        qasa2.edit().putLong("cetKalorije", 0).commit();
        qasa2.edit().putLong("cetRastojanje", 0).commit();

        qasa2.edit().putLong("petVreme", 0).commit();
        qasa2.edit().putLong("petKalorije", 0).commit();
        qasa2.edit().putLong("petRastojanje", 0).commit();

        qasa2.edit().putLong("subVreme", 0).commit();
        qasa2.edit().putLong("subKalorije", 0).commit();
        qasa2.edit().putLong("subRastojanje", 0).commit();

        qasa2.edit().putLong("nedVreme", 0).commit();
        qasa2.edit().putLong("nedKalorije", 0).commit();
        qasa2.edit().putLong("nedRastojanje", 0).commit();


    }

    /**
     * Clears all 31 day-of-month buckets for each metric. Days missing from the current month are
     * cleared as well.
     */
    private void resetGraphDataMonth() {
        String dayMonth;
        for (int i = 1; i < 32; i++) {
            dayMonth=getDayInMonth(i);
            qasa2.edit().putLong("vreme"+dayMonth, Double.doubleToRawLongBits(0)).commit();

            qasa2.edit().putLong("rastojanje"+dayMonth, Double.doubleToRawLongBits(0)).commit();

            qasa2.edit().putLong("kalorije"+dayMonth, Double.doubleToRawLongBits(0)).commit();
        }

    }

    /**
     * Clears the twelve month buckets for time, calories and distance.
     */
    private void resetGraphDataYear() {


        qasa2.edit().putLong("januarVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("februarVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("martVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("aprilVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("majVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("junVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("julVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("avgustVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("septembarVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("oktobarVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("novembarVreme", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("decembarVreme", Double.doubleToRawLongBits(0)).commit();


        qasa2.edit().putLong("januarKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("februarKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("martKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("aprilKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("majKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("junKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("julKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("avgustKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("septembarKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("oktobarKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("novembarKalorije", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("decembarKalorije", Double.doubleToRawLongBits(0)).commit();


        qasa2.edit().putLong("januarRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("februarRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("martRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("aprilRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("majRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("junRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("julRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("avgustRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("septembarRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("oktobarRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("novembarRastojanje", Double.doubleToRawLongBits(0)).commit();
        qasa2.edit().putLong("decembarRastojanje", Double.doubleToRawLongBits(0)).commit();

    }


    /**
     * Chooses the TTS language: the device language if it is de, fr, it, pt, es or ru, otherwise
     * US English with engLang set. If the chosen language lacks data or is unsupported, it retries
     * with US English. isVoiceSupported records whether the final choice works.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            if (tts != null) {
                String trLang = Locale.getDefault().getLanguage();

                if (trLang.equalsIgnoreCase("de")) {
                    Locale loc = new Locale("de");
                    locLangResult = tts.setLanguage(loc);
                } else if (trLang.equalsIgnoreCase("fr")) {
                    Locale loc = new Locale("fr");
                    locLangResult = tts.setLanguage(loc);
                } else if (trLang.equalsIgnoreCase("it")) {
                    Locale loc = new Locale("it");
                    locLangResult = tts.setLanguage(loc);
                } else if (trLang.equalsIgnoreCase("pt")) {
                    Locale loc = new Locale("pt");
                    locLangResult = tts.setLanguage(loc);
                } else if (trLang.equalsIgnoreCase("es")) {
                    Locale loc = new Locale("es");
                    locLangResult = tts.setLanguage(loc);
                } else if (trLang.equalsIgnoreCase("ru")) {
                    Locale loc = new Locale("ru");
                    locLangResult = tts.setLanguage(loc);
                } else {

                    locLangResult = tts.setLanguage(Locale.US);
                    engLang = true;
                }


                if (locLangResult == TextToSpeech.LANG_MISSING_DATA
                        || locLangResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                    locLangResult = tts.setLanguage(Locale.US);
                    engLang = true;

                    if (locLangResult == TextToSpeech.LANG_MISSING_DATA
                            || locLangResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        isVoiceSupported = false;
                    } else {
                        isVoiceSupported = true;
                    }

                } else {
                    isVoiceSupported = true;
                }
            }
        }


        // The progress listener is attached only when voice works. Its onDone gives up the
        // transient audio focus that speakOut requested.
        if (status == TextToSpeech.SUCCESS && tts != null && isVoiceSupported) {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                // Implement tts UtteranceProgressListener
                @Override
                public void onDone(String utteranceId) {

                    am.abandonAudioFocus(mOnAudioFocusChangeListener);


                }

                @Override
                public void onError(String utteranceId) {
                }

                @Override
                public void onStart(String utteranceId) {
                }
            });
        }


    }



    /**
     * Called every second by the Handler loop. It speaks only while voice is supported and
     * switched on and the session is running and not paused. A window test plus the isSpeakOutTime
     * latch make each interval produce a single announcement.
     */
    private void speakOut() {

        if (isVoiceSupported) {
            if (isVoiceOn && isTrainingStarted && !isAutoPaused && !isCyclingPaused) {

                try{

                    // Elapsed seconds come from the chronometer base, so paused time stays
                    // excluded once the base has been restored.
                    long seconds = (SystemClock.elapsedRealtime() - mChronometer.getBase())/1000;

                    // Time mode: the window is the first three seconds of each interval, and the
                    // latch is re-armed once more than 20 s of it have passed. Example with a 120
                    // s interval: second 21 re-arms, 120 speaks, 121 and 122 stay silent, and 141
                    // re-arms again.
                    if(intervalType==1){ //time
                        shouldSpeak = (seconds % speakTimeInterval) < 3 && seconds > 2;
                        resetSpeak = (seconds % speakTimeInterval) > 20;

                    }else { //distance

                        // Distance mode: the window is the first 0.3 of each interval, and leaving
                        // it re-arms the latch. Example with a 2 km interval: 2.1 km speaks, 2.2
                        // km stays silent, and 2.4 km re-arms.
                        if (units.equalsIgnoreCase("Metric")) {
                            shouldSpeak = (distanceKmGPS % speakDistanceInterval) < 0.3 && distanceKmGPS > 0.3;
                            resetSpeak = (distanceKmGPS % speakDistanceInterval) > 0.3;

                        } else {
                            distanceMiGPS = distanceKmGPS*0.621371;
                            shouldSpeak = (distanceMiGPS % speakDistanceInterval) < 0.3 && distanceMiGPS > 0.3;
                            resetSpeak = (distanceMiGPS % speakDistanceInterval) > 0.3;
                        }
                    }


                    if (shouldSpeak) {
                        if (isSpeakOutTime) {

                            String toSpeakText = "0"; //0 because it's String,not int

                            // seconds / 60 is whole-number division, so minutes holds whole
                            // minutes. Half a minute is added only when the remainder is exactly
                            // 30. Example: 150 s gives 2.0 and then 2.5.
                            float minutes = seconds / 60;
                            int secondsDelimiter = (int) (seconds - (minutes*60));
                            if (secondsDelimiter == 30) {
                                minutes = (float) (minutes + 0.5);
                            }

                            String distanceForSpeak = "";

                            // Builds the distance, speed and pace phrases in the chosen unit. Pace
                            // is elapsed minutes divided by distance. Example: 30 min over 10 km
                            // gives "3.0" minutes per km; with no distance yet it is "0".
                            if (units.equalsIgnoreCase("Imperial")) {

                                //Distance is in km, so it is converted to miles
                                if (engLang) {
                                    distanceForSpeak = String.format(Locale.US, "%.2f", distanceKmGPS*0.621371) + " " + getResources().getString(R.string.miles_v);
                                    speedForVoice = String.format(Locale.US, "%.1f", speedGPS*0.621371) + " " + getResources().getString(R.string.miles_per_hour_v);

                                    if (distanceKmGPS > 0) {
                                        paceForVoice = String.format(Locale.US, "%.1f", (SystemClock.elapsedRealtime() - mChronometer.getBase()) / 60000.0 / (distanceKmGPS*0.621371)) + " " + getResources().getString(R.string.minutes_per_mile_v);
                                    } else {
                                        paceForVoice = "0 " + getResources().getString(R.string.minutes_per_mile_v);
                                    }

                                }else{
                                    distanceForSpeak = String.format(Locale.US, "%.2f", distanceKmGPS*0.621371) + " " + getResources().getString(R.string.miles_v2);
                                    speedForVoice = String.format(Locale.US, "%.1f", speedGPS*0.621371) + " " + getResources().getString(R.string.miles_per_hour_v2);

                                    if (distanceKmGPS > 0) {
                                        paceForVoice = String.format(Locale.US, "%.1f", (SystemClock.elapsedRealtime() - mChronometer.getBase()) / 60000.0 / (distanceKmGPS*0.621371)) + " " + getResources().getString(R.string.minutes_per_mile_v2);
                                    } else {
                                        paceForVoice = "0 " + getResources().getString(R.string.minutes_per_mile_v2);
                                    }
                                }

                            } else {

                                if (engLang) {
                                    distanceForSpeak = String.format(Locale.US, "%.2f", distanceKmGPS) + " " + getResources().getString(R.string.kilometer_v);
                                    speedForVoice = String.format(Locale.US, "%.1f", speedGPS) + " " + getResources().getString(R.string.kilometers_per_hour_v);

                                    if (distanceKmGPS > 0) {
                                        paceForVoice = String.format(Locale.US, "%.1f", (SystemClock.elapsedRealtime() - mChronometer.getBase()) / 60000.0 / distanceKmGPS) + " " + getResources().getString(R.string.minutes_per_kilometer_v);
                                    } else {
                                        paceForVoice = "0 " + getResources().getString(R.string.minutes_per_kilometer_v);
                                    }
                                }

                                else{
                                    distanceForSpeak = String.format(Locale.US, "%.2f", distanceKmGPS) + " " + getResources().getString(R.string.kilometer_v2);
                                    speedForVoice = String.format(Locale.US, "%.1f",speedGPS) + " " + getResources().getString(R.string.kilometers_per_hour_v2);

                                    if (distanceKmGPS > 0) {
                                        paceForVoice = String.format(Locale.US, "%.1f", (SystemClock.elapsedRealtime() - mChronometer.getBase()) / 60000.0 / distanceKmGPS) + " " + getResources().getString(R.string.minutes_per_kilometer_v2);
                                    } else {
                                        paceForVoice = "0 " + getResources().getString(R.string.minutes_per_kilometer_v2);
                                    }
                                }

                            }

                            // toSpeakText starts as the sentinel "0", meaning nothing has been
                            // said yet. Each enabled item either begins the sentence or is
                            // appended after ", ". Example: distance plus calories gives the
                            // distance phrase followed by the burned-calories phrase.
                            if (isVoiceDistanceOn) {
                                if (toSpeakText.equalsIgnoreCase("0")) {
                                    if (engLang) {
                                        toSpeakText = getResources().getString(R.string.You_ride_bicycle_v) + " " + distanceForSpeak;
                                    }else{
                                        toSpeakText = getResources().getString(R.string.You_ride_bicycle_v2) + " " + distanceForSpeak;
                                    }
                                } else {
                                    if (engLang) {
                                        toSpeakText = "0" + ", " + getResources().getString(R.string.and_ride_bicycle_v) + " " + distanceForSpeak;
                                    }else{
                                        toSpeakText = "0" + ", " + getResources().getString(R.string.and_ride_bicycle_v2) + " " + distanceForSpeak;
                                    }
                                }
                            }

                            if (isVoiceTimeOn) {
                                if (toSpeakText.equalsIgnoreCase("0")) {
                                    if (engLang) {
                                        toSpeakText = getResources().getString(R.string.You_ride_bicycle_v) + " " + minutes + " " + getResources().getString(R.string.minutes_v);
                                    }else{
                                        toSpeakText = getResources().getString(R.string.You_ride_bicycle_v2) + " " + minutes + " " + getResources().getString(R.string.minutes_v2);
                                    }
                                } else {
                                    if (engLang) {
                                        toSpeakText += ", " + getResources().getString(R.string.it_took_you_v) + " " + minutes + " " + getResources().getString(R.string.minutes_v);
                                    }else{
                                        toSpeakText += ", " + getResources().getString(R.string.it_took_you_v2) + " " + minutes + " " + getResources().getString(R.string.minutes_v2);
                                    }
                                }
                            }

                            if (isVoiceSpeedOn) {
                                if (toSpeakText.equalsIgnoreCase("0")) {
                                    if (engLang) {
                                        toSpeakText = getResources().getString(R.string.Your_speed_is_v) + " " + speedForVoice;
                                    }else{
                                        toSpeakText = getResources().getString(R.string.Your_speed_is_v2) + " " + speedForVoice;
                                    }
                                } else {
                                    if (engLang) {
                                        toSpeakText += ", " + getResources().getString(R.string.Your_speed_is_v) + " " + speedForVoice;
                                    }else{
                                        toSpeakText += ", " + getResources().getString(R.string.Your_speed_is_v2) + " " + speedForVoice;
                                    }
                                }
                            }

                            if (isVoicePaceOn) {
                                if (toSpeakText.equalsIgnoreCase("0")) {
                                    if (engLang) {
                                        toSpeakText = getResources().getString(R.string.Your_pace_is_v) + " " + paceForVoice;
                                    }else{
                                        toSpeakText = getResources().getString(R.string.Your_pace_is_v2) + " " + paceForVoice;
                                    }
                                } else {
                                    if (engLang) {
                                        toSpeakText += ", " + getResources().getString(R.string.Your_pace_is_v) + " " + paceForVoice;
                                    }else{
                                        toSpeakText += ", " + getResources().getString(R.string.Your_pace_is_v2) + " " + paceForVoice;
                                    }
                                }
                            }

                            if (isVoiceCaloriesOn) {
                                if (toSpeakText.equalsIgnoreCase("0")) {
                                    if (engLang) {
                                        toSpeakText = getResources().getString(R.string.You_burned_v) + " " + String.format(Locale.US, "%.1f", caloriesGPS) + " " + getResources().getString(R.string.calories_v);
                                    }else {
                                        toSpeakText = getResources().getString(R.string.You_burned_v2) + " " + String.format(Locale.US, "%.1f", caloriesGPS) + " " + getResources().getString(R.string.calories_v2);
                                    }
                                } else {
                                    if (engLang) {
                                        toSpeakText += ", " + getResources().getString(R.string.and_burned_v) + " " + String.format(Locale.US, "%.1f", caloriesGPS) + " " + getResources().getString(R.string.calories_v);
                                    }else{
                                        toSpeakText += ", " + getResources().getString(R.string.and_burned_v2) + " " + String.format(Locale.US, "%.1f", caloriesGPS) + " " + getResources().getString(R.string.calories_v2);
                                    }
                                }
                            }

                            // Speaks only if some item was added. It first requests transient,
                            // duck-allowed focus on the music stream. QUEUE_FLUSH drops any speech
                            // still pending.
                            if (!toSpeakText.equalsIgnoreCase("0")) { // != 0
                                am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                                tts.speak(toSpeakText, TextToSpeech.QUEUE_FLUSH, mHashMap);
                            }

                            // Closes the latch, so the remaining ticks of the same window stay
                            // silent.
                            isSpeakOutTime = false;
                        }
                    }else{
                        // Outside the window, re-arms the latch once the reset condition holds.
                        if (resetSpeak) {
                            isSpeakOutTime = true;
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }

    }


    /**
     * Clears the map and redraws the start circle and the whole polyline. The circle's z-index of
     * 2 keeps it above the line at 1. Nothing happens without a map or a polyline.
     */
    private void drawRoute(){
        if(mMap!=null && pLine!=null){
            mMap.clear();
            // create marker
            mMap.addCircle(new CircleOptions()
                    .center(circleLaLn)
                    .strokeColor(Color.argb(255,255,255,255))
                    .radius(12)
                    .fillColor(Color.GREEN))
                    .setZIndex(2);

            // Adding line to map
            mMap.addPolyline(pLine).setZIndex(1);

        }
    }



    /**
     * Shows the live values, converting km to miles with 0.621371 for Imperial. String.format uses
     * the device locale here, so the decimal separator may differ from the Locale.US values that
     * are stored.
     */
    private void sendLocationToUI() {
        if (units.equalsIgnoreCase("Imperial")) {
            tvDistance.setText(String.format("%.2f", (distanceKmGPS*0.621371)));
            tvCalories.setText(String.format("%.1f", caloriesGPS));
            tvSpeed.setText(String.format("%.1f", (speedGPS*0.621371)));

        } else {
            tvDistance.setText(String.format("%.2f", distanceKmGPS));
            tvCalories.setText(String.format("%.1f", caloriesGPS));
            tvSpeed.setText(String.format("%.1f", speedGPS));
        }
    }


    /**
     * Maps accuracy to an indicator level: 0 is searching, above 30 bad, above 15 up to 30 fair,
     * above 0 up to 15 good. Example: 20 gives fair. The signalGPS check skips reloading an image
     * that is already shown.
     */
    private void setGPSIndicator(float accuracy) {

        if (accuracy == 0 && signalGPS != 0) {
            //no signal (0) Searching
            signalGPS = 0;
            gpsSignalIv.setImageResource(R.drawable.gps_searching);
        } else if (accuracy > 30 && signalGPS != 1) {
            //bad (1) >30
            signalGPS = 1;
            gpsSignalIv.setImageResource(R.drawable.gps_bad);
        } else if (accuracy > 15 && accuracy <= 30 && signalGPS != 2) {
            // fair(2) 15-30
            signalGPS = 2;
            gpsSignalIv.setImageResource(R.drawable.gps_fair);
        } else if (accuracy > 0 && accuracy <= 15 && signalGPS != 3) {
            // good (3) 1-15
            signalGPS = 3;
            gpsSignalIv.setImageResource(R.drawable.gps_good);
        }

    }



    /**
     * Turns a day of the month from 1 to 31 into the word used in daily chart keys. Any other
     * number gives an empty string.
     */
    public String getDayInMonth(int dayInt) {
        String dayMonth="";

        if (dayInt == 1) {
            dayMonth = "prvi";
        } else if (dayInt == 2) {
            dayMonth = "drugi";
        } else if (dayInt == 3) {
            dayMonth = "treci";
        } else if (dayInt == 4) {
            dayMonth = "cetvrti";
        } else if (dayInt == 5) {
            dayMonth = "peti";
        } else if (dayInt == 6) {
            dayMonth = "sesti";
        } else if (dayInt == 7) {
            dayMonth = "sedmi";
        } else if (dayInt == 8) {
            dayMonth = "osmi";
        } else if (dayInt == 9) {
            dayMonth = "deveti";
        } else if (dayInt == 10) {
            dayMonth = "deseti";
        } else if (dayInt == 11) {
            dayMonth = "jedanaesti";
        } else if (dayInt == 12) {
            dayMonth = "dvanaesti";
        } else if (dayInt == 13) {
            dayMonth = "trinaesti";
        } else if (dayInt == 14) {
            dayMonth = "cetrnaesti";
        } else if (dayInt == 15) {
            dayMonth = "petnaesti";
        } else if (dayInt == 16) {
            dayMonth = "sesnaesti";
        } else if (dayInt == 17) {
            dayMonth = "sedamnaesti";
        } else if (dayInt == 18) {
            dayMonth = "osamnaesti";
        } else if (dayInt == 19) {
            dayMonth = "devetnaesti";
        } else if (dayInt == 20) {
            dayMonth = "dvadeseti";
        } else if (dayInt == 21) {
            dayMonth = "dvadesetprvi";
        } else if (dayInt == 22) {
            dayMonth = "dvadesetdrugi";
        } else if (dayInt == 23) {
            dayMonth = "dvadesettreci";
        } else if (dayInt == 24) {
            dayMonth = "dvadesetcetvrti";
        } else if (dayInt == 25) {
            dayMonth = "dvadesetpeti";
        } else if (dayInt == 26) {
            dayMonth = "dvadesetsesti";
        } else if (dayInt == 27) {
            dayMonth = "dvadesetsedmi";
        } else if (dayInt == 28) {
            dayMonth = "dvadesetosmi";
        } else if (dayInt == 29) {
            dayMonth = "dvadesetdeveti";
        } else if (dayInt == 30) {
            dayMonth = "trideseti";
        } else if (dayInt == 31) {
            dayMonth = "tridesetprvi";
        }

        return dayMonth;
    }




    /**
     * Receives GPSService broadcasts, on the main thread since it is registered without a Handler.
     * It copies the extras into the shared session fields and updates the indicator, whatever the
     * pause state.
     */
    private class MyGPSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            caloriesGPS = intent.getDoubleExtra("caloriesGPS", 0);
            distanceKmGPS = intent.getDoubleExtra("distanceKmGPS", 0);
            speedGPS = intent.getDoubleExtra("speedGPS", 0);
            lng = intent.getDoubleExtra("lng", 0);
            lat = intent.getDoubleExtra("lat", 0);
            accuracy = intent.getFloatExtra("accuracyGPS", 0);
            newLocationTime = System.currentTimeMillis();

            setGPSIndicator(accuracy);

            // A fix has arrived, so a no-GPS dialog that may be showing is dismissed.
            if(iSGPSDialogShown){ //the no-GPS dialog was shown
                if (alertDialogGPS != null) {
                    try {
                        alertDialogGPS.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // During a manual pause, fixes neither extend the route nor count towards bins or
            // goals. The copied values above still reach the display.
            if (!isCyclingPaused) {
                if (!isAutoPaused) {

                    // The first tracked fix after auto-pause restores the chronometer from the
                    // stored offset, so time spent auto-paused is not counted.
                    if(isPaused){
                        isPaused = false;
                        mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenCyclingAutoPaused);
                        mChronometer.start();
                    }

                    laln = new LatLng(lat, lng); // our location
                    latLon_i++;

                    // Instantiating PolylineOptions to draw polyline
                    if (isFirstPolyline) {
                        isFirstPolyline = false;

                        if (pLine == null) {
                            pLine = new PolylineOptions();
                        }
                    }


                    // Only every second fix is stored and joined to the polyline. Example: with
                    // fixes 1 to 4, points 2 and 4 are stored and one segment runs from 2 to 4.
                    if ((latLon_i % 2) == 0) {

                        latLonArray.add(laln);

                        if (previousLaLn != null && pLine!=null) {
                            // Adding coordinates to the PolylineOptions.
                            pLine.add(previousLaLn, laln).width(15).color(Color.BLUE);
                        }

                        previousLaLn = laln; // update



                    }

                    // The camera follows each fix at zoom 16. The first fix on the map places the
                    // start circle. After that, every fourteenth fix redraws the whole route, but
                    // only while the fragment is resumed; 14 is even, so that fix has just been
                    // added.
                    if (mMap != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(laln));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
                        if (firstPoint) {
                                // create marker
                            circleLaLn = laln;
                            firstPoint = false;
                            mMap.addCircle(new CircleOptions()
                                    .center(circleLaLn)
                                    .strokeColor(Color.argb(255,255,255,255))
                                    .radius(12)
                                    .fillColor(Color.GREEN))
                                    .setZIndex(2);


                        } else if ((latLon_i % 14) == 0) {
                            if (!isCyclingPaused && !isAutoPaused){
                                if(isScreenOn){
                                    drawRoute();
                                }

                            }


                        }

                    }

                    if (maxSpeedGPS < speedGPS) {
                        maxSpeedGPS = speedGPS;
                    }

                    // Elapsed minutes for the time goal, taken from the chronometer base. Example:
                    // 90000 ms gives 1.5.
                    timeMiliSecGPS = SystemClock.elapsedRealtime() - mChronometer.getBase();
                    timeMinutesGPS = (double) (timeMiliSecGPS / 1000) / 60;
                    refreshOtherGoals(caloriesGPS, distanceKmGPS, timeMinutesGPS);


                    // Counts the fix in a speed band. Imperial bands are below 7, 7 to 16, and
                    // above 16 mph after converting with 0.62137; metric bands are below 10, 10 to
                    // 25, and above 25. Example: 12 is medium in metric, and 12 × 0.62137 ≈ 7.46
                    // is medium in Imperial.
                    if (units.equalsIgnoreCase("Imperial")) {

                        if ((speedGPS*0.62137) < 7) {
                            lowSpeedGPS++;
                        } else if ((speedGPS*0.62137) >= 7 && (speedGPS*0.62137) <= 16) {
                            mediumSpeedGPS++;
                        } else if ((speedGPS*0.62137) > 16) {
                            highSpeedGPS++;
                        }

                    }else {
                        if (speedGPS < 10) {
                            lowSpeedGPS++;
                        } else if (speedGPS >= 10 && speedGPS <= 25) {
                            mediumSpeedGPS++;
                        } else if (speedGPS > 25) {
                            highSpeedGPS++;
                        }
                    }

                }else {

                    //autopause on
                    if(!isPaused){
                        isPaused = true;
                        timeWhenCyclingAutoPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
                        mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenCyclingAutoPaused);
                        mChronometer.stop();
                    }


                }
            }else {
                //if pause button is pressed
                //do nothing

            }



            // Refreshes the readouts on every broadcast during a session, paused or not.
            if (isTrainingStarted) {

                    sendLocationToUI();


            }

        }
    }


}
