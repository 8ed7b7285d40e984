package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * The pages of a screen's pager, in the order they were added to fragments: MainActivity's (code 0)
 * and Report's (code 1).
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final byte code;

    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, byte code) {
        super(fragmentManager, lifecycle);
        this.code = code;
    }

    @Override
    public final Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }
}
