/*
 * Shows one workout report as five swipeable pages under a tab bar, with share, edit, crop, delete
 * and export actions in the toolbar menu. onCreate copies the report id, type and service details
 * from the launching Intent into fields, then fills a pager adapter and links it to the tabs
 * through a TabMediator. The menu handler either sends a broadcast, opens another screen with the
 * report id, or builds a delete confirmation dialog whose buttons and dismissal are handled by
 * listener objects holding this activity. onDestroy releases the ad view, the dialog and the
 * mediator.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.DismissListener;
import unnamed.DialogButtonListener;
import unnamed.FeatureFlags;
import unnamed.MainPagerAdapter;
import unnamed.AppFlags;
import unnamed.ReportBarFragment;
import unnamed.ClimbInfoFragment;
import unnamed.ReportFragment;
import unnamed.ReportFragment2;
import unnamed.ReportTilesFragment;
import unnamed.TabMediator;
import unnamed.WindowInsetsHelper;

public class Report extends BaseActivity {

    /**
     * Kept so a repeated delete tap can see a dialog is already open, and so onDestroy can dismiss
     * it.
     */
    public AlertDialog deleteDialog;

    public TabMediator tabMediator;

    /**
     * Static, so all Report instances share one pair of values and the most recent onCreate
     * overwrites them; the edit, crop and export actions pass reportId on.
     */
    public static int reportId, reportType;

    public boolean fromService = false;

    public String bicycleNameService = "", nextServiceDistance = "";

    public AlertDialogWrapper statsHelper;

    public ViewPager2 pager;

    public AdView adView;

    public SharedPreferences preferences;

    /**
     * Ordered like the five pages added in onCreate; selectedTabIcons holds the highlighted
     * variant at the same index.
     */
    public final int[] tabIcons = new int[]{
            R.drawable.baseline_map,
            R.drawable.baseline_bar_chart,
            R.drawable.baseline_line_chart,
            R.drawable.baseline_climb,
            R.drawable.baseline_tiles
    };
    public final int[] selectedTabIcons = new int[]{
            R.drawable.baseline_map_selected,
            R.drawable.baseline_bar_chart_selected,
            R.drawable.baseline_line_chart_selected,
            R.drawable.baseline_climb_selected,
            R.drawable.baseline_tiles_selected
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        WindowInsetsHelper.applyInsets(this,findViewById(R.id.layReport));

        WindowInsetsHelper.setupWindow(this);

        Intent in = getIntent();
        // Missing extras fall back to id 1 and type 0, so a launch without them shows report 1
        // instead of failing.
        reportId = in.getIntExtra("id", 1);
        reportType = in.getIntExtra("type", 0);
        fromService = in.getBooleanExtra("service", false);
        // getStringExtra yields null when the extra is absent, replacing the empty-string initial
        // values of these fields.
        bicycleNameService = in.getStringExtra("bicycleNameService");
        nextServiceDistance = in.getStringExtra("nextServiceDistance");

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        Toolbar t = findViewById(R.id.toolbar);
         pager = findViewById(R.id.pager2);

        setSupportActionBar(t);

         adView = findViewById(R.id.adView);


        preferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        // The home button appears as an up arrow; tapping it reaches the android.R.id.home branch,
        // which finishes this activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setHomeButtonEnabled(true);

        }

        // Pages: map, bars, line chart, climbs, tiles
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), lifecycleRegistry, (byte) 1);
        adapter.fragments.add(new ReportFragment2());
        adapter.fragments.add(new ReportBarFragment());
        adapter.fragments.add(new ReportFragment());
        adapter.fragments.add(new ClimbInfoFragment());
        adapter.fragments.add(new ReportTilesFragment());

        // Keeps one page on each side of the visible one alive, so a neighbouring page is already
        // built when swiped to.
        pager.setOffscreenPageLimit(1);
        pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // The mediator is created only after the adapter holds all five fragments, and it is
        // cancelled in onDestroy.
        tabMediator = new TabMediator(this, adapter, tabLayout);
        tabMediator.start();


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before the superclass teardown runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        if (deleteDialog != null) {
            // Clearing the listener first stops dismiss from firing the DismissListener while the
            // activity is being destroyed.
            deleteDialog.setOnDismissListener(null);
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        // Any exception from cancelling the mediator is printed and swallowed, so destruction
        // still completes.
        try {
            if (tabMediator != null) {
                tabMediator.cancel();
                tabMediator = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The superclass result is ignored; this method returns true for every item, handled or
        // not.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.share_report) {

            // setPackage limits delivery to receivers in that package; type 1 travels with the
            // broadcast.
            Intent mainIn = new Intent("com.renreto.fitness.cycling.shareR");
            mainIn.setPackage("com.renreto.fitness.cycling.bike");
            mainIn.putExtra("type", 1);
            sendBroadcast(mainIn);

            return true;
        }

        if (item.getItemId() == R.id.edit_report) {

            // The static flags are raised before navigating, History.needsReload is set after
            // startActivity, and finish removes this report from the back stack.
            FeatureFlags.reportChanged = true;
            AppFlags.isFirstResume = true;
            Intent in = new Intent(this, EditTraining.class);
            in.putExtra("id", reportId);
            startActivity(in);
            History.needsReload = true;
            finish();

            return true;
        }

        if (item.getItemId() == R.id.delete_report) {
            // These flags are set even when the early return below fires because a dialog is
            // already showing.
            FeatureFlags.reportChanged = true;
            AppFlags.isFirstResume = true;

            // Returning here keeps repeated taps from stacking a second dialog over the first.
            if (deleteDialog != null && deleteDialog.isShowing()) {
                return true;
            }

            LayoutInflater inflater = getLayoutInflater();
            // Inflated without a parent, because the dialog builder supplies the container.
            View dialogView = inflater.inflate(R.layout.dialog_confirm_action, null);

            FrameLayout iconContainer = dialogView.findViewById(R.id.dialogIconContainer);
            ImageView icon = dialogView.findViewById(R.id.dialogIcon);
            TextView title = dialogView.findViewById(R.id.dialogTitle);
            TextView message = dialogView.findViewById(R.id.dialogMessage);
            AppCompatButton cancel = dialogView.findViewById(R.id.dialogNegativeButton);
            AppCompatButton ok = dialogView.findViewById(R.id.dialogPositiveButton);

            int deleteColor = getColor(R.color.dialog_delete_background);

            iconContainer.setBackgroundTintList(ColorStateList.valueOf(deleteColor));

            icon.setImageResource(R.drawable.ic_dialog_delete);
            title.setText(R.string.delete);
            message.setText(R.string.deleteText);
            cancel.setText(R.string.Cancel);
            ok.setText(R.string.OK);
            ok.setBackgroundResource(R.drawable.bg_dialog_button_delete);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmationDialogTheme);
            builder.setView(dialogView);
            deleteDialog = builder.create();
            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(true);
            // Both buttons and the dismiss callback go to listener objects given this activity and
            // a byte code: 1 for cancel, 2 for OK, 13 for dismiss.
            cancel.setOnClickListener(new DialogButtonListener(this, (byte) 1));
            ok.setOnClickListener(new DialogButtonListener(this, (byte) 2));
            deleteDialog.setOnDismissListener(new DismissListener(this, (byte) 13));
            deleteDialog.show();

            return true;
        }

        if (item.getItemId() == R.id.crop_report) {
            // Same flag, launch and finish sequence as the edit branch, but it opens CropWorkout.
            FeatureFlags.reportChanged = true;
            AppFlags.isFirstResume = true;
            Intent in = new Intent(this, CropWorkout.class);
            in.putExtra("id", reportId);
            startActivity(in);
            History.needsReload = true;
            finish();

            return true;
        }

        if (item.getItemId() == R.id.export_gpx) {

            // Both export items open ExportWorkout with the report id: type 1 for export_gpx here
            // and type 2 for export_kml below.
            Intent exportIntent = new Intent(this, ExportWorkout.class);
            exportIntent.putExtra("id", reportId);
            exportIntent.putExtra("type", 1);
            startActivity(exportIntent);

            return true;
        }


        if (item.getItemId() == R.id.export_kml) {

            Intent exportIntent = new Intent(this, ExportWorkout.class);
            exportIntent.putExtra("id", reportId);
            exportIntent.putExtra("type", 2);
            startActivity(exportIntent);

            return true;

        }

        // Unmatched item ids are still reported as consumed.
        return true;
    }


}
