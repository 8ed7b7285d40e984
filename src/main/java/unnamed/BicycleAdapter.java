package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * The Bicycles list: each bicycle's name, whether it is in use, the distance ridden on it and its
 * service state. Distances are kept in km and shown in the user's units.
 */
public final class BicycleAdapter extends ArrayAdapter<BicycleData> {
    public final double[] distances;
    public final boolean metric;

    public BicycleAdapter(Context context, ArrayList<BicycleData> bikes, double[] distances, boolean metric) {
        super(context, R.layout.bicycle_item, bikes);
        this.distances = distances;
        this.metric = metric;
    }

    /**
     * A service reminder (serviceReminder × 100 km or mi, 0 when off) is due once the bicycle's
     * distance reaches serviceDistance, the km mark set for the next service.
     */
    public static boolean serviceDue(BicycleData bike, double distance) {
        return bike.serviceReminder != 0 && distance >= bike.serviceDistance;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.bicycle_item, parent, false);
        BicycleData bike = getItem(position);
        double factor = metric ? 1.0 : 0.621371;
        String unit = getContext().getString(metric ? R.string.km : R.string.mi);
        ((TextView) view.findViewById(R.id.tvBicycleItemName)).setText(bike.bicycleName);
        ((TextView) view.findViewById(R.id.tvBicycleItemState)).setText(bike.stopYear == 0 ? R.string.inUse : R.string.notInUse);
        ((TextView) view.findViewById(R.id.tvBicycleItemDistance)).setText(String.format("%,.1f ", distances[position] * factor) + unit);
        TextView service = view.findViewById(R.id.tvBicycleItemService);
        if (bike.serviceReminder == 0) {
            service.setText(R.string.notSetReminder);
        } else if (serviceDue(bike, distances[position])) {
            service.setText(R.string.serviceDue);
        } else {
            service.setText(getContext().getString(R.string.nextService) + " " + String.format("%,.1f ", (bike.serviceDistance - distances[position]) * factor) + unit);
        }
        return view;
    }
}
