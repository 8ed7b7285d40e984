/*
 * Draws the inside of a map marker's info window from the marker's title and snippet, keeping the
 * map's default frame around it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * A pin's info window: its title in bold over its snippet.
 */
public final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final Context context;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Null here makes the map keep its default window frame and ask getInfoContents for what
        // goes inside.
        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // A fresh layout on each call: a centred black bold title over a grey snippet.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(marker.getTitle());
        TextView snippet = new TextView(context);
        snippet.setTextColor(Color.GRAY);
        snippet.setText(marker.getSnippet());
        layout.addView(title);
        layout.addView(snippet);
        return layout;
    }
}
