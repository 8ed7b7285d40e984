/*
 * Handles Report1LargeMap's two buttons by code: one closes the screen, and the other flips the
 * distance-marker flag and redraws.
 */
package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.Report1LargeMap;

/**
 * Report1LargeMap's buttons: 0 the back arrow, 1 the km sign, which shows or hides the numbered
 * distance markers.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Report1LargeMap map;
    public final byte code;

    public NavigationClickListener(Report1LargeMap map, byte code) {
        this.map = map;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                map.finish();
                return;
            case 1:
                // The button's selected state mirrors the new flag. drawRoute redraws the route
                // with or without the markers, as the flag now says.
                map.showDistanceMarkers = !map.showDistanceMarkers;
                map.imbKmSign.setSelected(map.showDistanceMarkers);
                map.drawRoute();
                return;
            default:
        }
    }
}
