/*
 * Animates a route polyline on the Share screen's map as a CountDownTimer. The constructor fits
 * the camera and adds an empty polyline, each tick shows a longer prefix of the points, and
 * onFinish sets the full route and the optional markers. Each callback compares the revision
 * captured at construction with share.routeRevision, so a stale animation stops changing the map.
 */
package unnamed;

import android.os.CountDownTimer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Share;

import java.util.ArrayList;

/**
 * Draws the share card's route over one second, a longer part at each tick, after fitting the
 * camera to it; at the end the start and finish markers are added when their switch is on. A newer
 * drawRoute (routeRevision changed) stops it.
 */
public final class RouteAnimator extends CountDownTimer {
    public final Share share;
    public final ArrayList points;
    public final int revision;
    public final Polyline polyline;

    public RouteAnimator(Share share, PolylineOptions options, LatLngBounds bounds, ArrayList points) {
        // One second in total with a tick every 50 ms, so about twenty steps.
        super(1000, 50);
        this.share = share;
        this.points = points;
        this.revision = share.routeRevision;
        // The bounds are fitted into a square of mapWidth per side with 40 dp of padding.
        share.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, share.mapWidth, share.mapWidth, share.dpToPx(40)));
        polyline = share.googleMap.addPolyline(options.visible(share.showRouteSwitch.isChecked()));
        // Starts empty so the first tick draws from nothing.
        polyline.setPoints(new ArrayList<LatLng>());
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (revision != share.routeRevision) {
            cancel();
            return;
        }
        // The elapsed fraction times the point count, rounded up: with 200 points and 650 ms left,
        // 200 * 350 / 1000.0 = 70 points are shown.
        int count = (int) Math.ceil(points.size() * (1000 - millisUntilFinished) / 1000.0);
        polyline.setPoints(new ArrayList<LatLng>(points.subList(0, Math.min(points.size(), count))));
    }

    @Override
    public final void onFinish() {
        if (revision != share.routeRevision) return;
        // The last tick may stop short of the end, so the full list is set here.
        polyline.setPoints(points);
        if (share.showStartFinishSwitch.isChecked()) {
            share.googleMap.addMarker(new MarkerOptions().position(share.startPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.share_start_pin)));
            share.googleMap.addMarker(new MarkerOptions().position(share.finishPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.share_finish_pin)));
        }
    }
}
