/*
 * Records the device screen to an MP4 in the shared Movies collection as a foreground
 * media-projection service, and tells the app by broadcast whether a usable video resulted.
 * onStartCommand checks the action and the projection permission result, chooses size and bitrate,
 * goes foreground and posts the start work to a private recorder thread. createOutputFile,
 * configureRecorder and startMediaProjection each set up a resource that stopRecording later
 * releases. Every stop goes through requestStop onto that same thread, where stopRecording tears
 * down recorder, display and projection in order and then publishes or deletes the MediaStore
 * entry. The static volatile fields expose recording state and the finished video's Uri to other
 * components across threads.
 */
package com.renreto.fitness.cycling.bike;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Surface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NotificationBuilder;
import unnamed.PermissionResultCallback;
import unnamed.IntentExtras;
import unnamed.MediaRecorderFactory;
import unnamed.StopRequestRunnable;
import unnamed.ServiceTaskRunnable;
import unnamed.RecorderErrorListener;
import unnamed.ProjectionCallback;
import unnamed.ForegroundNotifier;

public class RecordAnimationService extends Service {
    /**
     * Static and volatile so other components and threads see the current value. onStartCommand
     * sets it true before posting the start work, and stopRecording and onDestroy set it false.
     */
    public static volatile boolean isRecording;
    /**
     * Points at the pending MediaStore row while recording and at the published video after
     * success. It is null after a failed stop and at each new start.
     */
    public static volatile Uri recordedVideoUri;
    public static volatile boolean recordingError;
    public NotificationManager notificationManager;
    public HandlerThread recorderThread;
    public Handler recorderHandler;
    public Handler mainHandler;
    public Intent projectionData;
    /**
     * Stays RESULT_CANCELED until a RESULT_OK permission result has been accepted, and
     * stopRecording resets it to that value.
     */
    public int projectionResultCode = Activity.RESULT_CANCELED;
    public int bitRate;
    public short videoWidth;
    public short videoHeight;
    public MediaRecorder mediaRecorder;
    public ParcelFileDescriptor outputFd;
    public MediaProjection mediaProjection;
    public ProjectionCallback projectionCallback;
    public Surface recorderSurface;
    public VirtualDisplay virtualDisplay;
    /**
     * startRequested, recording and stopInProgress together keep a new start request from running
     * while a recording is starting, running or stopping.
     */
    public volatile boolean startRequested;
    public volatile boolean recording;
    /**
     * Lets only the first stopRecording call perform teardown. It is cleared again only when
     * onStartCommand accepts a new start.
     */
    public final AtomicBoolean stopInProgress = new AtomicBoolean(false);

    @Override
    public final IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());

        // All recording and stop work runs in order on this one thread, off the main thread.
        this.recorderThread = new HandlerThread("AnimationVideoRecorder");
        this.recorderThread.start();
        this.recorderHandler = new Handler(this.recorderThread.getLooper());
    }

    @Override
    public final void onDestroy() {
        RecordAnimationService.isRecording = false;

        if (null != this.recorderThread) {
            // quitSafely lets messages that are already due run before the looper ends. The
            // handlers are then nulled, so a later requestStop falls back to stopSelf.
            this.recorderThread.quitSafely();
            this.recorderThread = null;
        }

        this.recorderHandler = null;
        this.mainHandler = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no permission data, so this start id is simply stopped.
        if (null == intent) {
            this.stopSelfResult(startId);
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        if ("com.renreto.fitness.cycling.bike.action.STOP_ANIMATION_RECORDING".equals(action)) {
            this.requestStop(true);
            return Service.START_NOT_STICKY;
        }

        // Continues when the action is the start action, or when some other action still carries
        // the permission result extra.
        if (!"com.renreto.fitness.cycling.bike.action.START_ANIMATION_RECORDING".equals(action)
                && !intent.hasExtra("mResultData")) {
            this.requestStop(true);
            return Service.START_NOT_STICKY;
        }

        // A start that arrives while another recording is starting, running or stopping is
        // ignored, and the current recording is left untouched.
        if (this.startRequested || this.recording || this.stopInProgress.get()) {
            return Service.START_NOT_STICKY;
        }

        // Only index 2 picks 1080x1920 at 12 Mbit/s. The default of 1, and any other value, gives
        // 720x1280 at 6 Mbit/s.
        int resolutionIndex = intent.getIntExtra("resolution", 1);
        if (resolutionIndex == 2) {
            this.bitRate = 12_000_000;
            this.videoWidth = 1080;
            this.videoHeight = 1920;
        } else {
            this.bitRate = 6_000_000;
            this.videoWidth = 720;
            this.videoHeight = 1280;
        }
        // Cleared so that a Uri left from a previous recording is not reported for this one.
        RecordAnimationService.recordedVideoUri = null;

        if (null == this.notificationManager)
            this.notificationManager = this.getSystemService(NotificationManager.class);

        // Creating a channel that already exists only updates its name and settings, so repeating
        // this on each start keeps a single channel.
        NotificationChannel channel = new NotificationChannel("com.renreto.cycling.Animation", this.getString(R.string.video_recording), NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        this.notificationManager.createNotificationChannel(channel);

        // Make MainActivity appear the front Activity when the foreground notification is tapped on
        Intent notifIntent = new Intent(this, MainActivity.class);
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent notifPendingIntent = PendingIntent.getActivity(this, 0, notifIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder notifBuilder = new NotificationBuilder(this, "com.renreto.cycling.Animation");
        notifBuilder.notification.icon = R.drawable.cycling_notif;
        notifBuilder.contentTitle = NotificationBuilder.limitLength(this.getString(R.string.app_name));
        notifBuilder.contentText = NotificationBuilder.limitLength(this.getString(R.string.recording_animation));
        notifBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        notifBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notifBuilder.category = Notification.CATEGORY_SERVICE;
        notifBuilder.contentIntent = notifPendingIntent;
        notifBuilder.ongoing = true;

        // On recent Android versions the service must be in the foreground with the media
        // projection type before getMediaProjection is called with the permission result. That is
        // why this step comes before anything that uses the projection data.
        ForegroundNotifier.startForegroundService(this, 125, notifBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);

        Intent resultData;
        // From Android 13 the typed accessor in IntentExtras reads the extra; older versions use
        // the untyped getParcelableExtra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            resultData = (Intent) IntentExtras.getResultData(intent);
        else
            resultData = intent.getParcelableExtra("mResultData");
        int resultCode = intent.getIntExtra("mResultCode", -1);
        // A denied or absent permission result flags an error, posts task 1 on the main thread and
        // stops without saving.
        if (null == resultData || resultCode != Activity.RESULT_OK) {
            RecordAnimationService.recordingError = true;
            if (null != this.mainHandler)
                this.mainHandler.post(new ServiceTaskRunnable(this, (byte) 1));
            this.requestStop(false);
            return Service.START_NOT_STICKY;
        }

        this.projectionData = resultData;
        this.projectionResultCode = resultCode;

        // These flags are set before the work is posted, so a second start arriving in the
        // meantime hits the guard above.
        this.startRequested = true;
        this.recording = false;
        this.stopInProgress.set(false);
        RecordAnimationService.isRecording = true;
        RecordAnimationService.recordingError = false;

        // recorderHandler is null only after onDestroy. In that case the same error path runs as
        // for a missing permission result.
        if (null == this.recorderHandler) {
            RecordAnimationService.recordingError = true;
            if (null != this.mainHandler)
                this.mainHandler.post(new ServiceTaskRunnable(this, (byte) 1));
            this.requestStop(false);
            return Service.START_NOT_STICKY;
        }

        // The recording work itself runs as task 0 on the recorder thread.
        this.recorderHandler.post(new ServiceTaskRunnable(this, (byte) 0));
        return Service.START_NOT_STICKY;
    }

    /**
     * Precondition: createOutputFile must already have set outputFd, because its descriptor
     * becomes the output file. The setters follow MediaRecorder's state machine: video source,
     * then output format, then encoder, bitrate, frame rate and size, then the output file, with
     * prepare last. Calling them out of this order throws IllegalStateException.
     */
    public final void configureRecorder(int encodingBitRate) throws IOException {
        // From Android 12 the recorder is built through MediaRecorderFactory with this service as
        // context; earlier versions use the no-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            this.mediaRecorder = MediaRecorderFactory.create(this);
        else
            this.mediaRecorder = new MediaRecorder();
        this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        this.mediaRecorder.setVideoEncodingBitRate(encodingBitRate);
        this.mediaRecorder.setVideoFrameRate(30);
        this.mediaRecorder.setVideoSize(this.videoWidth, this.videoHeight);

        this.mediaRecorder.setOutputFile(this.outputFd.getFileDescriptor());

        this.mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
        this.mediaRecorder.prepare();
    }

    /**
     * If either lookup fails, the method only logs and returns, leaving mediaProjection null.
     */
    public final void startMediaProjection() {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (null == projectionManager || null == this.projectionData) {
            PermissionResultCallback.logError("MediaProjection permission data is unavailable");
            return;
        }

        this.mediaProjection = projectionManager.getMediaProjection(this.projectionResultCode, this.projectionData);
        if (null == this.mediaProjection) {
            PermissionResultCallback.logError("Unable to obtain MediaProjection");
            return;
        }
    
        this.projectionCallback = new ProjectionCallback(this);
        // The callback is registered with recorderHandler, so its notifications arrive on the
        // recorder thread, in order with the stop work.
        this.mediaProjection.registerCallback(this.projectionCallback, this.recorderHandler);
    }

    public final void createOutputFile() throws FileNotFoundException {
        // The name is "RenretoCycling_" followed by the local time as year, month, day, hour,
        // minute and second joined by hyphens. Locale.US keeps the digits ASCII whatever the
        // device language, and the same name is copied to Report1Video.sharedText.
        String fileName = "RenretoCycling_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
        Report1Video.sharedText = fileName;
        ContentValues values = new ContentValues();

        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeSeconds = currentTimeMillis / 1000;

        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // MediaStore expects DATE_ADDED in seconds but DATE_TAKEN in milliseconds, hence the two
        // units derived from one clock reading.
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeSeconds);
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Video.Media.ARTIST, "Renreto");
        values.put(MediaStore.Video.Media.WIDTH, (int) this.videoWidth);
        values.put(MediaStore.Video.Media.HEIGHT, (int) this.videoHeight);

        Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        // RELATIVE_PATH and IS_PENDING need Android 10 or later; the file lands under
        // Movies/Renreto Cycling.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Renreto Cycling");
        // IS_PENDING 1 hides the entry from other apps until stopRecording clears it on success or
        // deletes the entry on failure.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);

        RecordAnimationService.recordedVideoUri = this.getContentResolver().insert(collection, values);
        // On either failure the method only logs and returns, leaving outputFd null.
        if (null == RecordAnimationService.recordedVideoUri) {
            PermissionResultCallback.logFailure("MediaStore returned a null output Uri");
            return;
        }

        this.outputFd = this.getContentResolver().openFileDescriptor(RecordAnimationService.recordedVideoUri, "w");
        if (null ==  this.outputFd) {
            PermissionResultCallback.logFailure("Unable to open the MediaStore output file");
            return;
        }
    }

    /**
     * Posting onto the recorder thread makes the stop run after any start work already queued
     * there, never at the same time. When the recorder thread is gone, task 2 is posted to the
     * main thread instead, or the service stops itself directly if no main handler remains.
     * saveRecording is not used on those two paths.
     */
    public final void requestStop(boolean saveRecording) {
        if (null == this.recorderHandler) {
            if (null == this.mainHandler) {
                this.stopSelf();
                return;
            }

            this.mainHandler.post(new ServiceTaskRunnable(this, (byte) 2));
            return;
        }

        this.recorderHandler.post(new StopRequestRunnable(this, saveRecording, (byte) 2));
    }

    public final void stopRecording(boolean persistRecording, boolean skipClientUpdate) {
        // Any call after the first returns here and does nothing, until onStartCommand accepts a
        // new start.
        if (!this.stopInProgress.compareAndSet(false, true))
            return;

        this.startRequested = false;

        // Nothing is kept unless a save was requested and recording actually began.
        if (!persistRecording || !this.recording)
            persistRecording = false;

        if (null != this.mediaRecorder) {
            // The error listener is removed first, so errors raised during teardown no longer
            // reach RecorderErrorListener.
            this.mediaRecorder.setOnErrorListener(null);
            if (this.recording) {
                try {
                    // stop throws a RuntimeException when no valid frames were recorded, for
                    // example when stop follows start almost at once. The partial file is then
                    // discarded.
                    this.mediaRecorder.stop();
                } catch (RuntimeException e) {
                    persistRecording = false;
                }
            }
        }

        this.recording = false;

        // Teardown runs from the consumer back to the source: virtual display, then recorder
        // surface, then recorder, then projection. Each release is wrapped in its own try, so one
        // failure does not skip the steps after it.
        if (null != this.virtualDisplay) {
            try {
                this.virtualDisplay.release();
            } catch (Exception ignored) {}
            this.virtualDisplay = null;
        }

        if (null != this.recorderSurface) {
            try {
                this.recorderSurface.release();
            } catch (Exception ignored) {}
            this.recorderSurface = null;
        }

        if (null != this.mediaRecorder) {
            try {
                this.mediaRecorder.reset();
            } catch (Exception ignored) {}

            try {
                this.mediaRecorder.release();
            } catch (Exception ignored) {}
            this.mediaRecorder = null;
        }

        if (null != this.mediaProjection) {
            if (null != this.projectionCallback) {
                try {
                    // The callback is unregistered before stop, so the projection's stop
                    // notification does not call back into this teardown.
                    this.mediaProjection.unregisterCallback(this.projectionCallback);
                } catch (Exception ignored) {}
            }
            // When skipClientUpdate is true, the projection is dropped without calling stop on it.
            if (!skipClientUpdate) {
                try {
                    this.mediaProjection.stop();
                } catch (Exception ignored) {}
            }
            this.mediaProjection = null;
            this.projectionCallback = null;
        }

        this.projectionData = null;
        this.projectionResultCode = Activity.RESULT_CANCELED;

        // A missing descriptor counts as ready; only a failed close marks the output as unusable.
        boolean outputReady = true;
        if (null == this.outputFd)
            outputReady = true;
        else {
            try {
                this.outputFd.close();
            } catch (IOException e) {
                outputReady = false;
            }
            this.outputFd = null;
        }

        // For example: a save was requested, recording was true, the close succeeded and the
        // update changed 1 row. IS_PENDING then becomes 0 and the finished broadcast carries the
        // Uri. If any of these steps fails, the error branch runs instead.
        boolean success = persistRecording && outputReady;
        Uri finishedUri = RecordAnimationService.recordedVideoUri;
        if (success && null != RecordAnimationService.recordedVideoUri) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            try {
                if (this.getContentResolver().update(RecordAnimationService.recordedVideoUri, values, null, null) > 0)
                    RecordAnimationService.recordingError = false;
                else
                    success = false;
            } catch (Exception e) {
                success = false;
            }
        } else
            success = false;

        if (success)
            this.broadcastStatus(finishedUri, "com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_FINISHED");
        else {
            RecordAnimationService.recordingError = true;
            // The pending row is deleted, so no half-written, hidden video is left in the Movies
            // collection.
            Uri unfinishedUri = RecordAnimationService.recordedVideoUri;
            RecordAnimationService.recordedVideoUri = null;
            if (null != unfinishedUri) {
                try {
                    this.getContentResolver().delete(unfinishedUri, null, null);
                } catch (Exception ignored) {}
            }
            this.broadcastStatus(null, "com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_ERROR");
        }

        RecordAnimationService.isRecording = false;

        // The service then stops through task 2 on the main thread, or directly when no main
        // handler is left.
        if (null == this.mainHandler)
            this.stopSelf();
        else
            this.mainHandler.post(new ServiceTaskRunnable(this, (byte) 2));
    }

    public final void broadcastStatus(Uri uri, String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app's own receivers, and the read grant lets the
        // receiver open the video Uri.
        intent.setPackage(this.getPackageName());
        if (null != uri) {
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        this.sendBroadcast(intent);
    }
}
