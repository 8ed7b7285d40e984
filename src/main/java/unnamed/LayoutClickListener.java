/*
 * Switches the share card between a map background and a photo background, with every view state
 * derived from one boolean. Code 0 is the map and any other code is the photo, so the two
 * listeners set the same views in opposite ways.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renreto.fitness.cycling.bike.Share;

/**
 * The share card's background: 0 the map (with its type and route rows), 1 a photo (with the row
 * that chooses it). The chosen option is the one selected.
 */
public final class LayoutClickListener implements View.OnClickListener {
    public final Share share;
    public final LinearLayout mapLayout, imageLayout;
    public final Spinner mapTypeSpinner;
    public final View mapTypeLayout, showRouteLayout, split;
    public final byte code;

    public LayoutClickListener(Share share, LinearLayout mapLayout, LinearLayout imageLayout, Spinner mapTypeSpinner, View mapTypeLayout, View showRouteLayout, View split, byte code) {
        this.share = share;
        this.mapLayout = mapLayout;
        this.imageLayout = imageLayout;
        this.mapTypeSpinner = mapTypeSpinner;
        this.mapTypeLayout = mapTypeLayout;
        this.showRouteLayout = showRouteLayout;
        this.split = split;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        boolean map = code == 0;
        // True only for the map background.
        share.hideBackgroundWhileCapturing = map;
        mapLayout.setSelected(map);
        imageLayout.setSelected(!map);
        mapTypeSpinner.setEnabled(map);
        mapTypeLayout.setVisibility(map ? View.VISIBLE : View.GONE);
        showRouteLayout.setVisibility(map ? View.VISIBLE : View.GONE);
        split.setVisibility(map ? View.VISIBLE : View.GONE);
        share.photoChooser.setVisibility(map ? View.GONE : View.VISIBLE);
        // The bitmap is set in both modes. For the map it is INVISIBLE rather than GONE, so the
        // image view keeps its place in the layout.
        share.backgroundImageView.setImageBitmap(share.backgroundBitmap);
        share.backgroundImageView.setVisibility(map ? View.INVISIBLE : View.VISIBLE);
    }
}
