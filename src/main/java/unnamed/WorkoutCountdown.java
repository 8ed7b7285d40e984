package unnamed;

import android.os.CountDownTimer;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * The countdown before a recording: when it runs out, its dialog closes and Workout switches into
 * recording. Skipping it ("Start now") cancels it.
 */
public final class WorkoutCountdown extends CountDownTimer {
    public final Workout target;

    public WorkoutCountdown(Workout target, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.target = target;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (target.startCountDown == this && !target.isDestroyed()) {
            if (target.countdownDialog != null) target.countdownDialog.dismiss();
            target.resumeRecording();
        }
    }
}
