/*
 * Keeps the bottom navigation in step with a ViewPager2, so that swiping between pages checks the
 * matching menu item.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renreto.fitness.cycling.bike.R;

/**
 * Code 2: checks the bottom navigation item of the page that the pager shows.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final BottomNavigationView navigationView;
    public final byte code;

    public PageChangeListener(BottomNavigationView navigationView, byte code) {
        this.navigationView = navigationView;
        this.code = code;
    }

    @Override
    public final void onPageSelected(int position) {
        // Position 0 checks Home, and any other position (for example 1) checks Statistics.
        navigationView.getMenu().findItem(position == 0 ? R.id.navHome : R.id.navStatistics).setChecked(true);
    }
}
