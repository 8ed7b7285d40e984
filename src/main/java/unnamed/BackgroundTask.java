package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * The seconds left shown in Workout's countdown dialog; the dialog closes when they run out.
 */
public final class BackgroundTask extends CountDownTimer {
    public final Workout target;
    public final TextView timerView;

    public BackgroundTask(Workout target, long millisInFuture, TextView timerView) {
        super(millisInFuture, 1000);
        this.target = target;
        this.timerView = timerView;
        timerView.setText(String.valueOf(millisInFuture / 1000));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        timerView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public final void onFinish() {
        timerView.setText("0");
        if (target.countdownDialog != null) {
            target.countdownDialog.dismiss();
        }
    }
}
