/*
 * Animates Report1LargeMap's camera to the bounds of every point added to its bounds builder, with
 * 130 px padding.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.renreto.fitness.cycling.bike.Report1LargeMap;

/**
 * Report1LargeMap's centre button: brings the whole route back into view.
 */
public final class CenterRouteClickListener implements View.OnClickListener {
    public final Report1LargeMap map;

    public CenterRouteClickListener(Report1LargeMap map) {
        this.map = map;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing until both the map and the builder exist.
        if (map.map != null && map.boundsBuilder != null) {
            map.map.animateCamera(CameraUpdateFactory.newLatLngBounds(map.boundsBuilder.build(), 130));
        }
    }
}
