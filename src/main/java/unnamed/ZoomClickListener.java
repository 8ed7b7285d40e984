/*
 * Switches which of three chart panels fills the page: each listener holds its chart's index and
 * sets ReportFragment's shared zoom flags, layout params and icons together, so all three always
 * change in one step.
 */
package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.R;

/**
 * The zoom icons of ReportFragment's three charts (0 to 2): a chart grows to the whole page and the
 * others fold away; its icon again brings all three back.
 */
public final class ZoomClickListener implements View.OnClickListener {
    public final ReportFragment charts;
    public final byte code;

    public ZoomClickListener(ReportFragment charts, byte code) {
        this.charts = charts;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Reads this chart's own flag; a second tap on the zoomed chart hands over to resetZoom.
        boolean zoomed = code == 0 ? charts.zoomed1 : code == 1 ? charts.zoomed2 : charts.zoomed3;
        if (zoomed) {
            charts.resetZoom();
            return;
        }
        // Exactly one flag is raised: code 1 sets only zoomed2, expands graphLayout2 and gives it
        // the zoom-out icon, while the other two collapse and show zoom-in.
        charts.zoomed1 = code == 0;
        charts.zoomed2 = code == 1;
        charts.zoomed3 = code == 2;
        charts.graphLayout1.setLayoutParams(code == 0 ? charts.expandedParams : charts.collapsedParams);
        charts.graphLayout2.setLayoutParams(code == 1 ? charts.expandedParams : charts.collapsedParams);
        charts.graphLayout3.setLayoutParams(code == 2 ? charts.expandedParams : charts.collapsedParams);
        charts.zoomIcon1.setImageResource(code == 0 ? R.drawable.ic_zoom_out : R.drawable.ic_zoom_in);
        charts.zoomIcon2.setImageResource(code == 1 ? R.drawable.ic_zoom_out : R.drawable.ic_zoom_in);
        charts.zoomIcon3.setImageResource(code == 2 ? R.drawable.ic_zoom_out : R.drawable.ic_zoom_in);
    }
}
