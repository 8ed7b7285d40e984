package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renreto.fitness.cycling.bike.PrivacyZone;

/**
 * A tap on PrivacyZone's map puts the zone's centre (and its marker) there.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final PrivacyZone privacyZone;

    public MapClickListener(PrivacyZone privacyZone) {
        this.privacyZone = privacyZone;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        privacyZone.zoneCenter = privacyZone.markerPosition = latLng;
        privacyZone.drawZone();
    }
}
