package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Sets MainActivity's pages and banner (or Workout's map and banner) up shortly after the screen is
 * created, so the first frame shows without waiting for them. Workout's map view then follows
 * the activity's lifecycle (mapCreated).
 */
public final class InitTimer extends CountDownTimer {
    public final MainActivity mainActivity;
    public final MainPagerAdapter adapter;
    public final Workout workout;
    public final Bundle savedState;

    public InitTimer(MainActivity mainActivity, MainPagerAdapter adapter) {
        super(100, 100);
        this.mainActivity = mainActivity;
        this.adapter = adapter;
        this.workout = null;
        this.savedState = null;
    }

    public InitTimer(Workout workout, Bundle savedState) {
        super(100, 100);
        this.mainActivity = null;
        this.adapter = null;
        this.workout = workout;
        this.savedState = savedState;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (workout != null) {
            if (workout.isFinishing() || workout.isDestroyed()) return;
            workout.mapView.onCreate(savedState);
            workout.mapCreated = true;
            if (workout.isStarted) workout.mapView.onStart();
            if (workout.isActivityResumed) workout.mapView.onResume();
            workout.mapView.getMapAsync(workout);
            if (!workout.prefs.getBoolean("subscribed", false) && workout.adView != null) {
                workout.adView.loadAd(new AdRequestBuilder(new AdConfig((byte) 1)));
            }
            return;
        }
        mainActivity.viewPager.setAdapter(adapter);
        mainActivity.setupAds();
    }
}
