package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.CountDownTimer;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * Workout's short waits. Cases:
 * 0 - the countdown's tones: a beep on each of its last three seconds and a long one at the
 *     start; skipping the countdown (its dialog gone) silences it;
 * 1 - after the location permission is given, a moment for the first fix: the map goes to it
 *     and the start goes on (battery dialog, countdown).
 */
public final class LoadingTimer extends CountDownTimer {
    public final Workout target;
    public final byte code;

    public LoadingTimer(Workout target, byte code) {
        super(code == 0 ? target.countdownSeconds * 1000L : 1500, code == 0 ? 1000 : 1500);
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (code == 0) {
            if (target.countdownDialog == null) {
                cancel();
                return;
            }
            if ((millisUntilFinished + 999) / 1000 <= 3) beep(150);
        }
    }

    @Override
    public final void onFinish() {
        if (target.isFinishing() || target.isDestroyed()) return;
        switch (code) {
            case 0:
                if (target.countdownDialog != null) beep(600);
                return;
            case 1:
                target.moveToLastLocation();
                target.showBatteryDialog();
                return;
            default:
        }
    }

    public final void beep(int millis) {
        if (target.toneGenerator == null) {
            target.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        }
        target.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, millis);
    }
}
