package unnamed;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renreto.fitness.cycling.bike.Report;

/**
 * Sets Report's pages up shortly after the screen is created, as InitTimer does for MainActivity:
 * the pager gets its adapter and the tabs follow the pages, each with its icon, the selected one
 * with its selected icon.
 */
public final class TabMediator extends CountDownTimer implements TabLayoutMediator.TabConfigurationStrategy, TabLayout.OnTabSelectedListener {
    public final Report report;
    public final MainPagerAdapter adapter;
    public final TabLayout tabLayout;

    public TabMediator(Report report, MainPagerAdapter adapter, TabLayout tabLayout) {
        super(100, 100);
        this.report = report;
        this.adapter = adapter;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        report.pager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, report.pager, this).attach();
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setIcon(position == report.pager.getCurrentItem() ? report.selectedTabIcons[position] : report.tabIcons[position]);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        tab.setIcon(report.selectedTabIcons[tab.getPosition()]);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        tab.setIcon(report.tabIcons[tab.getPosition()]);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
