/*
 * Builds the navigation drawer list: label strings from resources are paired by index with fixed
 * icon resources, shown in a vertical RecyclerView, and touches are routed through a gesture
 * detector to a selection callback. onCreate must run before onCreateView so that the static label
 * array is filled before it is read.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import callback.DrawerSelectionCallback;

public class FragmentDrawer extends Fragment {
    /**
     * Static, so it is shared by every instance; it is set in onCreate and stays unset if no
     * activity or resources are available then.
     */
    public static String[] drawerLabels;
    /**
     * Read in parallel with drawerLabels by index, so its 14 entries cap how many labels can be
     * shown.
     */
    public static final int[] drawerIcons = {R.drawable.cycling, R.drawable.ic_equalizer_black_24dp, R.drawable.trophy, R.drawable.record, R.drawable.ic_history_black_24dp, R.drawable.ic_border_color_black_24dp, R.drawable.ic_flag_black_24dp, R.drawable.calculator, R.drawable.ic_email_black_24dp, R.drawable.baseline_battery_full_black_24, R.drawable.ic_widgets_black_24dp, R.drawable.bicycle2, R.drawable.ic_settings_black_24dp, R.drawable.ic_cancel_black_24dp};
    public DrawerListener drawerListener;
    public DrawerLayout drawerLayout;
    public MainActivity mainActivity;
    public View drawerView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!(getActivity() == null || getActivity().getResources() == null)) {
            drawerLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_navigation_drawer, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.drawerList);
        FragmentActivity activity = getActivity();
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            String[] strArr = drawerLabels;
            // The loop length comes from the labels, not the icons; label i gets icon i.
            if (i >= strArr.length) {
                break;
            }
            DrawerItem drawerItem = new DrawerItem();
            drawerItem.title = strArr[i];
            drawerItem.icon = drawerIcons[i];
            arrayList.add(drawerItem);
            i++;
        }
        DrawerAdapter drawerAdapter = new DrawerAdapter();
        drawerAdapter.items = Collections.emptyList();
        drawerAdapter.inflater = LayoutInflater.from(activity);
        // Replaces the empty list set two lines above before the adapter is attached.
        drawerAdapter.items = arrayList;
        recyclerView.setAdapter(drawerAdapter);
        getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        FragmentActivity activity2 = getActivity();
        // One callback instance is handed to both the touch listener and the gesture listener, so
        // both feed the same selection handling.
        DrawerSelectionCallback drawerSelectionCallback = new DrawerSelectionCallback(7, this);
        DrawerTouchListener drawerTouchListener = new DrawerTouchListener();
        drawerTouchListener.listener = drawerSelectionCallback;
        RecyclerGestureListener recyclerGestureListener = new RecyclerGestureListener(recyclerView, drawerSelectionCallback);
        // The detector is built on the activity context and interprets raw touches from the
        // RecyclerView through the gesture listener.
        drawerTouchListener.gestureDetector = new GestureDetector(activity2, recyclerGestureListener);
        recyclerView.addOnItemTouchListener(drawerTouchListener);
        return inflate;
    }
}
