package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report1LargeMap;

/**
 * Report1LargeMap's two toggles, each click turning to the next choice: 0 the map type (normal,
 * satellite, terrain, hybrid: mapType "1" to "4"), 1 what colours the route (speed, pace,
 * elevation: routeType 1 to 3).
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final Report1LargeMap map;
    public final LinearLayout layout;
    public final TextView label;
    public final ImageView icon;
    public final byte code;

    public ToggleClickListener(Report1LargeMap map, LinearLayout layout, TextView label, ImageView icon, byte code) {
        this.map = map;
        this.layout = layout;
        this.label = label;
        this.icon = icon;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                // The map comes up in the type it was given ("2" to "4", else normal).
                int current = "2".equals(map.mapType) ? 1 : "3".equals(map.mapType) ? 2 : "4".equals(map.mapType) ? 3 : 0;
                map.mapTypeSelection = (current + 1) % 4;
                map.mapType = String.valueOf(map.mapTypeSelection + 1);
                label.setText(map.getResources().getStringArray(R.array.largeMapTypes)[map.mapTypeSelection]);
                if (map.map != null) {
                    map.applyMapType();
                }
                return;
            case 1:
                map.routeTypeSelection = (map.routeTypeSelection + 1) % 3;
                map.routeType = (byte) (map.routeTypeSelection + 1);
                label.setText(map.getResources().getStringArray(R.array.largeMapRouteTypes)[map.routeTypeSelection]);
                map.drawRoute();
                return;
            default:
        }
    }
}
