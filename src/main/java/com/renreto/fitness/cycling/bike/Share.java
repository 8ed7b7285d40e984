/*
 * Builds a shareable picture of one finished workout: its statistics are shown over a map or image
 * background, and that container is captured as a JPEG and offered to other apps. onCreate reads
 * the workout from the launching Intent, fills the three statistic slots, wires every control to
 * its listener, starts a background thread and asks the MapView for its map. Once the map arrives,
 * onMapReady pads and styles it and calls drawRoute, which turns routePoints into a polyline plus
 * camera bounds and hands them to a RouteAnimator timer. Sharing goes from takeScreenshot, which
 * captures the container and passes the bitmap to a worker thread, to saveAndShareImage, which
 * writes a cache file and posts a send Intent back to the UI thread. Each activity lifecycle
 * callback also forwards to the MapView, as that view requires.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.RouteAnimator;
import unnamed.DataLoadThread;
import unnamed.ButtonClickListener;
import unnamed.ShareButtonListener;
import unnamed.ShareEventListener;
import unnamed.PaceSelectedListener;
import unnamed.WindowInsetsHelper;
import unnamed.LayoutClickListener;
import unnamed.PermissionChecker;
import unnamed.LabelHelper;
import unnamed.StatisticsSlots;
import unnamed.StatsData;
import unnamed.DelayedTask;
import unnamed.BitmapSaveTask;
import unnamed.ActionClickListener;
import unnamed.DataLoaderThread;
import unnamed.DismissListener;

public class Share extends BaseActivity implements OnMapReadyCallback {
    /**
     * Static, so it outlives any single instance; onResume passes it to a loader thread only when
     * pendingShare is set.
     */
    public static String pendingPath = "";

    public MapView mapView;
    /**
     * Codes "2", "3" and "4" pick satellite, terrain and hybrid in applyMapStyle, and any other
     * value picks normal; onCreate overwrites this from an extra, so it is null when the extra is
     * absent.
     */
    public String mapType = "0";
    /**
     * Raw list whose items are cast to LatLng; drawRoute draws nothing while it is null.
     */
    public ArrayList routePoints;
    public ArrayList markerPoints;
    public ArrayList extraPoints;
    public GoogleMap googleMap;
    public LatLng startPoint, finishPoint;
    public ImageView mapBackgroundView, imageBackgroundView, backgroundImageView, routeImageView;
    public TextView mapBackgroundLabel, imageBackgroundLabel;
    public SwitchCompat showRouteSwitch, showStartFinishSwitch;
    /**
     * When hideBackgroundWhileCapturing is true, takeScreenshot puts backgroundBitmap back into
     * backgroundImageView and hides that view after every capture attempt, including one that
     * throws.
     */
    public boolean darkMode, showImageOption = true, shareInProgress = false, hideBackgroundWhileCapturing = true, pendingShare = false, captureFailed = false;
    public Bitmap backgroundBitmap;
    /**
     * routeRevision is bumped by drawRoute and onDestroy; mapWidth is the screen width minus 20dp
     * and also becomes the height of statsContainer.
     */
    public int zoneRadius, mapWidth, routeRevision = 0;
    public double zoneLongitude, zoneLatitude;
    public WindowInsetsHelper edgeToEdgeHelper;
    public RelativeLayout photoChooser, statsContainer;
    // Timer that draws the route; cancelled before the route is drawn again.
    public CountDownTimer routeAnimationTimer;
    // Shows the workout statistics in the three value slots.
    public StatisticsSlots statsPresenter;
    public final ShareEventListener eventListener = new ShareEventListener(this);
    public AlertDialog loadingDialog;
    // Shown when the shared image cannot be created.
    public AlertDialog errorDialog;

    /**
     * Returns null for a view that has not been laid out yet (zero width or height); otherwise an
     * ARGB_8888 copy costing 4 bytes per pixel, e.g. 1025×1025 takes about 4.2 MB.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(
                    view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Does nothing while the activity is finishing or destroyed, or while this dialog is already
     * up, so repeated failures never stack dialogs.
     */
    public final void showErrorDialog() {
        if (isFinishing() || isDestroyed()) return;
        if (errorDialog != null && errorDialog.isShowing()) return;
        View v = getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
        FrameLayout iconContainer = v.findViewById(R.id.dialogIconContainer);
        ImageView icon = v.findViewById(R.id.dialogIcon);
        TextView title = v.findViewById(R.id.dialogTitle);
        TextView message = v.findViewById(R.id.dialogMessage);
        AppCompatButton negative = v.findViewById(R.id.dialogNegativeButton);
        AppCompatButton positive = v.findViewById(R.id.dialogPositiveButton);
        // The negative button is hidden, leaving a single acknowledge button.
        negative.setVisibility(View.GONE);
        iconContainer.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.dialog_delete_background)));
        icon.setImageResource(R.drawable.ic_dialog_warning);
        title.setText(R.string.errorLoadingImageTitle);
        message.setText(R.string.errorLoadingImageText);
        positive.setText(R.string.OK);
        positive.setBackgroundResource(R.drawable.bg_dialog_button_delete);
        // Kept in a field so onDestroy can detach its listener and dismiss it.
        errorDialog = new AlertDialog.Builder(this, R.style.ConfirmationDialogTheme).setView(v).create();
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        positive.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        errorDialog.setOnDismissListener(new DismissListener(this, (byte) 19));
        errorDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        edgeToEdgeHelper = new WindowInsetsHelper((byte) 21);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layShare));
        WindowInsetsHelper.setupWindow(this);

        // One preferences file serves both the statistic slots and the zone values read further
        // down.
        SharedPreferences sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        mapView = findViewById(R.id.mapRep);

        TextView date, val1, val2, val3, val1units, val2units, val3units, val1name, val2name, val3name, title;
        RelativeLayout showRouteLayout, mapTypeLayout, showStartFinishLayout, workoutData;
        LinearLayout mapBackgroundLayout, imageBackgroundLayout;
        ImageView ivBack, ivShare;
        View split1;
        Spinner mapTypeSpinner;

        StatsData statsData;
        Intent intent = getIntent();
        // Missing double extras fall back to 0 and missing string extras come back null.
        String units = intent.getStringExtra("units");
        double distanceD = intent.getDoubleExtra("distance", 0);
        double durationD = intent.getDoubleExtra("duration", 0);
        String dateString = intent.getStringExtra("date");
        String pace = intent.getStringExtra("pace");
        intent.getIntExtra("id", -1);
        double calories = intent.getDoubleExtra("calories", 0);
        double avgSpeed = intent.getDoubleExtra("avgSpeed", 0);
        double maxSpeed = intent.getDoubleExtra("maxSpeed", 0);
        double elevationGain = intent.getDoubleExtra("elevationGain", 0);
        double elevationLoss = intent.getDoubleExtra("elevationLoss", 0);
        mapType = intent.getStringExtra("mapType");
        darkMode = intent.getBooleanExtra("isDarkModeOn", false);
        statsContainer = findViewById(R.id.relBackground);
        date = findViewById(R.id.tvDate1);
        val1 = findViewById(R.id.tvValue1);
        val2 = findViewById(R.id.tvValue2);
        val3 = findViewById(R.id.tvValue3);
        val1units = findViewById(R.id.tvValue1Units);
        val2units = findViewById(R.id.tvValue2Units);
        val3units = findViewById(R.id.tvValue3Units);
        val1name = findViewById(R.id.tvValue1Name);
        val2name = findViewById(R.id.tvValue2Name);
        val3name = findViewById(R.id.tvValue3Name);
        mapBackgroundLayout = findViewById(R.id.linLayMapBackground);
        imageBackgroundLayout = findViewById(R.id.linLayImageBackground);
        mapTypeSpinner = findViewById(R.id.spMapType);
        photoChooser = findViewById(R.id.relLayChoosePhoto);
        showRouteLayout = findViewById(R.id.relLayShowRoute);
        showRouteSwitch = findViewById(R.id.swShowRoute);
        split1 = findViewById(R.id.ivSplit1);
        backgroundImageView = findViewById(R.id.ivBackgroundImage);
        routeImageView = findViewById(R.id.ivRoute);
        mapTypeLayout = findViewById(R.id.relLayMapType);
        showStartFinishLayout = findViewById(R.id.relLayShowStartAndFinish);
        showStartFinishSwitch = findViewById(R.id.swShowStartAndFinish);
        title = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        mapBackgroundView = findViewById(R.id.ivMapBackground);
        imageBackgroundView = findViewById(R.id.ivImageBackground);
        mapBackgroundLabel = findViewById(R.id.tvMapBackgroundText);
        imageBackgroundLabel = findViewById(R.id.tvImageBackgroundText);
        workoutData = findViewById(R.id.relLayWorkoutData);

        PermissionChecker.showTip(
                this,
                findViewById(R.id.tipShare),
                (ImageView) findViewById(R.id.ivShareStatsHelp),
                "r125_share_statistics_seen",
                R.string.r125_tip_share_statistics
        );
        statsPresenter = new StatisticsSlots(
                this,
                sharedPref,
                units,
                val1,
                val2,
                val3,
                val1units,
                val2units,
                val3units,
                val1name,
                val2name,
                val3name
        );
        statsData = new StatsData(
                distanceD,
                durationD,
                pace,
                calories,
                avgSpeed,
                maxSpeed,
                elevationGain,
                elevationLoss
        );
        statsPresenter.statsData = statsData;
        statsPresenter.populate();
        workoutData.setOnClickListener(new ActionClickListener(this, (byte) 19));
        title.setText(getResources().getText(R.string.share));
        // The switches only display state: clicks land on their enclosing rows, which get
        // listeners below.
        showRouteSwitch.setClickable(false);
        showRouteSwitch.setFocusable(false);
        showStartFinishSwitch.setClickable(false);
        showStartFinishSwitch.setFocusable(false);
        ivShare.setOnClickListener(new ShareButtonListener(this));
        ivBack.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        // Zone radius and coordinates default to 0 when never stored.
        zoneRadius = sharedPref.getInt("zoneRadius", 0);
        zoneLatitude = LabelHelper.getDoublePreference(0.0, sharedPref, "zoneLatitude");
        zoneLongitude = LabelHelper.getDoublePreference(0.0, sharedPref, "zoneLongitude");
        markerPoints = new ArrayList();
        extraPoints = new ArrayList();
        // Worked example: a 1080px screen at density 2.75 gives 20dp = 55px, so mapWidth = 1025;
        // with 10dp (about 28px) margins on each side the container is about 1024 wide and 1025
        // tall, so it is nearly square.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mapWidth = displayMetrics.widthPixels;
        mapWidth = mapWidth - dpToPx(20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mapWidth
        );
        params.setMargins(dpToPx(10), 0, dpToPx(10), 0);
        statsContainer.setLayoutParams(params);
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(
                this,
                R.array.mapType,
                android.R.layout.simple_spinner_item
        );
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Spinner entries come from the mapType array resource.
        mapTypeSpinner.setAdapter(arrayAdapter);
        mapTypeSpinner.setOnItemSelectedListener(new PaceSelectedListener(this, (byte) 6));
        mapBackgroundLayout.setOnClickListener(
                new LayoutClickListener(
                        this,
                        mapBackgroundLayout,
                        imageBackgroundLayout,
                        mapTypeSpinner,
                        mapTypeLayout,
                        showRouteLayout,
                        split1,
                        (byte) 0
                )
        );
        imageBackgroundLayout.setOnClickListener(
                new LayoutClickListener(
                        this,
                        mapBackgroundLayout,
                        imageBackgroundLayout,
                        mapTypeSpinner,
                        mapTypeLayout,
                        showRouteLayout,
                        split1,
                        (byte) 1
                )
        );
        photoChooser.setOnClickListener(new ButtonClickListener(this, (byte) 2));
        showRouteLayout.setOnClickListener(new ButtonClickListener(this, (byte) 3));
        DataLoadThread thread = new DataLoadThread(this, (byte) 1);
        thread.start();
        date.setText(dateString);
        showStartFinishLayout.setOnClickListener(new ButtonClickListener(this, (byte) 4));
        // MapView needs onCreate forwarded before getMapAsync; onMapReady runs later on the main
        // thread.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public final void onDestroy() {
        // Invalidate route drawing still in progress.
        routeRevision++;
        // The animator is stopped before the MapView is destroyed so it cannot keep drawing
        // afterwards.
        if (routeAnimationTimer != null) {
            routeAnimationTimer.cancel();
            routeAnimationTimer = null;
        }
        mapView.onDestroy();
        if (loadingDialog != null) {
            // Listeners are cleared before dismiss so that closing dialogs during teardown does
            // not run their dismiss callbacks.
            loadingDialog.setOnDismissListener(null);
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.setOnDismissListener(null);
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (statsPresenter != null) {
            // The presenter's dialog is held as a wider type and cast here before its listener is
            // cleared.
            AlertDialogWrapper dialog = (AlertDialogWrapper) statsPresenter.dialog;
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                ((AlertDialogWrapper) statsPresenter.dialog).dismiss();
                statsPresenter.dialog = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Bottom padding of 55dp moves the map's controls and the centre used for camera moves up,
        // keeping that strip of the map clear.
        googleMap.setPadding(0, 0, 0, dpToPx(55));
        // The style is applied before the route is drawn on the now-available map.
        applyMapStyle();
        drawRoute();
    }

    @Override
    public final void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        if (pendingShare) {
            // Cleared before the thread starts so later resumes do not repeat the same work.
            pendingShare = false;
            DataLoaderThread decodeThread = new DataLoaderThread(this, pendingPath, (byte) 6);
            decodeThread.start();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public final void onStop() {
        mapView.onStop();
        super.onStop();
    }

    /**
     * Rounds dp × density, e.g. 10dp at 2.625 is 26.25, which gives 26px; if reading the resources
     * throws, the unscaled dp value is returned.
     */
    public final int dpToPx(int dp) {
        try {
            float density = getResources().getDisplayMetrics().density;
            return Math.round((float) dp * density);
        } catch (Exception exception) {
            exception.printStackTrace();
            return dp;
        }
    }

    /**
     * The old timer is cancelled and the revision bumped before the readiness checks, so earlier
     * drawing stops even when nothing new can be drawn; no route is drawn until both routePoints
     * and googleMap are set.
     */
    public final void drawRoute() {
        if (routeAnimationTimer != null) {
            routeAnimationTimer.cancel();
            routeAnimationTimer = null;
        }
        // Invalidate route drawing still in progress.
        routeRevision++;
        if (routePoints == null || googleMap == null || isFinishing() || isDestroyed()) return;
        // Removes the previous polyline and any markers before redrawing.
        googleMap.clear();
        if (routePoints.size() > 0) {
            PolylineOptions polylineOptions = new PolylineOptions();
            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < routePoints.size(); i++) {
                polylineOptions.add((LatLng) routePoints.get(i));
                // Only every tenth point feeds the bounds, e.g. 25 points include indices 0, 10
                // and 20, which keeps the builder work small on long routes.
                if (i % 10 == 0) latLngBoundsBuilder.include((LatLng) routePoints.get(i));
            }
            polylineOptions.color(getColor(R.color.routeLineColor));
            // Width is in screen pixels, not dp.
            polylineOptions.width(15);

            // Copies of the first and last points are stored for the start and finish options.
            startPoint = new LatLng(((LatLng) routePoints.get(0)).latitude, ((LatLng) routePoints.get(0)).longitude);
            finishPoint = new LatLng(((LatLng) LabelHelper.getFromEnd(1, routePoints)).latitude, ((LatLng) LabelHelper.getFromEnd(1, routePoints)).longitude);
            // The point from LabelHelper.getFromEnd(1, ...) is added separately because the sampling
            // above can skip it.
            latLngBoundsBuilder.include((LatLng) LabelHelper.getFromEnd(1, routePoints));
            LatLngBounds latLngBounds = latLngBoundsBuilder.build();
            // The animator gets the finished options, bounds and points; its start() result is
            // kept so the next drawRoute or onDestroy can cancel it.
            routeAnimationTimer = new RouteAnimator(
                    this,
                    polylineOptions,
                    latLngBounds,
                    routePoints
            ).start();
        }
    }

    /**
     * Captures the statistics container as it is currently laid out, including the map or
     * background image shown in it.
     */
    public final void takeScreenshot() {
        Bitmap bitmap;
        try {
            bitmap = captureView(statsContainer);
        } catch (Exception exception) {
            exception.printStackTrace();
            captureFailed = false;
            showErrorDialog();
            return;
        } finally {
            // Runs after both success and exception, so the background view is always reset when
            // this option is on.
            if (hideBackgroundWhileCapturing) {
                backgroundImageView.setImageBitmap(backgroundBitmap);
                backgroundImageView.setVisibility(View.INVISIBLE);
            }
        }
        // A view that has not been laid out gives null and leads to the same error dialog as an
        // exception.
        if (bitmap == null) {
            captureFailed = false;
            showErrorDialog();
            return;
        }

        // Further work on the bitmap happens on a worker thread rather than the UI thread.
        DataLoaderThread thread = new DataLoaderThread(this, bitmap, (byte) 5);
        thread.start();
    }

    public final void applyMapStyle() {
        // Returns without changes until the map exists and a type code is known.
        if (googleMap == null || mapType == null) return;
        if (mapType.equalsIgnoreCase("2")) googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        else if (mapType.equalsIgnoreCase("3")) googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        else if (mapType.equalsIgnoreCase("4")) googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        else googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The raw style resource depends only on darkMode, which comes from the launching Intent.
        if (darkMode)
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this,
                            R.raw.night_mode_json
                    )
            );
        else
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this,
                            R.raw.normal_mode_json
                    )
            );
    }

    /**
     * May run off the UI thread: both the success path and the failure path hand their UI work to
     * runOnUiThread, and any exception on the way ends in the failure task.
     */
    public final void saveAndShareImage(Bitmap bitmap) {
        try {
            File imagesFolder = new File(getCacheDir(), "images");

            // mkdirs is attempted only when the folder is missing, and its failure aborts the
            // share.
            if (!imagesFolder.exists() && !imagesFolder.mkdirs()) {
                throw new IOException("Cannot create image directory");
            }

            // A single fixed name, so each share overwrites the previous image in the cache.
            File imageFile = new File(imagesFolder, "image.jpg");

            // try-with-resources closes the stream before the URI is built, so the file is
            // complete when it is shared; quality 100 is the highest JPEG setting.
            try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    throw new IOException("Image compression failed");
                }
            }

            // The authority packageName + ".fileprovider" must match a FileProvider declared in
            // the manifest, or getUriForFile throws and the failure path runs.
            Uri uri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".fileprovider",
                    imageFile
            );

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // Grants the receiving app temporary read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            runOnUiThread(new BitmapSaveTask(this, shareIntent, (byte) 12));

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new DelayedTask(this, (byte) 14));
        }
    }
}
