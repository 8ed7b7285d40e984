/*
 * Plays a recorded bike ride back as an animated map, with optional screen recording. Once the map
 * is ready, startPreview jumps the camera through up to six route points on satellite or hybrid
 * maps. showNextScreen then either opens a dialog when recording was requested or starts a
 * six-second countdown. During playback, updateRouteProgress grows the route polyline, moves a dot
 * marker, raises max-speed and max-elevation badges, and pauses at up to three photo points.
 * startPointAnimation and advanceAnimation share animationToken and animating, so callbacks left
 * over from an earlier pause can check isCurrentAnimation and do nothing. showFinalState ends
 * playback with a summary, while stopRecording, onRecordingStopped and finishWithVideo coordinate
 * with RecordAnimationService through intents and a broadcast receiver.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.ActionRunnable;
import unnamed.ActivityLauncher;
import unnamed.AlertDialogWrapper;
import unnamed.AnimationTimer;
import unnamed.BaseActivity;
import unnamed.BlurEffects;
import unnamed.CameraStepRunnable;
import unnamed.DataLoadThread;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.DismissListener;
import unnamed.ExifReader;
import unnamed.ExifTag;
import unnamed.FinalStateTimer;
import unnamed.HideAnimationListener;
import unnamed.InitThread;
import unnamed.InsetsCompat;
import unnamed.LabelHelper;
import unnamed.MapInfoWindowAdapter;
import unnamed.PermissionContract;
import unnamed.PermissionResultCallback;
import unnamed.PointAnimationRunnable;
import unnamed.PreviewRunnable;
import unnamed.ReceiverRegistrar;
import unnamed.RecordingStartCountdown;
import unnamed.ShareReceiver;
import unnamed.StopCountdownTimer;
import unnamed.ViewClickListener;
import unnamed.ViewInsetsApplier;
import unnamed.ViewTagHolder;
import unnamed.VideoMapLoadedListener;
import unnamed.WindowControllerApi30;
import unnamed.WindowControllerCompat;
import unnamed.WindowInsetsHelper;

/**
 * The GoogleMap arrives through onMapReady after onCreate calls mapView.getMapAsync, so every
 * map-using method checks googleMap for null or runs only after that callback.
 */
public class Report1Video extends BaseActivity implements OnMapReadyCallback {

    /**
     * Lead and look-ahead distance in route points. A photo point starts three indices before its
     * index, the drawn window extends three points past routeIndex, the preview bearing looks
     * three points ahead, and advanceAnimation counts frames in steps of three.
     */
    private static final int ANIM_POINT_STEP = 3;
    /**
     * Largest number of points kept in one polyline pair before addRoutePoint flushes it and
     * begins a new chunk.
     */
    private static final int ROUTE_SEGMENT_SIZE = 150;
    /**
     * Upper bound on preview camera stops. Fewer are used when the route or keyIndices list is
     * shorter.
     */
    private static final int PREVIEW_POINT_COUNT = 6;
    /**
     * showNextScreen retries every 100 ms, so 50 retries cap the wait at roughly five seconds.
     */
    private static final int PREVIEW_MAX_RETRIES = 50;
    /**
     * Duration of the camera move that frames the whole route in showFinalState.
     */
    private static final int FINAL_STATE_CAMERA_DURATION_MS = 3000;
    /**
     * Camera move time in startPointAnimation. The photo runnable is posted at 1050 ms, just after
     * this move ends.
     */
    private static final int POINT_CAMERA_SETTLE_DELAY_MS = 1000;

    public static String sharedText = "";

    public TextView distanceText, speedText, durationText, videoTitleText, videoDateText, weatherText, videoTwoText, videoOneText, videoThreeText, videoFourText, distanceCurrentText, elevationValueText;
    public ImageView videoOneIcon, videoTwoIcon, videoThreeIcon, videoFourIcon, recordingIcon, backButton;
    public LinearLayout appIconLayout, videoOneLayout, videoTwoLayout, videoThreeLayout, videoFourLayout, titleLayout;
    /**
     * Up to three decoded photos per point (A, B, C). startPointAnimation queues the non-null ones
     * and recycleBitmaps frees them and sets them back to null.
     */
    public Bitmap pointOneBitmapA, pointOneBitmapB, pointOneBitmapC, pointTwoBitmapA, pointTwoBitmapB, pointTwoBitmapC, pointThreeBitmapA, pointThreeBitmapB, pointThreeBitmapC;
    public Intent intent;
    // Which point (1-3) is currently being shown
    public byte pointType = 0;
    // Route index the camera moves to for the current point
    public int cameraPointIndex = 0;
    /**
     * Position inside bitmapQueue. startPointAnimation resets it to 0 each time a point begins.
     */
    public int bitmapIndex = 0;
    public GoogleMap googleMap;
    public MapView mapView;
    /**
     * Collects route coordinates for framing. build() throws when no point was included, which is
     * why both users wrap it in try/catch with a fallback camera.
     */
    public LatLngBounds.Builder routeBounds;
    public SharedPreferences prefs;
    /**
     * distanceKm and avgSpeedValue are divided by 1.609344 for miles and mph, maxElevationValue is
     * multiplied by 3.28084 for feet, and temperature is converted from Celsius in
     * populateSummary.
     */
    public double distanceKm, avgSpeedValue, maxSpeedValue, maxElevationValue, statValue, temperature;
    public int videoId;
    public String startTime, stopTime, dateString, durationString, units, videoTitle, note1, note2, note3;
    public String selectedImage1a, selectedImage1b, selectedImage1c, selectedImage2a, selectedImage2b, selectedImage2c, selectedImage3a, selectedImage3b, selectedImage3c;
    public LatLng startLocation, stopLocation, maxSpeedPosition, maxElevationPosition;
    public Marker pointOneMarker, pointTwoMarker, pointThreeMarker, maxSpeedMarker, maxElevationMarker, currentMarker;
    public boolean privacyZone, hasPointOne, hasPointTwo, hasPointThree;
    public boolean pointOneShown = false;
    public boolean pointTwoShown = false;
    public boolean pointThreeShown = false;
    public int maxElevationIndex, maxSpeedIndex, pointOneIndex, pointTwoIndex, pointThreeIndex;
    /**
     * Per-photo display time, chosen from the queue size in startPointAnimation: 3000 ms for one
     * photo, 1800 ms for two, 1400 ms for three.
     */
    public short frameDelay = 3000;
    /**
     * Milliseconds per animation step. onCreate maps animSpeedSetting 0..6 onto 200..80 ms in
     * steps of 20; any other value keeps 140.
     */
    public short stepDelay = 140;
    /**
     * Camera bearing of the current key segment, set in updateRouteProgress and reused when the
     * camera moves to a photo point.
     */
    public float bearing = 0.0f;
    public float lastBearing = 0.0f;
    /**
     * Index into keyIndices of the segment the camera is currently flying along. It only
     * increases.
     */
    public int currentSegment = 0;
    /**
     * Untyped lists read as LatLng (routePoints), Float (elevations, distances) and Integer
     * (keyIndices) through casts. A wrong element type fails with ClassCastException at the cast
     * site.
     */
    public ArrayList routePoints, routeValues, elevations, distances, keyIndices, pointBitmaps;
    public FrameLayout hudContainer;
    public ImageView hudBackground, hudImage;
    public TextView hudText;
    public LineChart lineChart2;
    public View layoutElevationHud;
    /**
     * Route index compared against the max-speed, max-elevation and photo-point indices in
     * updateRouteProgress.
     */
    public int currentIndex = 0;
    public int animSpeedSetting = 3;
    public int animResolution = 1;
    public int weatherType, locationType, cameraDuration;
    /**
     * Defaults to satellite. The preview only runs for satellite or hybrid maps.
     */
    public int mapType = 2;
    /**
     * dataSet3 and focusEntry3 are the chart data set and marker entry that updateProgressUi moves
     * along the elevation chart.
     */
    public LineDataSet dataSet3;
    public Entry focusEntry3;
    public boolean recordingActive = false;
    public boolean isRecordingVideo = false;
    /**
     * Subtracted from the remaining point count when advanceAnimation sizes the next countdown.
     */
    public int pendingPoints = 0;
    /**
     * animationRunning and animating are both set while a photo point is shown. startCountdown
     * refuses to start while either is true.
     */
    public boolean animationRunning = false;
    /**
     * Total length of the next AnimationTimer, recomputed in advanceAnimation after each photo
     * point.
     */
    public int animationDuration;
    public int maxElevationStartIndex = 0;
    public int maxSpeedStartIndex = 0;
    public String maxElevationText;
    public String maxSpeedText;
    public boolean maxSpeedShown = false;
    public boolean maxElevationShown = false;
    public AnimationTimer countdownTimer, countdownTimerTwo;
    public RecordingStartCountdown recordingTimer;
    public FinalStateTimer finishTimer;
    public StopCountdownTimer recordingCountdown;
    public BitmapDescriptor maxSpeedIcon, maxSpeedActiveIcon, maxElevationIcon, maxElevationActiveIcon, startIcon, stopIcon, photoIcon, photoActiveIcon;
    public BitmapDescriptor dotIcon;
    public MediaProjectionManager projectionManager;
    public AlertDialogWrapper infoDialog;
    public AlertDialogWrapper nextScreenDialog;
    public WindowInsetsHelper insetsHelper;
    public AlertDialog exitDialog;
    public AlertDialog errorDialog;
    public AlertDialog deleteDialog;
    public Dialog screenDialog;
    public boolean previewDone = false;
    /**
     * Longest edge allowed for decoded photos. onCreate replaces it with the larger window
     * dimension, capped at 1280.
     */
    public int maxBitmapSize = 1080;
    /**
     * Photos queued for the point currently on screen. It is cleared when the point ends or the
     * activity is destroyed.
     */
    public final ArrayList bitmapQueue = new ArrayList<>();
    public int previewRetries = 0;
    /**
     * Incremented whenever a point animation starts, the final state is shown, or the activity is
     * destroyed. A callback holding an older value fails isCurrentAnimation.
     */
    public int animationToken = 0;
    public boolean animating = false;
    public boolean finished = false;
    /**
     * volatile so that a write made on another thread is seen by showNextScreen on the main
     * thread. Once true, showNextScreen stops waiting.
     */
    public volatile boolean previewCancelled = false;
    /**
     * Divisor for chart progress in updateProgressUi. The default of 1 keeps the division finite
     * before a real value is set.
     */
    public int progressMax = 1;
    /**
     * Sentinels that force the first updateProgressUi call to write the chart, the elevation text
     * and the distance text.
     */
    public int lastProgressIndex = -1;
    public long lastUpdateTime = 0L;
    public long lastElevationValue = Long.MIN_VALUE;
    public long lastDistanceValue = Long.MIN_VALUE;
    /**
     * Outline and colour polylines of the chunk being extended. Both are nulled when a chunk is
     * flushed, so the next draw creates a fresh pair.
     */
    public Polyline routeOutlinePolyline;
    public Polyline routeLinePolyline;
    /**
     * Every outline (A) and colour line (B) ever added, kept so clearRoutePolylines can remove
     * them all from the map.
     */
    public final ArrayList routeSegmentsA = new ArrayList<>();
    public final ArrayList routeSegmentsB = new ArrayList<>();
    /**
     * Points of the chunk being drawn. After a flush it restarts with the previous chunk's last
     * point so consecutive chunks join.
     */
    public final ArrayList currentSegmentPoints = new ArrayList<>();
    /**
     * Last route index already added to the polyline. -1 means nothing is drawn, and the next
     * update then adds its whole window.
     */
    public int lastDrawnIndex = -1;
    /**
     * Route indices the preview camera visits, in order, with consecutive duplicates dropped.
     */
    public final ArrayList previewIndices = new ArrayList<>();
    public Handler mainHandler;
    public Handler previewHandler;
    public Handler mapHandler;
    public Handler stopHandler;
    public CameraStepRunnable previewRunnable;
    public CameraStepRunnable previewRunnableTwo;
    public ActionRunnable previewDelayRunnable;
    public PreviewRunnable previewTimeout;
    public int previewStep = 0;
    public boolean previewActive = false;
    public boolean previewFinished = false;
    /**
     * Recording state flags: recordingStopPending and recordingStopping track a stop request, and
     * stopInProgress lets only the first of onRecordingStopped or finishWithVideo act.
     */
    public boolean recordingStopPending = false;
    public boolean recordingStopping = false;
    public boolean receiverRegistered = false;
    public boolean stopInProgress = false;
    public Uri videoUri;
    public ActionRunnable stopRunnable;
    public long stopScheduledAt = 0L;
    /**
     * Reused scratch locations for bearingTo between two route points, so no new Location objects
     * are created per segment.
     */
    public Location fromLocation, toLocation;
    /**
     * Registered in onStart and unregistered in onStop for the three animation-recording broadcast
     * actions.
     */
    public final ShareReceiver broadcastReceiver = new ShareReceiver(this, (byte) 3);
    public final ActivityLauncher permissionLauncher = registerForResult(new PermissionContract((byte) 3), new PermissionResultCallback(this, (byte) 11));

    /**
     * Null-tolerant. It cancels both the legacy Animation and any ViewPropertyAnimator, removing
     * the listener first so a cancelled animator cannot run an end action afterwards. Translation
     * is reset so a later showView starts from zero.
     */
    public static void hideView(View view) {
        if (view == null) {
            return;
        }

        view.clearAnimation();
        view.animate()
                .setListener(null)
                .cancel();
        view.setTranslationX(0f);
        view.setVisibility(View.GONE);
    }

    /**
     * Makes the view visible, then slides it in from its own width to the right over 500 ms. If
     * the view has not been laid out, its width is 0 and it simply appears.
     */
    public static void showView(View view) {
        view.clearAnimation();
        view.setTranslationX(0f);
        view.setVisibility(View.VISIBLE);
        Animation slide = new TranslateAnimation(view.getWidth(), 0, 0, 0);
        slide.setDuration(500);
        slide.setFillAfter(false);
        view.startAnimation(slide);
    }

    /**
     * A view that is not visible is set to GONE at once. A visible one slides out to the right
     * over 500 ms, and HideAnimationListener receives the animation events.
     */
    public static void hideViewAnimated(View view) {
        view.clearAnimation();
        view.setTranslationX(0f);

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }

        Animation slide = new TranslateAnimation(0, view.getWidth(), 0, 0);
        slide.setDuration(500);
        slide.setFillAfter(false);
        view.startAnimation(slide);
        slide.setAnimationListener(new HideAnimationListener(view));
    }

    /**
     * Animates alpha to 1 and translationY to 0 after the given delay. Callers must first set the
     * starting alpha and offset, or nothing visible happens.
     */
    public static void fadeInView(View view, long delay) {
        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(delay)
                .setDuration(450L)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Rasterises a drawable at its intrinsic size into an ARGB bitmap for a marker. Sizes are
     * clamped to at least 1, since drawables without an intrinsic size report -1. A null drawable
     * yields the azure default marker.
     */
    public final BitmapDescriptor getMarkerIcon(int drawableResId) {
        Drawable drawable = getDrawable(drawableResId);
        if (drawable == null) {
            return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
        }

        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Decodes a photo in two passes: bounds first, then a subsampled decode. It applies the EXIF
     * rotation and finally scales so neither edge exceeds maxBitmapSize. Any failure returns null.
     */
    public final Bitmap loadScaledBitmap(String photoPath) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the image dimensions without allocating pixels. Non-positive sizes mean
            // the file is not a decodable image.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // The helper picks the subsample factor for a maxBitmapSize square. Clamping to 1
            // guards against a zero or negative result.
            decodeOptions.inSampleSize = Math.max(1, WindowInsetsHelper.calculateInSampleSize(bounds, maxBitmapSize, maxBitmapSize));
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap orientedSource = BitmapFactory.decodeFile(photoPath, decodeOptions);
            if (orientedSource == null) {
                return null;
            }

            // Rotation sits in its own try block, so an unreadable EXIF block leaves the unrotated
            // bitmap in use instead of failing the whole load.
            try {
                ExifReader exif = new ExifReader(photoPath);
                ExifTag orientationTag = exif.getAttribute("Orientation");
                int orientation;
                if (orientationTag != null) {
                    try {
                        // Orientation is read with the file's own byte order. A non-numeric value
                        // falls back to 1, which means no rotation.
                        orientation = orientationTag.getIntValue(exif.byteOrder);
                    } catch (NumberFormatException e) {
                        orientation = 1;
                    }
                } else {
                    orientation = 1;
                }
                // EXIF orientation: 6 = 90°, 3 = 180°, 8 = 270°
                float rotationDegrees = orientation == 6 ? 90f
                    : orientation == 3 ? 180f
                    : orientation == 8 ? 270f
                    : 0f;
                // Rotating by 90 or 270 swaps width and height, so the size limit below is checked
                // on the rotated bitmap.
                if (rotationDegrees != 0f) {
                    Matrix rotationMatrix = new Matrix();
                    rotationMatrix.postRotate(rotationDegrees);
                    Bitmap rotatedSource = Bitmap.createBitmap(
                            orientedSource,
                            0,
                            0,
                            orientedSource.getWidth(),
                            orientedSource.getHeight(),
                            rotationMatrix,
                            true
                    );
                    // The source is recycled only when createBitmap returned a different object,
                    // because recycling the returned bitmap itself would make it unusable.
                    if (rotatedSource != orientedSource) {
                        orientedSource.recycle();
                    }
                    orientedSource = rotatedSource;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int actualWidth = orientedSource.getWidth();
            int actualHeight = orientedSource.getHeight();
            if (actualWidth <= maxBitmapSize && actualHeight <= maxBitmapSize) {
                return orientedSource;
            }

            // Uniform scale that fits both edges. Example: a 2000×1500 bitmap with limit 1080
            // gives min(0.54, 0.72) = 0.54, which becomes 1080×810.
            float scale = Math.min(maxBitmapSize  / (float) actualWidth,
                    maxBitmapSize  / (float) actualHeight);
            int targetWidth = Math.max(1, Math.round(actualWidth * scale));
            int targetHeight = Math.max(1, Math.round(actualHeight * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(orientedSource, targetWidth, targetHeight, true);
            if (scaled != orientedSource) {
                orientedSource.recycle();
            }
            return scaled;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts density-independent pixels to pixels. Example: 20 dp at density 3.0 gives 60 px.
     */
    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Advances the visible route to a route index: it adds new points to the polyline, moves the
     * dot marker, raises or retires the speed and elevation badges, starts photo points, and turns
     * the camera at key indices. It returns early without a map or with fewer than two points.
     */
    public final void updateRouteProgress(int routeIndex) {
        if (googleMap == null || routePoints == null || routePoints.size() < 2) {
            return;
        }
        // Clamped drawing window. Example: with 100 points, routeIndex 10 gives 10..13, and
        // routeIndex 98 gives 98..99.
        int animationStart = Math.max(0, Math.min(routeIndex, routePoints.size() - 1));
        int animationEnd = Math.max(animationStart, Math.min(routeIndex + 3, routePoints.size() - 1));
        int routeColor = getColor(com.renreto.fitness.cycling.bike.R.color.routeLineColor);

        // A window ending before the last drawn index means playback went backwards, so the whole
        // route is cleared and redrawn from this window.
        if (lastDrawnIndex >= 0 && animationEnd < lastDrawnIndex) {
            clearRoutePolylines();
        }

        // Later calls add only indices after lastDrawnIndex, so overlapping windows never add a
        // point twice. Example: lastDrawnIndex 13 and routeIndex 11 add only index 14.
        if (lastDrawnIndex < 0) {
            for (int i = animationStart; i <= animationEnd; i++) {
                addRoutePoint((LatLng) routePoints.get(i), routeColor);
            }
        } else {
            int safeStart = Math.max(lastDrawnIndex + 1, animationStart);
            if (safeStart <= animationEnd) {
                for (int i = safeStart; i <= animationEnd; i++) {
                    addRoutePoint((LatLng) routePoints.get(i), routeColor);
                }
            }
        }
        lastDrawnIndex = animationEnd;
        drawRoutePolyline(routeColor);

        // The dot marker sits at the leading end of the drawn window, not at routeIndex.
        LatLng currentLocation = (LatLng) routePoints.get(animationEnd);
        if (currentMarker == null) {
            // The dot icon is built once and cached. It is a 20 dp bitmap with three circles: a
            // route-coloured halo of radius 8 dp at alpha 70, a white ring of 5.8 dp, and a 3.8 dp
            // route-coloured core.
            if (dotIcon == null) {
                int bitmapSize = Math.round(dpToPx(20f));
                Bitmap dot = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dot);
                float center = bitmapSize / 2f;

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);

                paint.setColor(Color.argb(70,
                        Color.red(routeColor),
                        Color.green(routeColor),
                        Color.blue(routeColor)));
                canvas.drawCircle(center, center, dpToPx(8f), paint);

                paint.setColor(Color.WHITE);
                canvas.drawCircle(center, center, dpToPx(5.8f), paint);

                paint.setColor(routeColor);
                canvas.drawCircle(center, center, dpToPx(3.8f), paint);

                dotIcon = BitmapDescriptorFactory.fromBitmap(dot);
            }

            // z-index 20 keeps the dot above the route polylines, which sit at 11 and 12.
            currentMarker = googleMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .anchor(0.5f, 0.5f)
                    .icon(dotIcon)
                    .flat(false)
                    .draggable(false)
                    .zIndex(20f));
        } else {
            currentMarker.setVisible(true);
            currentMarker.setPosition(currentLocation);
        }

        // Badges are checked only when routeIndex is a multiple of 24, and at most one branch runs
        // per check, with max speed taking precedence. Example: maxSpeedIndex 300 opens the badge
        // for currentIndex 288..312.
        if (routeIndex % 24 == 0) {
            if (currentIndex >= maxSpeedIndex - 12
                    && currentIndex <= maxSpeedIndex + 12
                    && !maxSpeedShown) {
                maxSpeedStartIndex = currentIndex;
                maxSpeedShown = true;
                if (units.equalsIgnoreCase("Imperial")) {
                    // Converts km/h to mph, so 40 km/h shows as 24.9 mph. %,.1f formats with the
                    // default locale's grouping and decimal separators.
                    maxSpeedText = String.format("%,.1f", maxSpeedValue / 1.609344) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.mph);
                } else {
                    maxSpeedText = String.format("%,.1f", maxSpeedValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.kph);
                }
                videoOneText.setText(maxSpeedText);
                // The marker is created on first use and restyled afterwards, so repeat visits
                // never add a second max-speed marker.
                if (maxSpeedMarker == null) {
                    maxSpeedMarker = googleMap.addMarker(new MarkerOptions()
                            .position(maxSpeedPosition)
                            .anchor(0.5f, 1f)
                            .title(getResources().getString(com.renreto.fitness.cycling.bike.R.string.MAX_SPEED))
                            .snippet(maxSpeedText)
                            .icon(getMaxSpeedIcon(true))
                            .zIndex(20f));
                } else {
                    maxSpeedMarker.setTitle(getResources().getString(com.renreto.fitness.cycling.bike.R.string.MAX_SPEED));
                    maxSpeedMarker.setSnippet(maxSpeedText);
                    maxSpeedMarker.setIcon(getMaxSpeedIcon(true));
                    maxSpeedMarker.setZIndex(20f);
                }
                videoOneIcon.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.max_speed_white);
                showView(videoOneLayout);
            } else if (currentIndex >= maxElevationIndex - 12
                    && currentIndex <= maxElevationIndex + 12
                    && !maxElevationShown) {
                maxElevationStartIndex = currentIndex;
                maxElevationShown = true;
                if (units.equalsIgnoreCase("Imperial")) {
                    // Metres to feet: 1000 m shows as 3,280.8 feet.
                    maxElevationText = String.format("%,.1f", maxElevationValue * 3.28084) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.feet);
                } else {
                    maxElevationText = String.format("%,.1f", maxElevationValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.m);
                }
                videoTwoText.setText(maxElevationText);
                if (maxElevationMarker == null) {
                    maxElevationMarker = googleMap.addMarker(new MarkerOptions()
                            .position(maxElevationPosition)
                            .anchor(0.5f, 1f)
                            .title(getResources().getString(com.renreto.fitness.cycling.bike.R.string.maxElevation))
                            .snippet(maxElevationText)
                            .icon(getMaxElevationIcon(true))
                            .zIndex(20f));
                } else {
                    maxElevationMarker.setTitle(getResources().getString(com.renreto.fitness.cycling.bike.R.string.maxElevation));
                    maxElevationMarker.setSnippet(maxElevationText);
                    maxElevationMarker.setIcon(getMaxElevationIcon(true));
                    maxElevationMarker.setZIndex(20f);
                }
                videoTwoIcon.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.max_elev_white);
                showView(videoTwoLayout);
            } else if (maxSpeedShown && currentIndex > maxSpeedStartIndex + 30) {
                showMaxSpeedMarker();
                maxSpeedStartIndex = 0;
                maxSpeedShown = false;
                hideViewAnimated(videoOneLayout);
            }
            else if (maxElevationShown && currentIndex > maxElevationStartIndex + 30) {
                showMaxElevationMarker();
                maxElevationStartIndex = 0;
                maxElevationShown = false;
                hideViewAnimated(videoTwoLayout);
            }
        }

        // A photo point starts three indices early (pointOneIndex 200 triggers at 197) and only
        // once. The return skips the camera turn for this step, and point one is checked before
        // two and three, so at most one starts per call.
        if (hasPointOne && currentIndex >= Math.max(0, pointOneIndex - ANIM_POINT_STEP) && !pointOneShown) {
            pointOneShown = true;
            startPointAnimation(1);
            return;
        }

        if (hasPointTwo && currentIndex >= Math.max(0, pointTwoIndex - ANIM_POINT_STEP) && !pointTwoShown) {
            pointTwoShown = true;
            startPointAnimation(2);
            return;
        }

        if (hasPointThree && currentIndex >= Math.max(0, pointThreeIndex - ANIM_POINT_STEP)&& !pointThreeShown) {
            pointThreeShown = true;
            startPointAnimation(3);
            return;
        }

        // The camera turns toward the next key index when routeIndex is 0 or within 2 of the
        // current key index, the current segment is not the last one, and the next key index lies
        // inside the route.
        if ((currentSegment < keyIndices.size() - 1) && (routeIndex == 0 || (routeIndex >= ((Integer) keyIndices.get(currentSegment)).intValue() - 2 && routeIndex <= ((Integer) keyIndices.get(currentSegment)).intValue() + 2)) && ((Integer) keyIndices.get(currentSegment + 1)).intValue() < routePoints.size()) {
            fromLocation.setLatitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment)).intValue())).latitude);
            fromLocation.setLongitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment)).intValue())).longitude);
            toLocation.setLatitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment + 1)).intValue())).latitude);
            toLocation.setLongitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment + 1)).intValue())).longitude);
            currentSegment++;
            bearing = fromLocation.bearingTo(toLocation);
            int nextSegmentIndex = ((Integer) keyIndices.get(currentSegment)).intValue();
            int previousSegmentIndex = ((Integer) keyIndices.get(currentSegment - 1)).intValue();
            int segmentLength = nextSegmentIndex - previousSegmentIndex;
            // Both operands are integers, so the division truncates. Example: stepDelay 140 gives
            // 46, and a 60-point segment gives 2760 ms of camera travel.
            cameraDuration = (stepDelay / 3) * segmentLength;
            // Failures of animateCamera are logged without stopping the route update.
            try {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment)).intValue()))
                        .zoom(16.5f)
                        .tilt(35.0f)
                        .bearing(bearing)
                        .build()), cameraDuration, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the preview fly-over. Removing the timeout and the map-loaded callback keeps either
     * from firing for a step that no longer exists. previewFinished makes later startPreview calls
     * go straight to showNextScreen.
     */
    public final void stopAnimation() {
        if (previewTimeout != null && mapHandler != null) {
            mapHandler.removeCallbacks(previewTimeout);
            previewTimeout = null;
        }

        if (googleMap != null) {
            googleMap.setOnMapLoadedCallback(null);
        }

        previewActive = false;
        previewFinished = true;
        fitCameraToRoute();
        showNextScreen();
    }

    /**
     * Resumes route playback after a photo point. Calls carrying a stale token are ignored. It
     * clears pending photo runnables, deactivates the pin, and sizes the next countdown from the
     * points left.
     */
    public final void advanceAnimation(int point, int token) {
        if (!isCurrentAnimation(token)) return;

        // animating must be false before startCountdown, which returns early while it is set.
        animating = false;

        if (previewRunnable != null) {
            mainHandler.removeCallbacks(previewRunnable);
            previewRunnable = null;
        }
        if (previewRunnableTwo != null) {
            mainHandler.removeCallbacks(previewRunnableTwo);
            previewRunnableTwo = null;
        }

        setPinActive(point, false);
        bitmapQueue.clear();

        // Photos are freed only while recording. Otherwise the bitmaps stay loaded.
        if (isRecordingVideo) {
            recycleBitmaps(point);
        }

        if (routePoints == null || routePoints.isEmpty()) {
            animationDuration = stepDelay;
        } else {
            // Example: 1000 points and pendingPoints 400 give framesA = 997 - 400 = 597, framesB =
            // ceil(597/3) + 2 = 201, so the duration is max(280, 201×140) = 28140 ms at stepDelay
            // 140.
            int framesA = Math.max(0, Math.max(0, routePoints.size() - ANIM_POINT_STEP) - pendingPoints);

            int framesB = (int) Math.ceil(framesA / (double) ANIM_POINT_STEP) + 2;

            animationDuration = Math.max(stepDelay * 2, framesB * stepDelay);
        }

        animationRunning = false;
        // No new countdown is started once the activity is finishing, destroyed or already in its
        // final state.
        if (!isFinishing() && !isDestroyed() && !finished) {
            startCountdown();
        }
    }

    /**
     * Shows the ride summary once. The finished flag makes repeat calls return. Bumping the token
     * and clearing every main-handler callback stops any photo step still pending.
     */
    public final void showFinalState() {
        if (finished) return;
        finished = true;
        animationRunning = false;
        animating = false;
        animationToken++;

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        cancelViewAnimations();
        // The moving dot is removed and a stop pin is placed at the route end with z-index 9,
        // above the inactive badge and photo pins.
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        if (stopIcon == null) {
            stopIcon = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_stop);
        }
        googleMap.addMarker(
                new MarkerOptions()
                        .position(stopLocation)
                        .anchor(0.5f, 1f)
                        .icon(stopIcon)
                        .zIndex(9f)
        );
        showMaxSpeedMarker();
        showMaxElevationMarker();
        // Frames the whole route with 120 px padding. If the bounds cannot be built, the camera
        // centres on the middle route point at zoom 15.
        try {
            LatLngBounds bounds = routeBounds.build();
            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 120),
                    FINAL_STATE_CAMERA_DURATION_MS,
                    null
            );
        } catch (Exception e) {
            int mid = routePoints.size() / 2;
            googleMap.moveCamera(CameraUpdateFactory.newLatLng((LatLng) routePoints.get(mid)));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
        }
        // All four info layouts are hidden, then relabelled as duration, distance, average speed
        // and max elevation for the summary.
        hideView(videoOneLayout);
        hideView(videoTwoLayout);
        hideView(videoThreeLayout);
        hideView(videoFourLayout);
        videoOneIcon.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.time_white);
        videoOneText.setText(durationString);
        videoTwoIcon.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.distance_white);
        videoThreeIcon.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.max_speed_white);
        videoFourIcon.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.max_elev_white);
        if (units.equalsIgnoreCase("Imperial")) {
            videoTwoText.setText(String.format("%,.1f", distanceKm / 1.609344) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.mi));
            videoThreeText.setText(String.format("%,.1f", avgSpeedValue / 1.609344) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.mph));
            videoFourText.setText(String.format("%,.1f", maxElevationValue * 3.28084) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.feet));
        } else {
            videoTwoText.setText(String.format("%,.1f", distanceKm) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.km));
            videoThreeText.setText(String.format("%,.1f", avgSpeedValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.kph));
            videoFourText.setText(String.format("%,.1f", maxElevationValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.m));
        }
        // Moves the chart marker and the HUD texts to three points before the end of the elevation
        // list.
        updateProgressUi(elevations.size() - ANIM_POINT_STEP);
        // While recording, the keep-screen-on flag stays until stopRecording or onRecordingStopped
        // clears it.
        if (!isRecordingVideo) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        finishTimer = new FinalStateTimer(this);
        finishTimer.start();
    }

    /**
     * Lazily builds and caches both icon variants. The active one is used while the badge is open,
     * the inactive one afterwards.
     */
    public final BitmapDescriptor getMaxElevationIcon(boolean active) {
        if (active) {
            BitmapDescriptor local = maxElevationActiveIcon;
            if (local == null) {
                local = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_max_elevation_active);
                maxElevationActiveIcon = local;
            }
            return local;
        }
        BitmapDescriptor local = maxElevationIcon;
        if (local == null) {
            local = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_max_elevation);
            maxElevationIcon = local;
        }
        return local;
    }

    public final BitmapDescriptor getMaxSpeedIcon(boolean active) {
        if (active) {
            BitmapDescriptor local = maxSpeedActiveIcon;
            if (local == null) {
                local = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_max_speed_active);
                maxSpeedActiveIcon = local;
            }
            return local;
        }
        BitmapDescriptor local = maxSpeedIcon;
        if (local == null) {
            local = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_max_speed);
            maxSpeedIcon = local;
        }
        return local;
    }

    /**
     * Photo pins use the active icon at z-index 20 while their point plays and the inactive icon
     * at 7 otherwise (see setPinActive).
     */
    public final BitmapDescriptor getPhotoIcon(boolean active) {
        if (active) {
            BitmapDescriptor local = photoActiveIcon;
            if (local == null) {
                local = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_photo_active);
                photoActiveIcon = local;
            }
            return local;
        }
        BitmapDescriptor local = photoIcon;
        if (local == null) {
            local = getMarkerIcon(com.renreto.fitness.cycling.bike.R.drawable.video_pin_photo);
            photoIcon = local;
        }
        return local;
    }

    /**
     * Sets up edge-to-edge insets, reads the ride from the intent, builds the photo HUD overlay,
     * and starts the map and two worker threads. A missing id returns before any view is looked
     * up, so later lifecycle methods must tolerate null fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renreto.fitness.cycling.bike.R.layout.activity_report1_video);
        insetsHelper = new WindowInsetsHelper((byte) 21);
        WindowInsetsHelper.applyInsets(this,
                findViewById(com.renreto.fitness.cycling.bike.R.id.layReport1Video));
        WindowInsetsHelper.setupWindow(this);

        View rootView = findViewById(com.renreto.fitness.cycling.bike.R.id.layReport1Video);
        WindowInsetsHelper.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarContrastEnforced(false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        InsetsCompat decorInsets = new InsetsCompat(decorView);
        WindowControllerCompat controller;
        // API 35 and above use WindowControllerApi30; lower levels use WindowControllerCompat.
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new WindowControllerApi30(window, decorInsets);
        } else {
            controller = new WindowControllerCompat(window, decorInsets);
        }
        ((WindowInsetsController) controller.insetsController).hide(2 & ~8);
        controller.updateBehavior();
        InsetsCompat insetsListener = new InsetsCompat((byte) 17);
        WeakHashMap viewMap = ViewTagHolder.viewMap;
        ViewInsetsApplier.setOnApplyWindowInsetsListener(rootView, insetsListener);
        rootView.requestApplyInsets();

        intent = getIntent();
        videoId = intent.getIntExtra("id", -1);
        // The id extra defaults to -1, so a missing id ends setup here.
        if (videoId < 0) {
            finishLater();
            return;
        }

        startTime = intent.getStringExtra("startTime");
        stopTime = intent.getStringExtra("stopTime");
        dateString = intent.getStringExtra("date");
        maxSpeedValue = intent.getDoubleExtra("maxSpeed", 0d);
        units = intent.getStringExtra("units");
        distanceKm = intent.getDoubleExtra("distance",0);
        avgSpeedValue = intent.getDoubleExtra("avgSpeed",0);
        durationString = intent.getStringExtra("duration");
        privacyZone=intent.getBooleanExtra("privacyZone",false);
        mapType = intent.getIntExtra("mapTypeForAnimation",GoogleMap.MAP_TYPE_SATELLITE);
        animSpeedSetting = intent.getIntExtra("animSpeed",3);
        animResolution = intent.getIntExtra("animResolution",1);
        isRecordingVideo = intent.getBooleanExtra("isRecordingVideo", false);
        appIconLayout = (LinearLayout) findViewById(com.renreto.fitness.cycling.bike.R.id.linLayAppIcon);
        videoOneLayout = (LinearLayout) findViewById(com.renreto.fitness.cycling.bike.R.id.linLayVideo1);
        videoOneText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideo1);
        videoOneIcon = (ImageView) findViewById(com.renreto.fitness.cycling.bike.R.id.ivVideo1);
        distanceText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvDistance);
        durationText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvDuration);
        speedText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvSpeed);
        videoTwoLayout = (LinearLayout) findViewById(com.renreto.fitness.cycling.bike.R.id.linLayVideo2);
        videoTwoText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideo2);
        videoTwoIcon = (ImageView) findViewById(com.renreto.fitness.cycling.bike.R.id.ivVideo2);
        videoThreeLayout = (LinearLayout) findViewById(com.renreto.fitness.cycling.bike.R.id.linLayVideo3);
        videoThreeText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideo3);
        videoThreeIcon = (ImageView) findViewById(com.renreto.fitness.cycling.bike.R.id.ivVideo3);
        videoFourLayout = (LinearLayout) findViewById(com.renreto.fitness.cycling.bike.R.id.linLayVideo4);
        videoFourText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideo4);
        videoFourIcon = (ImageView) findViewById(com.renreto.fitness.cycling.bike.R.id.ivVideo4);
        backButton = (ImageView) findViewById(com.renreto.fitness.cycling.bike.R.id.ivBack);
        videoTitleText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideoTitle);
        videoDateText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideoDate);
        weatherText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvWeather1);
        titleLayout = (LinearLayout) findViewById(com.renreto.fitness.cycling.bike.R.id.linLayTitle);
        lineChart2 = (LineChart) findViewById(com.renreto.fitness.cycling.bike.R.id.lineChart2);
        layoutElevationHud = findViewById(com.renreto.fitness.cycling.bike.R.id.layoutElevationHud);
        distanceCurrentText= (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideoDistanceCurrent);
        elevationValueText = (TextView) findViewById(com.renreto.fitness.cycling.bike.R.id.tvVideoElevationValue);

        // The HUD is built in code and added to the window content above the layout. The 40 dp
        // elevation draws it on top, and setClickable keeps touches from reaching the map below.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        mainHandler = new Handler(getMainLooper());
        hudContainer = new FrameLayout(this);
        hudContainer.setVisibility(View.GONE);
        hudContainer.setBackgroundColor(Color.BLACK);
        hudContainer.setClickable(true);
        hudContainer.setElevation(dpToPx(40f));

        hudBackground = new ImageView(this);
        hudBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hudBackground.setAlpha(0.70f);

        // Blur requires RenderEffect, available from API 31. Older devices show the background
        // image unblurred at 70% alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            float blurX = dpToPx(18f);
            float blurY = dpToPx(18f);
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            hudBackground.setRenderEffect(BlurEffects.createBlur(blurX, blurY));
        }
        hudContainer.addView(hudBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View dimmer = new View(this);
        dimmer.setBackgroundColor(Color.argb(90, 0, 0, 0));
        hudContainer.addView(dimmer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        hudImage = new ImageView(this);
        hudImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 76 dp bottom margin leaves room for the caption, which sits 26 dp above the bottom
        // edge.
        ViewGroup.MarginLayoutParams iconLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconLp.setMargins(Math.round(dpToPx(12f)), Math.round(dpToPx(34f)),
                Math.round(dpToPx(12f)), Math.round(dpToPx(76f)));
        hudContainer.addView(hudImage, iconLp);

        hudText = new TextView(this);
        hudText.setTextColor(Color.WHITE);
        hudText.setTextSize(15f);
        hudText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        hudText.setGravity(Gravity.CENTER);
        hudText.setMaxLines(2);
        hudText.setPadding(Math.round(dpToPx(16f)), Math.round(dpToPx(9f)),
                Math.round(dpToPx(16f)), Math.round(dpToPx(9f)));
        GradientDrawable hudTextBg = new GradientDrawable();
        hudTextBg.setColor(Color.parseColor("#E0162A43"));
        hudTextBg.setCornerRadius(dpToPx(20f));
        hudTextBg.setStroke(Math.max(1, Math.round(dpToPx(1f))), Color.parseColor("#9A8CE0"));

        hudText.setBackground(hudTextBg);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textLp.setMargins(Math.round(dpToPx(24f)), 0,
                Math.round(dpToPx(24f)), Math.round(dpToPx(26f)));
        hudContainer.addView(hudText, textLp);

        content.addView(hudContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Maximum point image size follows the larger window dimension, capped at 1280
        try {
            Rect windowBounds = getWindowManager()
                    .getCurrentWindowMetrics()
                    .getBounds();
            // Example: a 1080×2400 window gives min(1280, 2400) = 1280, and a 600×1000 window
            // gives 1000.
            maxBitmapSize = Math.min(1280, Math.max(
                    windowBounds.width(),
                    windowBounds.height()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (animSpeedSetting){
            case 0: stepDelay = 200; break;
            case 1: stepDelay = 180; break;
            case 2: stepDelay = 160; break;
            case 3: stepDelay = 140; break;
            case 4: stepDelay = 120; break;
            case 5: stepDelay = 100; break;
            case 6: stepDelay = 80; break;
            default: break;
        }
        // Each photo point carries a route index, a note and up to three image paths. Points not
        // flagged keep index 0 and null paths.
        hasPointOne = intent.getBooleanExtra("isPointSet1", false);
        if (hasPointOne) {
            pointOneIndex = intent.getIntExtra("location1", 0);
            note1 = intent.getStringExtra("note1");
            selectedImage1a = intent.getStringExtra("selectedImage1a");
            selectedImage1b = intent.getStringExtra("selectedImage1b");
            selectedImage1c = intent.getStringExtra("selectedImage1c");
        }
        hasPointTwo = intent.getBooleanExtra("isPointSet2", false);
        if (hasPointTwo) {
            pointTwoIndex = intent.getIntExtra("location2", 0);
            note2 = intent.getStringExtra("note2");
            selectedImage2a = intent.getStringExtra("selectedImage2a");
            selectedImage2b = intent.getStringExtra("selectedImage2b");
            selectedImage2c = intent.getStringExtra("selectedImage2c");
        }
        hasPointThree = intent.getBooleanExtra("isPointSet3", false);
        if (hasPointThree) {
            pointThreeIndex = intent.getIntExtra("location3", 0);
            note3 = intent.getStringExtra("note3");
            selectedImage3a = intent.getStringExtra("selectedImage3a");
            selectedImage3b = intent.getStringExtra("selectedImage3b");
            selectedImage3c = intent.getStringExtra("selectedImage3c");
        }
        new DataLoadThread(this, (byte) 14).start();
        // The empty provider string is fine here, since these objects only carry coordinates for
        // bearingTo.
        fromLocation = new Location("");
        toLocation = new Location("");

        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        // On normal and terrain maps the back button switches to the black arrow drawable.
        if ((mapType == GoogleMap.MAP_TYPE_NORMAL)
                || (mapType == GoogleMap.MAP_TYPE_TERRAIN)) {
            backButton.setBackground(getDrawable(com.renreto.fitness.cycling.bike.R.drawable.baseline_arrow_back_black_24));
        }

        mapView = (MapView) findViewById(com.renreto.fitness.cycling.bike.R.id.mapRep);
        // MapView requires its lifecycle calls forwarded. onCreate here is matched by the onStart,
        // onResume, onPause, onStop, onSaveInstanceState, onLowMemory and onDestroy overrides
        // below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        mapHandler = new Handler(getMainLooper());
        // Keeps the display on during playback. The flag is cleared in showFinalState (when not
        // recording), stopRecording and onRecordingStopped.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        routeBounds = new LatLngBounds.Builder();

        backButton.setOnClickListener(new ViewClickListener(this, (byte) 0));
        new InitThread(this).start();
    }

    /**
     * Dismiss listeners are removed before each dialog is dismissed, so their callbacks do not run
     * during teardown.
     */
    @Override
    public final void onDestroy() {
        if (exitDialog != null) {
            exitDialog.setOnDismissListener(null);
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (deleteDialog != null) {
            deleteDialog.setOnDismissListener(null);
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.setOnDismissListener(null);
            errorDialog.dismiss();
            errorDialog = null;
        }

        try {
            // Bumping the token and setting finished make any late photo runnable or
            // startCountdown call do nothing.
            animationToken++;
            animating = false;
            finished = true;

            if (countdownTimer != null) countdownTimer.cancel();
            if (recordingTimer != null) recordingTimer.cancel();
            if (finishTimer != null) finishTimer.cancel();
            if (countdownTimerTwo != null) countdownTimerTwo.cancel();
            if (recordingCountdown != null) recordingCountdown.cancel();
            if (mainHandler != null)
                mainHandler.removeCallbacksAndMessages(null);
            if (previewHandler != null)
                previewHandler.removeCallbacksAndMessages(null);
            cancelViewAnimations();

            if (hudContainer != null) {
                hudContainer.setVisibility(View.GONE);
            }
            if (hudBackground != null) {
                hudBackground.setImageDrawable(null);
            }
            if (hudImage != null) {
                hudImage.setImageDrawable(null);
            }

            bitmapQueue.clear();
            recycleBitmaps(1);
            recycleBitmaps(2);
            recycleBitmaps(3);

            if (previewTimeout != null && mapHandler != null) {
                mapHandler.removeCallbacks(previewTimeout);
                previewTimeout = null;
            }
            GoogleMap mapRef = googleMap;
            if (mapRef != null) {
                mapRef.setOnMapLoadedCallback(null);
            }
            previewActive = false;
            cancelStopCallback();
            // If any recording flag or the service's static isRecording is set, a stop action is
            // sent to RecordAnimationService so recording does not outlive the activity.
            if (recordingStopPending || recordingStopping
                    || recordingActive || RecordAnimationService.isRecording) {
                try {
                    Intent stopIntent = new Intent(this, RecordAnimationService.class);
                    stopIntent.setAction("com.renreto.fitness.cycling.bike.action.STOP_ANIMATION_RECORDING");
                    startService(stopIntent);
                    recordingStopPending = false;
                    recordingStopping = false;
                    recordingActive = false;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MapView is destroyed last, after every callback that could touch the map has been
        // removed.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * True only for the animation that issued this token, while a point animation is active and
     * the activity is still alive.
     */
    public final boolean isCurrentAnimation(int token) {
        return animating
                && token == animationToken
                && !isFinishing()
                && !isDestroyed();
    }

    /**
     * Snaps the camera to the route with 180 px padding. It falls back to the first point at zoom
     * 14.3 when the bounds cannot be built, or when newLatLngBounds rejects a map that has not
     * been laid out yet.
     */
    public final void fitCameraToRoute() {
        if (googleMap == null || routePoints == null || routePoints.isEmpty()) {
            return;
        }
        try {
            LatLngBounds bounds = routeBounds.build();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 180));
        } catch (Exception e) {
            CameraPosition position = new CameraPosition.Builder()
                    .target((LatLng) routePoints.get(0))
                    .zoom(14.3f)
                    .build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * Chooses up to six evenly spaced preview stops, taken from key indices when present and from
     * raw route points otherwise, then starts the fly-over. Non-satellite maps, a finished preview
     * and missing data skip straight to showNextScreen.
     */
    public final void startPreview() {
        if (mapType != GoogleMap.MAP_TYPE_SATELLITE && mapType != GoogleMap.MAP_TYPE_HYBRID) {
            previewFinished = true;
            showNextScreen();
            return;
        }
        if (previewFinished) {
            showNextScreen();
            return;
        }
        // Prevents a second preview from starting while one is running.
        if (previewActive) return;
        if (googleMap == null || routePoints == null || routePoints.isEmpty()) {
            showNextScreen();
            return;
        }
        populateSummary();
        previewIndices.clear();

        boolean atStopNodes =
                keyIndices != null && !keyIndices.isEmpty();

        int sourceSize = atStopNodes ? keyIndices.size() : routePoints.size();
        int count = Math.min(PREVIEW_POINT_COUNT, sourceSize);

        for (int i = 0; i < count; i++) {
            int rawIndex;

            // With a single stop the spacing formula would divide by zero, so index 0 is used.
            if (count == 1) {
                rawIndex = 0;
            } else {
                // Example: 20 key indices and 6 stops give round(19×i/5) = 0, 4, 8, 11, 15, 19.
                rawIndex = Math.round(
                        (sourceSize - 1f) * i / (count - 1f)
                );
            }

            int routeIndex = atStopNodes
                    ? (Integer) keyIndices.get(rawIndex)
                    : rawIndex;

            // Clamping keeps a key index outside the route from causing an out-of-bounds get.
            routeIndex = Math.max(
                    0,
                    Math.min(routeIndex, routePoints.size() - 1)
            );
            // A stop equal to the one LabelHelper.getFromEnd returns is not added again, which
            // drops adjacent duplicates.
            if (previewIndices.isEmpty()
                    || ((Integer) LabelHelper.getFromEnd(1, previewIndices)).intValue() != routeIndex) {
                previewIndices.add(routeIndex);
            }
        }

        // With no stops the preview ends at once and playback moves on.
        if (previewIndices.isEmpty()) {
            stopAnimation();
            return;
        }

        previewActive = true;
        previewStep = 0;

        moveToNextPreviewPoint();
    }

    /**
     * Moves the camera to the current preview point, then waits for the map to load or for one second before the next one.
     */
    public final void moveToNextPreviewPoint() {
        if (!previewActive || googleMap == null) return;

        if (previewStep >= previewIndices.size()) {
            stopAnimation();
            return;
        }

        // This local shadows the field of the same name. It holds the preview step number, which
        // identifies the step to the timeout and to the map-loaded listener.
        final int animationToken = previewStep;
        final int center = (Integer) previewIndices.get(animationToken);

        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target((LatLng) routePoints.get(center))
                .zoom(16.5f)
                .tilt(35f);

        // The bearing looks three points ahead, or from three points behind at the route end.
        // Example: 50 points and center 49 give next = 49, so the bearing runs from 46 to 49.
        int next = Math.min(center + ANIM_POINT_STEP, routePoints.size() - 1);
        int prev = Math.max(0, center - ANIM_POINT_STEP);

        Location from = new Location("");
        Location to = new Location("");

        if (next != center) {
            from.setLatitude(((LatLng) routePoints.get(center)).latitude);
            from.setLongitude(((LatLng) routePoints.get(center)).longitude);
            to.setLatitude(((LatLng) routePoints.get(next)).latitude);
            to.setLongitude(((LatLng) routePoints.get(next)).longitude);
        } else {
            from.setLatitude(((LatLng) routePoints.get(prev)).latitude);
            from.setLongitude(((LatLng) routePoints.get(prev)).longitude);
            to.setLatitude(((LatLng) routePoints.get(center)).latitude);
            to.setLongitude(((LatLng) routePoints.get(center)).longitude);
        }

        float startBearing = from.bearingTo(to);

        CameraPosition position = builder.bearing(startBearing).build();

        // The old load callback is removed before moving, so it cannot fire for this new position.
        // A 1 s timeout and a new load listener are then both armed for this step.
        googleMap.setOnMapLoadedCallback(null);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        previewTimeout = new PreviewRunnable(this, animationToken, (byte) 4);
        mapHandler.postDelayed(previewTimeout, 1000L);
        googleMap.setOnMapLoadedCallback(
                new VideoMapLoadedListener(this, animationToken));
    }

    /**
     * Any point value other than 1 or 2 frees the third point's photos. Fields are nulled, so a
     * later startPointAnimation finds no photos and resumes playback at once.
     */
    public final void recycleBitmaps(int point) {
        try {
            if (point == 1) {
                if (pointOneBitmapA != null) pointOneBitmapA.recycle();
                if (pointOneBitmapB != null) pointOneBitmapB.recycle();
                if (pointOneBitmapC != null) pointOneBitmapC.recycle();
                pointOneBitmapA = null;
                pointOneBitmapB = null;
                pointOneBitmapC = null;
            } else if (point == 2) {
                if (pointTwoBitmapA != null) pointTwoBitmapA.recycle();
                if (pointTwoBitmapB != null) pointTwoBitmapB.recycle();
                if (pointTwoBitmapC != null) pointTwoBitmapC.recycle();
                pointTwoBitmapA = null;
                pointTwoBitmapB = null;
                pointTwoBitmapC = null;
            } else {
                if (pointThreeBitmapA != null) pointThreeBitmapA.recycle();
                if (pointThreeBitmapB != null) pointThreeBitmapB.recycle();
                if (pointThreeBitmapC != null) pointThreeBitmapC.recycle();
                pointThreeBitmapA = null;
                pointThreeBitmapB = null;
                pointThreeBitmapC = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes key indices whose distance is within 0.5 of the given value, except the photo points and the last point.
     */
    public final void removeKeyIndicesNear(float distance) {
        int i = 0;
        try {
            for (; i < keyIndices.size(); i++) {
                int keyIndex = ((Integer) keyIndices.get(i)).intValue();
                if (Math.abs(((Float) distances.get(keyIndex)).floatValue() - distance) < 0.5
                        && keyIndex != pointOneIndex && keyIndex != pointTwoIndex
                        && keyIndex != pointThreeIndex && keyIndex != distances.size() - 1) {
                    // After removal, the next element shifts into slot i, so i is decremented to
                    // examine it too. Example: with distance 5.0, a key at 4.7 is removed and one
                    // at 5.6 is kept.
                    keyIndices.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or restyles the max-elevation marker with the inactive icon at z-index 8, below the
     * active state at 20.
     */
    public final void showMaxElevationMarker() {
        if (googleMap != null) {
            if (maxElevationMarker == null) {
                maxElevationMarker = googleMap.addMarker(new MarkerOptions()
                        .position(maxElevationPosition)
                        .anchor(0.5f, 1f)
                        .title(getResources().getString(com.renreto.fitness.cycling.bike.R.string.maxElevation))
                        .snippet(maxElevationText)
                        .icon(getMaxElevationIcon(false))
                        .zIndex(8f));
            } else {
                maxElevationMarker.setIcon(getMaxElevationIcon(false));
                maxElevationMarker.setZIndex(8f);
            }
        }
    }

    /**
     * Same as showMaxElevationMarker, for the max-speed marker.
     */
    public final void showMaxSpeedMarker() {
        if (googleMap != null) {
            if (maxSpeedMarker == null) {
                maxSpeedMarker = googleMap.addMarker(new MarkerOptions()
                        .position(maxSpeedPosition)
                        .anchor(0.5f, 1f)
                        .title(getResources().getString(com.renreto.fitness.cycling.bike.R.string.MAX_SPEED))
                        .snippet(maxSpeedText)
                        .icon(getMaxSpeedIcon(false))
                        .zIndex(8f));
            } else {
                maxSpeedMarker.setIcon(getMaxSpeedIcon(false));
                maxSpeedMarker.setZIndex(8f);
            }
        }
    }

    /**
     * Removes every polyline chunk and the dot marker and resets lastDrawnIndex to -1, so the next
     * updateRouteProgress redraws from its window and recreates the dot. routeBounds is left
     * unchanged.
     */
    public final void clearRoutePolylines() {
        currentSegmentPoints.clear();
        lastDrawnIndex = -1;
        for (int i = 0; i < routeSegmentsA.size(); i++) {
            ((Polyline) routeSegmentsA.get(i)).remove();
        }
        for (int i = 0; i < routeSegmentsB.size(); i++) {
            ((Polyline) routeSegmentsB.get(i)).remove();
        }

        routeSegmentsA.clear();
        routeSegmentsB.clear();
        routeOutlinePolyline = null;
        routeLinePolyline = null;
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
    }

    /**
     * Swaps a photo pin between active (z 20) and inactive (z 7). Values outside 1..3 or a pin not
     * yet added change nothing.
     */
    public final void setPinActive(int point, boolean active) {
        Marker marker = null;

        if (point == 1) marker = pointOneMarker;
        else if (point == 2) marker = pointTwoMarker;
        else if (point == 3) marker = pointThreeMarker;

        if (marker != null) {
            marker.setIcon(getPhotoIcon(active));
            marker.setZIndex(active ? 20f : 7f);
        }
    }

    /**
     * Posts an ActionRunnable to the main looper only while the activity is neither finishing nor
     * destroyed. Failures are logged.
     */
    public final void finishLater() {
        try {
            if (!isFinishing() && !isDestroyed()) new Handler(this.getMainLooper()).post(new ActionRunnable(this, (byte)1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts showing the photos of the given point (1-3).
     */
    public final void startPointAnimation(int point) {
        // Both flags are set before anything else, so startCountdown refuses to restart route
        // playback while the point is shown.
        animationRunning = true;
        animating = true;

        // The new token invalidates every callback issued for an earlier point. The local copy is
        // what this point's runnables carry.
        final int animationToken = ++this.animationToken;

        if (countdownTimer != null) countdownTimer.cancel();
        countdownTimer = null;

        // Clearing all main-handler callbacks and the countdown timer pauses route stepping for
        // the length of the photo display.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        cancelViewAnimations();

        Bitmap bitmapA = null;
        Bitmap bitmapB = null;
        Bitmap bitmapC = null;
        int targetIndex = 0;
        String noteTypeText = "";

        if (point == 1) {
            targetIndex = pointOneIndex;
            bitmapA = pointOneBitmapA;
            bitmapB = pointOneBitmapB;
            bitmapC = pointOneBitmapC;
            noteTypeText = note1;
        } else if (point == 2) {
            targetIndex = pointTwoIndex;
            bitmapA = pointTwoBitmapA;
            bitmapB = pointTwoBitmapB;
            bitmapC = pointTwoBitmapC;
            noteTypeText = note2;
        } else if (point == 3) {
            targetIndex = pointThreeIndex;
            bitmapA = pointThreeBitmapA;
            bitmapB = pointThreeBitmapB;
            bitmapC = pointThreeBitmapC;
            noteTypeText = note3;
        }

        bitmapQueue.clear();
        if (bitmapA != null) bitmapQueue.add(bitmapA);
        if (bitmapB != null) bitmapQueue.add(bitmapB);
        if (bitmapC != null) bitmapQueue.add(bitmapC);
        pointType=(byte)point;

        cameraPointIndex = targetIndex;
        bitmapIndex = 0;

        // A point without any decoded photo resumes playback at once under the new token.
        if (bitmapQueue.isEmpty()) {
            advanceAnimation(point, animationToken);
            return;
        }
        if (bitmapQueue.size() == 1) {
            frameDelay = 3000;
        } else if (bitmapQueue.size() == 2) {
            frameDelay = 1800;
        } else {
            frameDelay = 1400;
        }
        // lastBearing defaults to the current bearing. When the current and next key indices lie
        // within 0.7 km of each other, it is taken from the direction of that short segment
        // instead.
        lastBearing = bearing;
        if (
                currentSegment + 1 < keyIndices.size() &&
                Math.abs(((Float) distances.get(((Integer) keyIndices.get(currentSegment)).intValue())).floatValue() - ((Float) distances.get(((Integer) keyIndices.get(currentSegment + 1)).intValue())).floatValue()) < 0.7d) {
            fromLocation.setLatitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment)).intValue())).latitude);
            fromLocation.setLongitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment)).intValue())).longitude);
            toLocation.setLatitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment + 1)).intValue())).latitude);
            toLocation.setLongitude(((LatLng) routePoints.get(((Integer) keyIndices.get(currentSegment + 1)).intValue())).longitude);
            lastBearing = fromLocation.bearingTo(toLocation);
        }

        // The camera moves to the point at zoom 16.8 with the current segment bearing. lastBearing
        // is only computed here.
        setPinActive(point, true);
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target((LatLng) routePoints.get(cameraPointIndex))
                    .zoom(16.8f)
                    .tilt(35.0f)
                    .bearing(bearing)
                    .build()), POINT_CAMERA_SETTLE_DELAY_MS, null);
        }
        // The photo runnable runs 50 ms after the 1000 ms camera move ends and carries this
        // point's token and note.
        mainHandler.postDelayed(new PointAnimationRunnable(this, animationToken, noteTypeText, (byte) 2), 1050L);
    }

    /**
     * Fills the title, time range, duration, distance, speed and the weather line. Distance uses
     * miles only when units equals Imperial.
     */
    public final void populateSummary() {
        titleLayout.setVisibility(View.VISIBLE);
        videoTitleText.setText(videoTitle);
        LabelHelper.appendAndSetText(new StringBuilder().append(startTime).append(getResources().getString(com.renreto.fitness.cycling.bike.R.string.h)).append(" - ").append(stopTime).append(getResources().getString(com.renreto.fitness.cycling.bike.R.string.h)).append("   "), dateString, videoDateText);
        durationText.setText(durationString);
        if (units.equalsIgnoreCase("Imperial")) {
            distanceText.setText(String.format("%,.1f", distanceKm / 1.609344) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.mi));
            speedText.setText(String.format("%,.1f", avgSpeedValue / 1.609344) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.mph));
        } else {
            distanceText.setText(String.format("%,.1f", distanceKm) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.km));
            speedText.setText(String.format("%,.1f", avgSpeedValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.kph));
        }
        String temperatureString;
        // Celsius is used only when units equals Metric, case-insensitively. Any other value gets
        // Fahrenheit: 20 °C gives 20×9/5 + 32 = 68 °F.
        if (units.equalsIgnoreCase("Metric")) {
            temperatureString = String.format("%.0f", Double.valueOf(temperature)).concat(" °C");
        } else {
            temperatureString = String.format("%.0f", Double.valueOf((temperature * 9.0d / 5.0d) + 32.0d)).concat(" °F");
        }
        String weatherTypeString;
        // Weather codes 1..5 and location codes 1..4 map to string resources. Any other code
        // contributes an empty string, and its separator is then left out.
        if (weatherType == 1) {
            weatherTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Sunny);
        } else if (weatherType == 2) {
            weatherTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Cloudy);
        } else if (weatherType == 3) {
            weatherTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Rainy);
        } else if (weatherType == 4) {
            weatherTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Snowy);
        } else if (weatherType == 5) {
            weatherTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Night);
        } else {
            weatherTypeString = "";
        }
        String locationTypeString;
        if (locationType == 1) {
            locationTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.City);
        } else if (locationType == 2) {
            locationTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Trail);
        } else if (locationType == 3) {
            locationTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.RunningTrack);
        } else if (locationType == 4) {
            locationTypeString = getResources().getString(com.renreto.fitness.cycling.bike.R.string.Beach);
        } else {
            locationTypeString = "";
        }
        String locationPart;
        if (!locationTypeString.equalsIgnoreCase("")) {
            locationPart = locationTypeString.concat(" · ");
        } else {
            locationPart = "";
        }
        String weatherAndLocationString = !weatherTypeString.equalsIgnoreCase("")
                ? LabelHelper.concat(locationPart, weatherTypeString, " · ")
                : locationPart;
        weatherText.setText(weatherAndLocationString.concat(temperatureString));
    }

    /**
     * Shows a one-button recording error dialog, at most one at a time, and only while the
     * activity is alive. The back button is made visible so the user can still leave.
     */
    public final void showErrorDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (backButton != null) backButton.setVisibility(View.VISIBLE);

        if (isFinishing() || isDestroyed()) return;
        if (backButton != null) {backButton.setVisibility(View.VISIBLE);}
        if (errorDialog != null && errorDialog.isShowing()) return;

        View dv = getLayoutInflater().inflate(com.renreto.fitness.cycling.bike.R.layout.dialog_confirm_action, null);

        FrameLayout iconContainer = (FrameLayout) dv.findViewById(com.renreto.fitness.cycling.bike.R.id.dialogIconContainer);
        ImageView ivIcon = (ImageView) dv.findViewById(com.renreto.fitness.cycling.bike.R.id.dialogIcon);
        TextView tvTitle = (TextView) dv.findViewById(com.renreto.fitness.cycling.bike.R.id.dialogTitle);
        TextView tvText = (TextView) dv.findViewById(com.renreto.fitness.cycling.bike.R.id.dialogMessage);
        AppCompatButton btnNeg = (AppCompatButton) dv.findViewById(com.renreto.fitness.cycling.bike.R.id.dialogNegativeButton);
        AppCompatButton btnPos = (AppCompatButton) dv.findViewById(com.renreto.fitness.cycling.bike.R.id.dialogPositiveButton);

        iconContainer.setBackgroundTintList(ColorStateList.valueOf(getColor(com.renreto.fitness.cycling.bike.R.color.dialog_delete_background)));
        ivIcon.setImageResource(com.renreto.fitness.cycling.bike.R.drawable.ic_dialog_warning);
        tvTitle.setText(com.renreto.fitness.cycling.bike.R.string.errorRecordingVideoTitle);
        tvText.setText(com.renreto.fitness.cycling.bike.R.string.errorRecordingVideoText);
        btnPos.setText(com.renreto.fitness.cycling.bike.R.string.OK);
        btnPos.setBackgroundResource(com.renreto.fitness.cycling.bike.R.drawable.bg_dialog_button_delete);
        // Only the positive OK button is offered. Tapping outside or pressing back also dismisses
        // the dialog.
        btnNeg.setVisibility(View.GONE);

        errorDialog = new AlertDialog.Builder(this, com.renreto.fitness.cycling.bike.R.style.ConfirmationDialogTheme).setView(dv).create();
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);

        btnPos.setOnClickListener(new ViewClickListener(this, (byte) 2));

        errorDialog.setOnDismissListener(new DismissListener(this, (byte) 14));

        errorDialog.show();
    }

    // Starts the countdown that drives the route animation.
    public final void startCountdown() {
        // Refuses while a photo point is active, after the final state, or without route data. Any
        // previous timer is cancelled so only one drives playback.
        if (finished || animationRunning || animating || routePoints == null || routePoints.isEmpty()) {
            return;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new AnimationTimer(
                this,
                animationDuration,
                stepDelay
        );
        countdownTimer.start();
    }

    /**
     * Re-arms the stop callback for 250 ms from now, cancelling any earlier one, and records when
     * it was scheduled.
     */
    public final void scheduleStopRecording() {
        if (stopHandler == null) {
            stopHandler = new Handler(getMainLooper());
        }

        cancelStopCallback();
        stopScheduledAt = SystemClock.elapsedRealtime();

        stopRunnable = new ActionRunnable(this, (byte)3);
        stopHandler.postDelayed(stopRunnable, 250);
    }

    /**
     * Both variants tick 12 times: 3000/250 with smallStep and 6000/500 without it. The summary is
     * filled before the countdown starts.
     */
    public final void startRecordingCountdown(boolean smallStep) {
        final int totalTime, intervalTime;

        if (smallStep) {
            totalTime           = 3000;
            intervalTime        = 250;
        }

        else {
            totalTime           = 6000;
            intervalTime        = 500;
        }

        populateSummary();

        recordingTimer = new RecordingStartCountdown(
                this, totalTime, intervalTime, smallStep
        );
        recordingTimer.start();
    }

    /**
     * Requests the end of recording once. If the service is not recording yet but recording was
     * requested, only the delayed stop callback is scheduled. Otherwise the stop action is sent to
     * RecordAnimationService.
     */
    public final void stopRecording() {
        if (recordingStopping) {
            return;
        }

        if (!recordingActive && !RecordAnimationService.isRecording) {
            if (isRecordingVideo) {
                recordingStopping = true;
                stopInProgress = false;
                scheduleStopRecording();
            }
            return;
        }

        try {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        recordingStopping = true;
        stopInProgress = false;

        Intent stopIntent = new Intent(this, RecordAnimationService.class);
        stopIntent.setAction("com.renreto.fitness.cycling.bike.action.STOP_ANIMATION_RECORDING");

        try {
            startService(stopIntent);
            scheduleStopRecording();
        } catch (Exception exception) {
            exception.printStackTrace();
            onRecordingStopped();
        }
    }

    /**
     * Error path for recording. The stopInProgress guard shared with finishWithVideo lets only the
     * first of the two act.
     */
    public final void onRecordingStopped() {
        if (stopInProgress) {
            return;
        }

        stopInProgress = true;
        cancelStopCallback();

        recordingStopPending = false;
        recordingStopping = false;
        recordingActive = false;
        isRecordingVideo = false;
        videoUri = null;
        if (recordingIcon != null) {
            recordingIcon.setVisibility(View.VISIBLE);
        }
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showErrorDialog();
    }

    /**
     * Success path for recording. shouldMoveNext is read before the flags are reset, because the
     * reset would clear the values it depends on.
     */
    public final void finishWithVideo(Uri uri) {
        if (stopInProgress) {
            return;
        }
        boolean shouldMoveNext = recordingStopping || isRecordingVideo;
        stopInProgress = true;
        cancelStopCallback();
        recordingStopPending = false;
        recordingStopping = false;
        recordingActive = false;
        isRecordingVideo = false;
        this.videoUri = uri;

        // A null uri falls back to the one RecordAnimationService stored statically.
        if (uri == null) {
            this.videoUri = RecordAnimationService.recordedVideoUri;
        }
        if (recordingIcon != null) {
            recordingIcon.setVisibility(View.VISIBLE);
        }

        // The follow-up runs 150 ms later, and only when a stop was underway, a video uri is
        // known, and the activity is still alive.
        if (shouldMoveNext && videoUri != null &&
                !isFinishing() && !isDestroyed()) {
            if (stopHandler == null) {
                stopHandler = new Handler(getMainLooper());
            }
            stopHandler.postDelayed(new ActionRunnable(this, (byte)2), 150);
        }
    }

    /**
     * Removes the pending stop callback, if any, and forgets it so a later cancel does nothing.
     */
    public final void cancelStopCallback() {
        if (stopHandler != null && stopRunnable != null) {
            stopHandler.removeCallbacks(stopRunnable);
        }
        stopRunnable = null;
    }

    /**
     * Draws the current chunk as a white outline under a coloured line. An existing pair is
     * updated in place, and fewer than two points draw nothing. Polyline widths are in screen
     * pixels.
     */
    public final void drawRoutePolyline(int color) {
        int size = currentSegmentPoints.size();
        if (size < 2) {
            return;
        }

        if (routeOutlinePolyline != null && routeLinePolyline != null) {
            routeOutlinePolyline.setPoints(currentSegmentPoints);
            routeLinePolyline.setPoints(currentSegmentPoints);
            return;
        }

        int outlineColor = Color.argb(240, 255, 255, 255);
        float lineWidth = 12.0f;
        // The outline is 2.5 dp wider than the 12 px line. At density 3 that is 12 + 7.5 = 19.5
        // px, leaving a white border of about 3.75 px per side.
        float outlineWidth = dpToPx(2.5f) + lineWidth;

        // Outline first, then the coloured line on top of it.
        routeOutlinePolyline = googleMap.addPolyline(new PolylineOptions()
                .addAll(currentSegmentPoints)
                .width(outlineWidth)
                .color(outlineColor)
                .startCap(new RoundCap())
                .endCap(new RoundCap())
                .jointType(JointType.ROUND)
                .geodesic(false)
                .clickable(false)
                .zIndex(11f));

        routeLinePolyline = googleMap.addPolyline(new PolylineOptions()
                .addAll(currentSegmentPoints)
                .width(lineWidth)
                .color(color)
                .startCap(new RoundCap())
                .endCap(new RoundCap())
                .jointType(JointType.ROUND)
                .geodesic(false)
                .clickable(false)
                .zIndex(12f));

        // Each pair is recorded, so clearRoutePolylines can remove it even after addRoutePoint
        // starts a new chunk.
        routeSegmentsA.add(routeOutlinePolyline);
        routeSegmentsB.add(routeLinePolyline);
    }

    /**
     * Moves the elevation chart marker in proportion to routeIndex/progressMax and updates the
     * current elevation and distance texts. The chart update returns early unless the photo list,
     * elevations, chart entries and chart data all exist.
     */
    public final void updateProgressUi(int routeIndex) {
        if (pointBitmaps == null || pointBitmaps.isEmpty()
                || elevations == null || elevations.isEmpty()
                || focusEntry3 == null
                || dataSet3 == null
                || lineChart2.getData() == null) {
            return;
        }

        float progress = Math.max(0f, Math.min(1f, routeIndex / (float) progressMax));
        int maxChartIndex = elevations.size() - 1;
        // Example: progressMax 1000, routeIndex 250 and 401 elevations give 0.25 × 400 = index
        // 100.
        int targetChartIndex = Math.round(progress *  maxChartIndex);
        targetChartIndex = Math.min(targetChartIndex, maxChartIndex);
        targetChartIndex = Math.max(0, targetChartIndex);

        if (targetChartIndex != lastProgressIndex) {
            long now = SystemClock.uptimeMillis();
            boolean isFinalFrame = routeIndex >= progressMax;
            // Chart updates are throttled to one per 100 ms, except for the final frame
            if (now - lastUpdateTime >= 100L || isFinalFrame) {
                lastProgressIndex = targetChartIndex;
                lastUpdateTime = now;
                float chartValue = ((Float) elevations.get(targetChartIndex)).floatValue();
                // Rounds to one decimal place, so 123.456 becomes 123.5.
                float displayValue = Math.round(chartValue * 10f) / 10f;
                float x = (float) targetChartIndex;
                focusEntry3.setX(x);
                focusEntry3.setY(displayValue);
                // The data set's second entry trails the focus entry by a tiny x offset, which
                // keeps the two from sharing an x value. An x range of 400 gives 0.004, and the
                // minimum is 0.001.
                Entry visibleEntry = dataSet3.getEntryForIndex(1);
                if (visibleEntry != null) {
                    float xRange = lineChart2.getXAxis().getAxisMaximum() - lineChart2.getXAxis().getAxisMinimum();
                    float xShift = Math.max(0.001f, xRange / 100000f);
                    visibleEntry.setX(x + xShift);
                    visibleEntry.setY(displayValue);
                }
                dataSet3.notifyDataSetChanged();
                lineChart2.invalidate();
            }
        }

        // The text uses routeIndex directly as the elevation index, not the scaled chart index.
        // The value is compared as a whole number, so 100.4 m shows as 329 feet and the text
        // changes only when that number does.
        if (elevationValueText != null && elevations != null && routeIndex >= 0 && routeIndex < elevations.size()) {
            double rawValue = ((Float) elevations.get(routeIndex)).floatValue();
            double elevationValue = units.equalsIgnoreCase("Metric") ? rawValue : rawValue * 3.28084;
            long newElevationValue = Math.round(elevationValue);
            if (newElevationValue != lastElevationValue) {
                lastElevationValue = newElevationValue;
                if (units.equalsIgnoreCase("Metric")) {
                    elevationValueText.setText(String.format("%,d", newElevationValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.m));
                } else {
                    elevationValueText.setText(String.format("%,d", newElevationValue) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.feet));
                }
            }
        }
        if (distanceCurrentText != null && distances != null && !distances.isEmpty() && routeIndex >= 0 && routeIndex < distances.size()) {
            double rawDistanceKm = ((Float) distances.get(routeIndex)).floatValue();
            double currentDistanceValue = units.equalsIgnoreCase("Metric") ? rawDistanceKm : rawDistanceKm / 1.609344;
            // Distance is compared in tenths, so 12.34 km becomes 123 and shows as "12.3".
            long newDistanceValue = Math.round(currentDistanceValue * 10d);
            if (newDistanceValue != lastDistanceValue) {
                lastDistanceValue = newDistanceValue;
                if (units.equalsIgnoreCase("Metric")) {
                    distanceCurrentText.setText(String.format("%,.1f", newDistanceValue / 10.0d) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.km));
                } else {
                    distanceCurrentText.setText(String.format("%,.1f", newDistanceValue / 10.0d) + " " + getResources().getString(com.renreto.fitness.cycling.bike.R.string.mi));
                }
            }
        }
    }

    /**
     * Applies the chosen map type, disables the compass and zoom gestures and controls, and
     * installs the custom info window adapter.
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        if (map != null) {
            map.setMapType(mapType);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
        // The receiver is registered once per start for the three recording actions and
        // unregistered in onStop, so broadcasts sent while stopped are not received.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_STARTED");
            filter.addAction("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_FINISHED");
            filter.addAction("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_ERROR");

            ReceiverRegistrar.registerReceiver(this, broadcastReceiver,
                    filter, null, 4);
            receiverRegistered = true;
        }
    }

    @Override
    public final void onStop() {
        if (receiverRegistered) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public final void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Once a chunk reaches 150 points, its pair is drawn and kept on the map. A new chunk then
     * starts from the previous chunk's last point, so the line stays continuous. Nulling the
     * polylines makes the next draw create a fresh pair.
     */
    public final void addRoutePoint(LatLng point, int color) {
        if (currentSegmentPoints.size() >= ROUTE_SEGMENT_SIZE) {
            drawRoutePolyline(color);

            LatLng last = (LatLng) currentSegmentPoints.get(currentSegmentPoints.size() - 1);
            currentSegmentPoints.clear();
            currentSegmentPoints.add(last);

            routeOutlinePolyline = null;
            routeLinePolyline = null;
        }

        currentSegmentPoints.add(point);
    }

    /**
     * Checks that the point images were fully loaded before the video preview continues.
     * If not loaded, the method will check every 100 ms.
     */
    public final void showNextScreen() {
        if (previewDone) return;
        boolean hasImages = hasPointOne || hasPointTwo || hasPointThree;
        // While any photo point exists, it reschedules itself every 100 ms until previewCancelled
        // becomes true or 50 attempts have passed. Without photo points it continues at once.
        if (hasImages && !previewCancelled && previewRetries < PREVIEW_MAX_RETRIES) {
            previewRetries++;
            if (previewHandler == null) {
                previewHandler = new Handler(getMainLooper());
            }
            if (previewDelayRunnable == null) {
                previewDelayRunnable = new ActionRunnable(this, (byte)0);
            }
            // Removing before posting keeps at most one delayed call pending.
            previewHandler.removeCallbacks(previewDelayRunnable);
            previewHandler.postDelayed(previewDelayRunnable, 100);
            return;
        }

        // Set before branching, so every later call returns at the top.
        previewDone = true;
        // When recording, the back button is hidden and a non-cancellable dialog is shown, with
        // different text from API 35. Otherwise a six-second countdown starts immediately.
        if (isRecordingVideo) {
            backButton.setVisibility(View.INVISIBLE);
            DialogBuilder builder = new DialogBuilder(this);
            View customView = getLayoutInflater().inflate(com.renreto.fitness.cycling.bike.R.layout.animation_next_screen_message, null);
            DialogParams params = (DialogParams) builder.params;
            params.view = customView;
            params.cancelable = false;
            Button btnEdit = (Button) customView.findViewById(com.renreto.fitness.cycling.bike.R.id.btnSave);
            TextView txtNextScreen = (TextView) customView.findViewById(com.renreto.fitness.cycling.bike.R.id.tvNextScreen);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                txtNextScreen.setText(getResources().getString(com.renreto.fitness.cycling.bike.R.string.onNextScreen2));
            } else {
                txtNextScreen.setText(getResources().getString(com.renreto.fitness.cycling.bike.R.string.onNextScreen));
            }
            btnEdit.setOnClickListener(new ViewClickListener(this, (byte) 3));

            nextScreenDialog = builder.create();
            nextScreenDialog.show();
            return;
        }
        startRecordingCountdown(false);
    }

    /**
     * Listeners are detached before cancel, so cancelling does not deliver cancel or end callbacks
     * to HUD code.
     */
    public final void cancelViewAnimations() {
        if (hudContainer != null) {
            hudContainer.animate().setListener(null).cancel();
        }
        if (hudBackground != null) {
            hudBackground.animate().setListener(null).cancel();
        }
        if (hudImage != null) {
            hudImage.animate().setListener(null).cancel();
        }
    }

    /**
     * Moves the preview to its next stop. It clears both the pending timeout and the map-loaded
     * callback first, so neither can fire for the step just left. Calls outside an active preview
     * are ignored.
     */
    public final void advancePreview() {
        if (!previewActive) return;

        if (previewTimeout != null) {
            mapHandler.removeCallbacks(previewTimeout);
            previewTimeout = null;
        }

        if (googleMap != null) {
            googleMap.setOnMapLoadedCallback(null);
        }

        previewStep++;

        moveToNextPreviewPoint();
    }
}
