package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Workout;

import java.util.Locale;

/**
 * Workout's receiver of GPSService's "com.renreto.fitness.cycling.GPSData": the ride's figures
 * into the screen's slots, the fix's accuracy into the GPS sign, a point that the service added
 * onto the track on the map, the camera to the rider, auto-pause told, and with voice feedback on,
 * each whole kilometre (mile) spoken with the time so far.
 */
public final class GpsDataReceiver extends BroadcastReceiver implements TextToSpeech.OnInitListener {
    public final Workout target;
    public TextToSpeech tts;
    public String voiceText;

    public GpsDataReceiver(Workout target) {
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Workout w = target;
        if (w.trackPoints == null) return;
        w.readGpsResults(intent);
        w.maxSpeed = intent.getDoubleExtra("maxSpeedGPS", 0.0);
        w.latitude = intent.getDoubleExtra("lat", 0.0);
        w.longitude = intent.getDoubleExtra("lng", 0.0);
        w.lastAccuracy = intent.getFloatExtra("accuracyGPS", 0f);
        w.lastBearing = intent.getFloatExtra("bearingGPS", 0f);
        w.elevation = intent.getDoubleExtra("elevationGPS", 0.0);
        w.elevationGain = intent.getDoubleExtra("elevationGainGPS", 0.0);
        w.elevationLoss = intent.getDoubleExtra("elevationLossGPS", 0.0);
        w.updateGpsSignal(w.lastAccuracy);

        boolean autoPaused = intent.getBooleanExtra("autoPausedGPS", false);
        if (autoPaused != w.isAutoPaused) {
            w.isAutoPaused = autoPaused;
            if (autoPaused) {
                Toast.makeText(w, w.getString(R.string.autoPaused), Toast.LENGTH_SHORT).show();
            }
        }

        LatLng position = new LatLng(w.latitude, w.longitude);
        w.lastLatLng = position;
        // The service sets pendingRefresh when this fix went onto the ride's track.
        if (GPSService.pendingRefresh) {
            GPSService.pendingRefresh = false;
            if (w.isFirstUpdate) {
                w.isFirstUpdate = false;
                w.startPolyline.width(15).color(w.getColor(R.color.limitDistanceGreenColor));
            }
            w.trackPoints.add(position);
            w.startPolyline.add(position);
            w.pointCount++;
            w.drawRouteStart();
        }

        if (w.googleMap != null) {
            if (w.isMapRotationOn) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(position).bearing(w.lastBearing).zoom(16).build();
                w.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else if (w.isFirstLocation) {
                w.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
            } else {
                w.googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            }
        }
        w.isFirstLocation = false;

        w.updateValues();

        // voiceNotifCount is the next whole distance unit to tell.
        double distance = "Imperial".equalsIgnoreCase(w.units) ? w.distanceKm * 0.621371 : w.distanceKm;
        if (distance >= w.voiceNotifCount) {
            int units = (int) distance;
            w.voiceNotifCount = units + 1;
            if (w.isVoiceNotifOn) {
                String unitName = w.getString("Imperial".equalsIgnoreCase(w.units) ? R.string.mi : R.string.km);
                speak(w.getString(R.string.voiceDistance, units, unitName, w.durationText));
            }
        }
    }

    /** The engine starts up first; onInit then says the text. */
    public final void speak(String text) {
        voiceText = text;
        if (tts == null) {
            tts = new TextToSpeech(target.getApplicationContext(), this);
        } else {
            onInit(TextToSpeech.SUCCESS);
        }
    }

    @Override
    public final void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || tts == null || voiceText == null) return;
        int result = tts.setLanguage(Locale.getDefault());
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            tts.setLanguage(Locale.US);
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                shutdown();
            }

            @Override
            public void onError(String utteranceId) {
                shutdown();
            }
        });
        tts.speak(voiceText, TextToSpeech.QUEUE_ADD, null, "voiceNotif");
        voiceText = null;
    }

    /** The engine is let go once it has spoken; the next announcement starts a new one. */
    public final synchronized void shutdown() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
