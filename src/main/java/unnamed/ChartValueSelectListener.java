package unnamed;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.R;

/**
 * Code 5: MainActivity's bottom navigation turns the pager to the page of the chosen item.
 */
public final class ChartValueSelectListener implements NavigationBarView.OnItemSelectedListener {
    public final Object target;
    public final byte code;

    public ChartValueSelectListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity mainActivity = (MainActivity) target;
        mainActivity.viewPager.setCurrentItem(item.getItemId() == R.id.navHome ? 0 : 1, false);
        return true;
    }
}
