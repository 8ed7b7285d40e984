package unnamed;

import android.os.CountDownTimer;

import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Sets MainActivity's pages and banner up shortly after the screen is created, so the first frame
 * shows without waiting for them.
 */
public final class InitTimer extends CountDownTimer {
    public final MainActivity mainActivity;
    public final MainPagerAdapter adapter;

    public InitTimer(MainActivity mainActivity, MainPagerAdapter adapter) {
        super(100, 100);
        this.mainActivity = mainActivity;
        this.adapter = adapter;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        mainActivity.viewPager.setAdapter(adapter);
        mainActivity.setupAds();
    }
}
