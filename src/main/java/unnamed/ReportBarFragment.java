package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.renreto.fitness.cycling.bike.DistanceDoubleList;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;

import java.util.ArrayList;

/**
 * Report's laps page: the time of each whole km (or mile) of the ride as bars and as a list. The
 * samples are taken at even times, so a lap lasts its share of the samples of the ride's time.
 */
public class ReportBarFragment extends Fragment {

    /**
     * Minutes of each full unit of distance: unitKm is 1 for km, 1.609344 for miles. distances
     * holds the distance in km at each sample.
     */
    public static ArrayList<Double> lapMinutes(ArrayList<Double> distances, double totalMillis, double unitKm) {
        ArrayList<Double> laps = new ArrayList<>();
        if (distances.size() < 2) {
            return laps;
        }
        double minutesPerSample = totalMillis / 60000.0 / (distances.size() - 1);
        int lapStart = 0;
        double next = unitKm;
        for (int i = 0; i < distances.size(); i++) {
            Double distance = distances.get(i);
            if (distance != null && distance >= next) {
                laps.add((i - lapStart) * minutesPerSample);
                lapStart = i;
                next += unitKm;
            }
        }
        return laps;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_bars, container, false);
        WorkoutDatabase db = new WorkoutDatabase(getActivity());
        WorkoutData ride = db.getWorkout(Report.reportId);
        db.close();
        boolean metric = getActivity().getSharedPreferences("qA1sa2", 0).getString("units", "Metric").equalsIgnoreCase("Metric");
        String unit = getString(metric ? R.string.km : R.string.mi);
        ArrayList<Double> laps = lapMinutes(DataLoaderThread.parseList(ride.distanceArray, new DistanceDoubleList().getType()),
                ride.timeMilisec, metric ? 1.0 : 1.609344);

        ((TextView) view.findViewById(R.id.tvSplitsTitle)).setText(getString(R.string.splits, unit));
        StringBuilder list = new StringBuilder();
        ArrayList<BarEntry> bars = new ArrayList<>();
        for (int i = 0; i < laps.size(); i++) {
            bars.add(new BarEntry(i + 1, laps.get(i).floatValue()));
            list.append(getString(R.string.splitLine, String.valueOf(i + 1), unit, DurationFormatter.formatDuration(laps.get(i)))).append('\n');
        }
        ((TextView) view.findViewById(R.id.tvSplits)).setText(list.toString());

        BarChart chart = view.findViewById(R.id.barChartSplits);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setNoDataText("");
        // One bar a lap, labelled by its number.
        chart.getXAxis().setGranularity(1f);
        if (!bars.isEmpty()) {
            BarDataSet set = new BarDataSet(bars, "");
            set.setColor(getActivity().getColor(R.color.report2Color1));
            set.setDrawValues(false);
            ArrayList<IBarDataSet> sets = new ArrayList<>();
            sets.add(set);
            chart.setData(new BarData(sets));
        }
        return view;
    }
}
