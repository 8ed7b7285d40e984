package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renreto.fitness.cycling.bike.AltitudeFloatList;
import com.renreto.fitness.cycling.bike.ClimbMapActivity;
import com.renreto.fitness.cycling.bike.DistanceDoubleList;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;

import java.util.ArrayList;

/**
 * Report's climbs page: the climbs found in the ride's elevation profile, each with its length,
 * gain, mean gradient and VAM (metres climbed per hour); a climb opens on ClimbMapActivity, the
 * info icon explains VAM (ClickDispatcher case 27).
 */
public class ClimbInfoFragment extends Fragment implements AdapterView.OnItemClickListener {
    /** A climb gains at least this much, in metres. */
    public static final float MIN_GAIN = 10f;
    /** A drop of more than this below the top so far ends the climb, in metres. */
    public static final float MAX_DROP = 5f;

    public FragmentActivity hostActivity;
    public final ArrayList<int[]> climbs = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    /**
     * The climbs of an elevation profile as {start, top} sample indexes: from a low point up to the
     * highest point before the road drops more than MAX_DROP below it, kept when the gain reaches
     * MIN_GAIN.
     */
    public static ArrayList<int[]> findClimbs(ArrayList<Float> elevations) {
        ArrayList<int[]> found = new ArrayList<>();
        int start = 0;
        int top = 0;
        for (int i = 1; i < elevations.size(); i++) {
            float elevation = elevations.get(i);
            if (elevation > elevations.get(top)) {
                top = i;
            } else if (elevation < elevations.get(start) && top == start) {
                // Still going down: the climb can only start from here.
                start = i;
                top = i;
            } else if (elevations.get(top) - elevation > MAX_DROP) {
                if (elevations.get(top) - elevations.get(start) >= MIN_GAIN) {
                    found.add(new int[]{start, top});
                }
                start = i;
                top = i;
            }
        }
        if (elevations.size() > 0 && elevations.get(top) - elevations.get(start) >= MIN_GAIN) {
            found.add(new int[]{start, top});
        }
        return found;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_climbs, container, false);
        hostActivity = getActivity();
        WorkoutDatabase db = new WorkoutDatabase(hostActivity);
        WorkoutData ride = db.getWorkout(Report.reportId);
        db.close();
        ArrayList<Float> elevations = DataLoaderThread.parseList(ride.elevationArray, new AltitudeFloatList().getType());
        ArrayList<Double> distances = DataLoaderThread.parseList(ride.distanceArray, new DistanceDoubleList().getType());
        boolean metric = hostActivity.getSharedPreferences("qA1sa2", 0).getString("units", "Metric").equalsIgnoreCase("Metric");
        double minutesPerSample = elevations.size() > 1 ? ride.timeMilisec / 60000.0 / (elevations.size() - 1) : 0.0;

        climbs.clear();
        climbs.addAll(findClimbs(elevations));
        titles.clear();
        for (int i = 0; i < climbs.size(); i++) {
            int start = climbs.get(i)[0];
            int top = climbs.get(i)[1];
            double gain = elevations.get(top) - elevations.get(start);
            double lengthKm = top < distances.size() && distances.get(top) != null && distances.get(start) != null
                    ? distances.get(top) - distances.get(start) : 0.0;
            double gradient = lengthKm > 0 ? gain / (lengthKm * 1000.0) * 100.0 : 0.0;
            double hours = (top - start) * minutesPerSample / 60.0;
            double vam = hours > 0 ? gain / hours : 0.0;
            titles.add(getString(R.string.climbLine, getString(R.string.climb) + " " + (i + 1),
                    String.format("%.2f", lengthKm * (metric ? 1.0 : 0.621371)), getString(metric ? R.string.km : R.string.mi),
                    String.format("%.0f", gain * (metric ? 1.0 : 3.28084)), getString(metric ? R.string.m : R.string.feet),
                    String.format("%.1f", gradient), String.format("%.0f", vam)));
        }
        ListView list = view.findViewById(R.id.lvClimbs);
        list.setAdapter(new ArrayAdapter<>(hostActivity, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        view.findViewById(R.id.tvNoClimbs).setVisibility(climbs.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ivVamInfo).setOnClickListener(new ClickDispatcher(this, (byte) 27));
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(hostActivity, ClimbMapActivity.class);
        intent.putExtra("id", Report.reportId);
        intent.putExtra("start", climbs.get(position)[0]);
        intent.putExtra("end", climbs.get(position)[1]);
        intent.putExtra("title", titles.get(position));
        startActivity(intent);
    }
}
