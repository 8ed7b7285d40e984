/*
 * Opens BicycleDetails for a tapped bicycle. Case 1 takes the row at the clicked position from the
 * Bicycles screen's list and copies each field into an intent extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.BicycleDetails;
import com.renreto.fitness.cycling.bike.Bicycles;

/**
 * Clicks on the Bicycles list: 1 opens BicycleDetails with the bicycle's stored values.
 */
public final class BicycleItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Held as Object; case 1 casts it to Bicycles, so that case throws ClassCastException for any
     * other target.
     */
    public final Object target;
    public final byte code;

    public BicycleItemClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any code other than 1 ignores the click.
        switch (code) {
            case 1:
                Bicycles bicycles = (Bicycles) target;
                // The position indexes bicycles directly, so the list must hold the same items in
                // the same order as the adapter showing them, or the wrong bicycle opens.
                BicycleData b = (BicycleData) bicycles.bicycles.get(position);
                Intent intent = new Intent(bicycles, BicycleDetails.class);
                intent.putExtra("id", b.id);
                intent.putExtra("distanceLimit", b.tiresDistanceLimit);
                intent.putExtra("startDay", b.startDay);
                intent.putExtra("startMonth", b.startMonth);
                intent.putExtra("startYear", b.startYear);
                intent.putExtra("stopDay", b.stopDay);
                intent.putExtra("stopMonth", b.stopMonth);
                intent.putExtra("stopYear", b.stopYear);
                // Derived, not stored: a bicycle with stopYear 0 has no stop date and counts as in
                // use, the same test BicycleAdapter applies.
                intent.putExtra("isInUse", b.stopYear == 0);
                intent.putExtra("bicycleImage", b.image);
                intent.putExtra("bicycleWeight", b.weight);
                intent.putExtra("tireStartID", b.tireStartId);
                intent.putExtra("bicycleName", b.bicycleName);
                intent.putExtra("tireName", b.tireName);
                intent.putExtra("bicycleNote", b.note);
                intent.putExtra("serviceReminder", b.serviceReminder);
                intent.putExtra("serviceDistance", b.serviceDistance);
                bicycles.startActivity(intent);
                return;
            default:
        }
    }
}
