/*
 * Builds a three-chart activity report: chart1 shows speed or pace, chart2 is labelled in bpm and
 * chart3 in feet or meters, each with min, middle and max axis labels. onCreateView inflates and
 * binds the views, reads the units and dark-mode preferences, sets up touch and selection
 * listeners for the charts, and starts a background loader thread. updateSpeedPaceChart copies the
 * speed samples and hands them to a worker thread, tagging the request with an incremented id.
 * updateCursorValues maps one chart position to the same relative position on all three charts,
 * draws a marker data set on each, and writes the readings into the unit labels. resetCharts
 * removes those markers and puts the unit names back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportFragment extends Fragment {

    public ImageView zoomIcon1, zoomIcon2, zoomIcon3;
    public FragmentActivity activity;
    public TextView titleText1, unitText1, unitText2, unitText3;
    public TextView minStat1, midStat1, maxStat1;
    public TextView minStat2, midStat2, maxStat2;
    public TextView minStat3, midStat3, maxStat3;

    public LineChart chart1, chart2, chart3;
    /**
     * Series searched by interpolateY to place the cursor dot; the binary search there only gives
     * correct results if each list is sorted by ascending x.
     */
    public final ArrayList<Entry> entries1 = new ArrayList<>();
    public final ArrayList<Entry> entries2 = new ArrayList<>();
    public final ArrayList<Entry> entries3 = new ArrayList<>();
    /**
     * Hold the cursor marker data sets that drawCursorLine returns for chart1, chart2 and chart3;
     * null means that chart has no marker yet.
     */
    public LineDataSet dataSet1, dataSet2, dataSet3;
    /**
     * Per-chart zoom flags; resetZoom clears all three together with the icons and layout weights.
     */
    public boolean zoomed1 = false, zoomed2 = false, zoomed3 = false;

    public String units;
    /**
     * updateCursorValues reads speeds as km/h, altitudes as meters and heart rates as bpm. It
     * picks a sample by its position ratio in the list, not by x value, so the lists need not
     * match the chart entry counts.
     */
    public ArrayList<Float> speeds = new ArrayList<>(),
            altitudes = new ArrayList<>(),
            heartRates = new ArrayList<>();

    /**
     * updateStatsText treats totalDistance as kilometers, converting it for non-metric units, and
     * passes totalDuration to DurationFormatter.formatDuration.
     */
    public double totalDistance, totalDuration;
    public DurationFormatter formatter;

    /**
     * When true, updateStatsText labels the charts with durations instead of distances.
     */
    public boolean hasNoData = false;
    /**
     * Chooses whether chart1's label and worker task show speed (true) or pace (false).
     */
    public boolean isSpeedUnit = true;
    public int selectedSpeedPace = 0, selectedDuration = 0;
    /**
     * Both have zero height, so LinearLayout weight alone sizes each graph: weight 1 shares space
     * equally and weight 0 collapses the graph.
     */
    public LinearLayout.LayoutParams expandedParams, collapsedParams;

    public View rootView;
    public RelativeLayout graphLayout1, graphLayout2, graphLayout3;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Each counter is incremented when a new request starts and again in onDestroyView, so an id
     * captured earlier stops being the current value.
     */
    public final AtomicInteger speedRequestId = new AtomicInteger();
    public final AtomicInteger paceRequestId = new AtomicInteger();
    public final AtomicInteger heartRequestId = new AtomicInteger();

    public boolean darkMode;

    public double tempValue1;
    public double tempValue2;

    /**
     * Inserts or replaces the entry whose x equals newEntry's x exactly, using Float.compare, with
     * a linear scan. A null entry is ignored, and new entries are appended at the end, so callers
     * must add in x order to keep the list sorted.
     */
    public static void upsertEntry(ArrayList<Entry> entries, Entry newEntry) {
        if (newEntry == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (Float.compare(e.getX(), newEntry.getX()) == 0) {
                // Stores a fresh Entry holding only x and y, so later changes to the caller's
                // object do not reach the list.
                entries.set(i, new Entry(newEntry.getX(), newEntry.getY()));
                return;
            }
        }
        entries.add(new Entry(newEntry.getX(), newEntry.getY()));
    }

    /**
     * Applies the shared look to a chart: hidden x labels, grid, right axis, legend and
     * description, and drag plus tap or drag highlighting without any zoom.
     */
    public static void styleChart(LineChart chart, int entryCount) {
        XAxis xAxis = chart.getXAxis();

        xAxis.setEnabled(true);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setAxisMinimum(0f);
        // The x range runs from 0 to the last entry index, with at least a width of one; 100
        // entries give 0..99, while 0 or 1 entries give 0..1.
        xAxis.setAxisMaximum(Math.max(1f, entryCount - 1f));

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setNoDataText("");

        // Scaling and pinch or double-tap zoom are off, so dragging only moves the highlight; with
        // no deceleration the highlight stops when the finger stops.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setDragDecelerationEnabled(false);

        chart.setHighlightPerTapEnabled(true);
        chart.setHighlightPerDragEnabled(true);
        // A large highlight distance lets a touch well away from the line still select the nearest
        // entry.
        chart.setMaxHighlightDistance(1000f);
        chart.setClickable(true);
    }

    /**
     * Styles the left y axis with labels and dashed grid lines in the given colors, and no axis
     * line.
     */
    public static void styleYAxis(YAxis yAxis, int textColor,
            int gridColor) {
        yAxis.setEnabled(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(textColor);
        yAxis.setTextSize(10f);
        yAxis.setGridColor(gridColor);
        yAxis.setGridLineWidth(1f);
        // Dashes are 8 units long with 6-unit gaps and start at phase 0.
        yAxis.enableGridDashedLine(8f, 6f, 0f);
        // Zero top and bottom space makes the axis range fit the data with no padding.
        yAxis.setSpaceTop(0f);
        yAxis.setSpaceBottom(0f);
    }

    /**
     * Converts any Number list to doubles: a null list gives an empty list, and null elements
     * become NaN so every position is kept.
     */
    public static ArrayList<Double> toDoubleList(List<? extends Number> source) {
        ArrayList<Double> converted = new ArrayList<>();
        if (source == null) {
            return converted;
        }
        for (Number value : source) {
            converted.add(value == null ? Double.NaN : value.doubleValue());
        }
        return converted;
    }

    /** Linearly interpolates the y value at targetX in entries sorted by x. */
    public static float interpolateY(ArrayList<Entry> entries, float targetX,
            float fallbackY) {
        // An empty or null list returns the caller's fallback. updateCursorValues uses the chart's
        // left axis minimum as that fallback.
        if (entries == null || entries.isEmpty()) {
            return fallbackY;
        }
        // Targets before the first x or after the last x are clamped to the end y values, so the
        // cursor never extrapolates.
        if (targetX <= entries.get(0).getX()) {
            return entries.get(0).getY();
        }
        int lastIndex = entries.size() - 1;
        if (targetX >= entries.get(lastIndex).getX()) {
            return entries.get(lastIndex).getY();
        }

        // Binary search for an exact x; if one is found, its y is returned without interpolating.
        int low = 0;
        int high = lastIndex;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            float midX = entries.get(mid).getX();
            if (midX < targetX) {
                low = mid + 1;
            } else if (midX > targetX) {
                high = mid - 1;
            } else {
                return entries.get(mid).getY();
            }
        }

        // When the loop ends, low is the first index whose x is above the target. For x values
        // 0,2,4 with y values 10,20,30 and a target of 3, low ends at 2, giving start (2,20) and
        // end (4,30), so t is 0.5 and the result is 25.
        int affectedIndex = Math.min(low, lastIndex);
        Entry start = entries.get(Math.max(0, affectedIndex - 1));
        Entry end = entries.get(affectedIndex);
        float span = end.getX() - start.getX();
        // Two entries with the same x give a zero span; returning end's y avoids a division by
        // zero.
        if (span <= 0f) {
            return end.getY();
        }
        float t = (targetX - start.getX()) / span;
        return start.getY() + t * (end.getY() - start.getY());
    }

    /**
     * Null-safe check for an exact match on x; two nulls give false.
     */
    public static boolean sameX(Entry left, Entry right) {
        return left != null && right != null && Float.compare(left.getX(), right.getX()) == 0;
    }

    /**
     * Caps a series at 2000 points by taking evenly spaced indices; the first and last samples are
     * always kept.
     */
    public static ArrayList<Entry> downsample(ArrayList<Entry> entries) {
        final int maxPoints = 2000;
        if (entries.size() <= maxPoints) {
            // Small lists come back as the same instance, not a copy, so changes to the result
            // affect the input.
            return entries;
        }
        ArrayList<Entry> out = new ArrayList<>(maxPoints);
        // For 4001 entries the step is 4000/1999, about 2.001; i = 1999 rounds to index 4000, the
        // last entry. The clamp below guards against rounding going past the end.
        float step = (float) (entries.size() - 1) / (float) (maxPoints - 1);
        for (int i = 0; i < maxPoints; i++) {
            int idx = Math.round(i * step);
            if (idx >= entries.size()) {
                idx = entries.size() - 1;
            }
            out.add(entries.get(idx));
        }
        return out;
    }

    /**
     * Removes one data set from the chart's data and notifies both the data and the chart, so the
     * next redraw drops it. It does nothing if the chart, its data or the set is null.
     */
    public static void removeDataSet2(LineChart chart, LineDataSet dataSet) {
        if (chart != null && chart.getData() != null && dataSet != null) {
            chart.getData().removeDataSet(dataSet);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }
    }

    /** Draws or moves the vertical cursor line with a dot at the value. */
    public static LineDataSet drawCursorLine(LineChart chart, LineDataSet marker, float xPosition, float yValue,
            int color) {
        // Returns null when the chart has no data yet. Callers store that result, so the next call
        // with data creates a new marker.
        LineData data = chart.getData();
        if (data == null) {
            return null;
        }
        // Uses the left axis's current range, so this must run after the chart has computed its
        // axis bounds. A value outside the range is clamped to stay visible, for example y = 120
        // on a 0..100 axis draws at 100.
        float lineMin = chart.getAxisLeft().getAxisMinimum();
        float lineMax = chart.getAxisLeft().getAxisMaximum();
        float clampedY = Math.max(lineMin, Math.min(yValue, lineMax));
        ArrayList<Entry> lineEntries = new ArrayList<>(2);
        // The marker is a two-point vertical segment at xPosition, running from the axis bottom up
        // to the value.
        lineEntries.add(new Entry(xPosition, lineMin));
        lineEntries.add(new Entry(xPosition, clampedY));
        if (marker == null) {
            marker = new LineDataSet(lineEntries, "");
            marker.setAxisDependency(YAxis.AxisDependency.LEFT);
            marker.setMode(LineDataSet.Mode.LINEAR);
            marker.setColor(color);
            marker.setLineWidth(1.5f);
            marker.setDrawCircles(true);
            // The first circle is transparent, so only the top point shows a dot.
            marker.setCircleColors(new int[] { Color.TRANSPARENT, color });
            marker.setCircleRadius(4f);
            marker.setDrawCircleHole(false);
            marker.setDrawValues(false);
            marker.setDrawFilled(false);

            // Highlighting is disabled so touches select the data series underneath rather than
            // the marker.
            marker.setHighlightEnabled(false);
            marker.setDrawVerticalHighlightIndicator(false);
            marker.setDrawHorizontalHighlightIndicator(false);
            data.addDataSet(marker);
        } else {
            // An existing marker only gets its two points replaced, which avoids adding a second
            // marker data set.
            marker.setValues(lineEntries);
        }
        data.notifyDataChanged();
        chart.notifyDataSetChanged();

        return marker;
    }

    /**
     * Removes the cursor markers from all three charts and restores the plain unit names that
     * updateCursorValues replaces with readings. It does nothing unless all three charts are
     * bound.
     */
    public final void resetCharts() {
        if (chart1 == null || chart2 == null || chart3 == null) {
            return;
        }
        removeDataSet2(chart1, dataSet1);
        dataSet1 = null;
        removeDataSet2(chart2, dataSet2);
        dataSet2 = null;
        removeDataSet2(chart3, dataSet3);
        dataSet3 = null;
        // Any units value other than "Imperial" (case-insensitive) uses metric labels; the pace
        // label is built as min/km or min/mi.
        if (units != null) {
            boolean useImperial = "Imperial".equalsIgnoreCase(units);
            String speedUnitLabel = useImperial ? getString(R.string.mph) : getString(R.string.kph);
            String paceUnitLabel = getString(R.string.min) + "/"
                    + (useImperial ? getString(R.string.mi) : getString(R.string.km));
            unitText1.setText(isSpeedUnit ? speedUnitLabel : paceUnitLabel);
            unitText2.setText(getResources().getString(R.string.bpm));
            unitText3.setText(useImperial ? getString(R.string.feet) : getString(R.string.m));
        }
        chart1.invalidate();
        chart2.invalidate();
        chart3.invalidate();
    }

    /**
     * Builds a smoothed, filled line in one color that can be highlighted, with no circles, value
     * text or crosshair lines.
     */
    public final LineDataSet createChartDataSet(ArrayList<Entry> values, int color, float cubicIntensity) {
        LineDataSet dataSet = new LineDataSet(values, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(cubicIntensity);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(color);
        // The fill alpha is on the 0..255 scale, so the area fill stays faint: 32 in dark mode and
        // 20 otherwise.
        dataSet.setFillAlpha(darkMode ? 32 : 20);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        return dataSet;
    }

    /**
     * Starts rebuilding chart1's speed or pace series on a background thread. It captures the
     * units, the speed/pace mode and a new request id at call time.
     */
    public final void updateSpeedPaceChart() {
        LineChart chart = chart1;
        if (chart == null) {
            return;
        }
        int requestId = speedRequestId.incrementAndGet();
        boolean wantsSpeed = isSpeedUnit;
        boolean useImperial = "Imperial".equalsIgnoreCase(units);
        // Metric passes factors of 1.0, so the task gets unchanged km-based values; imperial
        // passes the km-to-mile factor and its inverse.
        double milesPerKm = useImperial ? 0.621371 : 1.0;
        double kmPerMile = useImperial ? 1.609344 : 1.0;

        // Copies the speed samples before the thread starts, turning nulls into 0.0, so the worker
        // does not read the shared list.
        ArrayList<Double> speedKph = new ArrayList<>();
        if (speeds != null) {
            for (int i = 0; i < speeds.size(); i++) {
                Float speed = speeds.get(i);
                speedKph.add(speed == null ? 0.0 : speed.doubleValue());
            }
        }

        new Thread(new SpeedPaceChartTask(this, speedKph, wantsSpeed, milesPerKm, kmPerMile,
                requestId, chart, useImperial), "speed-pace-chart").start();
    }

    /**
     * Inflates the layout, binds every view, and sets up spinners, zoom icons, touch handling and
     * selection listeners on the three charts. It reads units (default "Metric") and dark mode
     * from preferences, then starts the loader thread. The activity must be attached here because
     * it is used for the adapters and preferences.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_fragment2, container, false);

        activity = getActivity();

        zoomIcon1 = rootView.findViewById(R.id.ivSize1);
        zoomIcon2 = rootView.findViewById(R.id.ivSize2);
        zoomIcon3 = rootView.findViewById(R.id.ivSize3);

        graphLayout1 = rootView.findViewById(R.id.relLayGraph1);
        graphLayout2 = rootView.findViewById(R.id.relLayGraph2);
        graphLayout3 = rootView.findViewById(R.id.relLayGraph3);

        minStat1 = rootView.findViewById(R.id.tvMinDistDur);
        midStat1 = rootView.findViewById(R.id.tvMidDistDur);
        maxStat1 = rootView.findViewById(R.id.tvMaxDistDur);

        minStat2 = rootView.findViewById(R.id.tvMinDistDur2);
        midStat2 = rootView.findViewById(R.id.tvMidDistDur2);
        maxStat2 = rootView.findViewById(R.id.tvMaxDistDur2);

        minStat3 = rootView.findViewById(R.id.tvMinDistDur3);
        midStat3 = rootView.findViewById(R.id.tvMidDistDur3);
        maxStat3 = rootView.findViewById(R.id.tvMaxDistDur3);

        Spinner spDistDur = rootView.findViewById(R.id.spDistDur);
        Spinner spSpeedPace = rootView.findViewById(R.id.spSpeedPace);
        chart1 = rootView.findViewById(R.id.lineChart1);
        chart2 = rootView.findViewById(R.id.lineChart2);
        chart3 = rootView.findViewById(R.id.lineChart3);

        titleText1 = rootView.findViewById(R.id.tvGraphTitle1);
        unitText1 = rootView.findViewById(R.id.tvGraphUnit1);
        unitText2 = rootView.findViewById(R.id.tvGraphUnit2);
        unitText3 = rootView.findViewById(R.id.tvGraphUnit3);

        expandedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        expandedParams.weight = 1f;

        collapsedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        collapsedParams.weight = 0f;

        // Converts 10 dp to pixels for the current screen density; only expanded graphs get this
        // bottom gap.
        int spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        expandedParams.setMargins(0, 0, 0, spacingPx);
        collapsedParams.setMargins(0, 0, 0, 0);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(activity, R.array.DisDur,
                android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistDur.setAdapter(adapter1);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity, R.array.SpeedPace,
                android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSpeedPace.setAdapter(adapter2);

        formatter = new DurationFormatter();

        // Each listener gets this fragment and a byte tag; the same listener classes serve the
        // different spinners and icons through those tags.
        spDistDur.setOnItemSelectedListener(new SpinnerSelectionListener2(this, (byte) 0));
        spSpeedPace.setOnItemSelectedListener(new SpinnerSelectionListener2(this, (byte) 1));
        zoomIcon1.setOnClickListener(new ZoomClickListener(this, (byte) 0));
        zoomIcon2.setOnClickListener(new ZoomClickListener(this, (byte) 1));
        zoomIcon3.setOnClickListener(new ZoomClickListener(this, (byte) 2));

        // units and darkMode must be set before resetCharts, createChartDataSet, updateStatsText
        // or updateCursorValues rely on them.
        SharedPreferences appPreferences = activity.getSharedPreferences(
                "qA1sa2", Context.MODE_PRIVATE);
        units = appPreferences.getString("units", "Metric");
        darkMode = appPreferences.getBoolean("isDarkModeOn", false);

        // Applies the same touch and highlight settings as styleChart to each chart, but leaves
        // the x axis range unset.
        for (LineChart chart : new LineChart[] { chart1, chart2, chart3 }) {
            XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(false);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);

            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setDragDecelerationEnabled(false);

            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);

            chart.setHighlightPerTapEnabled(true);
            chart.setHighlightPerDragEnabled(true);
            chart.setMaxHighlightDistance(1000f);

            final int touchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
            // One-element arrays give each chart's touch listener its own mutable down position
            // and pointer id, with the touch slop taken from the chart's display context.
            final float[] downX = new float[1];
            final float[] downY = new float[1];
            final int[] activePointerId = new int[1];

            chart.setOnTouchListener(new ChartTouchListener(
                    downX,
                    downY,
                    activePointerId,
                    touchSlop));

        }

        chart1.setOnChartValueSelectedListener(new ChartValueSelectListener(this, (byte) 10));
        chart2.setOnChartValueSelectedListener(new ChartValueSelectListener2(this, (byte) 14));
        chart3.setOnChartValueSelectedListener(new ChartValueSelectListener3(this, (byte) 13));

        Context appContext = activity.getApplicationContext();
        // The loader gets the application context rather than the activity, and starts only after
        // every view and listener is bound.
        new DataLoaderThread(this, appContext, (byte) 1).start();

        return rootView;
    }

    /**
     * Invalidates all pending request ids and drops the view, chart and activity references when
     * the view is destroyed.
     */
    @Override
    public final void onDestroyView() {
        speedRequestId.incrementAndGet();
        paceRequestId.incrementAndGet();
        heartRequestId.incrementAndGet();
        chart1 = null;
        chart2 = null;
        chart3 = null;
        dataSet1 = null;
        dataSet2 = null;
        dataSet3 = null;
        rootView = null;
        activity = null;
        super.onDestroyView();
    }

    /**
     * Clears every zoom flag and gives all three graphs equal weight with the zoom-in icon.
     */
    public final void resetZoom() {
        zoomed3 = false;
        zoomed2 = false;
        zoomed1 = false;

        zoomIcon1.setImageResource(R.drawable.ic_zoom_in);
        zoomIcon2.setImageResource(R.drawable.ic_zoom_in);
        zoomIcon3.setImageResource(R.drawable.ic_zoom_in);

        graphLayout1.setLayoutParams(expandedParams);
        graphLayout2.setLayoutParams(expandedParams);
        graphLayout3.setLayoutParams(expandedParams);
    }

    /**
     * Fills each chart's three axis labels with start, half and end values. With no data these are
     * durations; otherwise they are distances in km, or miles for any units value other than
     * "Metric".
     */
    public final void updateStatsText() {
        if (hasNoData) {
            minStat1.setText("00:00:00");
            midStat1.setText(DurationFormatter.formatDuration(totalDuration / 2.0));
            maxStat1.setText(DurationFormatter.formatDuration(totalDuration));

            minStat2.setText("00:00:00");
            midStat2.setText(DurationFormatter.formatDuration(totalDuration / 2.0));
            maxStat2.setText(DurationFormatter.formatDuration(totalDuration));

            minStat3.setText("00:00:00");
            midStat3.setText(DurationFormatter.formatDuration(totalDuration / 2.0));
            maxStat3.setText(DurationFormatter.formatDuration(totalDuration));
        } else {
            // Example: totalDistance 12.34 gives "0.0", "6.2" and "12.3" km. The pattern %,.1f
            // uses the default locale and adds grouping, so 1234.5 shows as "1,234.5" in English.
            if (units.equalsIgnoreCase("Metric")) {
                minStat1.setText(String.format("%,.1f", 0.0) + " "
                        + getResources().getString(R.string.km));
                midStat1.setText(String.format("%,.1f", totalDistance / 2.0) + " "
                        + getResources().getString(R.string.km));
                maxStat1.setText(String.format("%,.1f", totalDistance) + " "
                        + getResources().getString(R.string.km));

                minStat2.setText(String.format("%,.1f", 0.0) + " "
                        + getResources().getString(R.string.km));
                midStat2.setText(String.format("%,.1f", totalDistance / 2.0) + " "
                        + getResources().getString(R.string.km));
                maxStat2.setText(String.format("%,.1f", totalDistance) + " "
                        + getResources().getString(R.string.km));

                minStat3.setText(String.format("%,.1f", 0.0) + " "
                        + getResources().getString(R.string.km));
                midStat3.setText(String.format("%,.1f", totalDistance / 2.0) + " "
                        + getResources().getString(R.string.km));
                maxStat3.setText(String.format("%,.1f", totalDistance) + " "
                        + getResources().getString(R.string.km));
            } else {
                // Miles are km × 0.621371, so 12.34 km shows "0.0", "3.8" and "7.7" mi.
                minStat1.setText(String.format("%,.1f", 0.0) + " "
                        + getResources().getString(R.string.mi));
                midStat1.setText(String.format("%,.1f", totalDistance * 0.621371 / 2.0) + " "
                        + getResources().getString(R.string.mi));
                maxStat1.setText(String.format("%,.1f", totalDistance * 0.621371) + " "
                        + getResources().getString(R.string.mi));

                minStat2.setText(String.format("%,.1f", 0.0) + " "
                        + getResources().getString(R.string.mi));
                midStat2.setText(String.format("%,.1f", totalDistance * 0.621371 / 2.0) + " "
                        + getResources().getString(R.string.mi));
                maxStat2.setText(String.format("%,.1f", totalDistance * 0.621371) + " "
                        + getResources().getString(R.string.mi));

                minStat3.setText(String.format("%,.1f", 0.0) + " "
                        + getResources().getString(R.string.mi));
                midStat3.setText(String.format("%,.1f", totalDistance * 0.621371 / 2.0) + " "
                        + getResources().getString(R.string.mi));
                maxStat3.setText(String.format("%,.1f", totalDistance * 0.621371) + " "
                        + getResources().getString(R.string.mi));
            }
        }
    }

    /** Moves the cursor on all three charts to the same relative position and shows the values there. */
    public final void updateCursorValues(LineChart activeChart, float value) {
        // Needs units set and a non-null chart; chart1, chart2 and chart3 are used without null
        // checks.
        if (activeChart == null || units == null) {
            return;
        }

        XAxis xAxis = activeChart.getXAxis();
        float axisMin = xAxis.getAxisMinimum();
        float axisMax = xAxis.getAxisMaximum();
        float range = axisMax - axisMin;
        // A zero or inverted x range would divide by zero in the ratio below, so nothing is drawn.
        if (range <= 0f) {
            return;
        }

        // Converts the touched x into a ratio clamped to 0..1. On a 0..99 axis, x = 49.5 gives
        // 0.5.
        float progress = Math.max(0f, Math.min((value - axisMin) / range, 1f));

        // Applies the same ratio to each chart's own x range, so charts with different entry
        // counts line up. A ratio of 0.5 on a 0..199 axis gives x = 99.5.
        float xSpeed = chart1.getXAxis().getAxisMinimum()
                + progress * (chart1.getXAxis().getAxisMaximum() - chart1.getXAxis().getAxisMinimum());
        float xPace = chart2.getXAxis().getAxisMinimum()
                + progress * (chart2.getXAxis().getAxisMaximum() - chart2.getXAxis().getAxisMinimum());
        float xAltitude = chart3.getXAxis().getAxisMinimum()
                + progress * (chart3.getXAxis().getAxisMaximum() - chart3.getXAxis().getAxisMinimum());

        float ySpeed = interpolateY(entries1, xSpeed, chart1.getAxisLeft().getAxisMinimum());
        float yPace = interpolateY(entries2, xPace, chart2.getAxisLeft().getAxisMinimum());
        float yAltitude = interpolateY(entries3, xAltitude, chart3.getAxisLeft().getAxisMinimum());

        int speedColor = chart1.getContext().getColor(R.color.report2Color1);
        int paceColor = chart2.getContext().getColor(R.color.report2Color3);
        int altitudeColor = chart3.getContext().getColor(R.color.report2Color2);

        // The results are stored back because drawCursorLine may create a new marker or return
        // null.
        dataSet1 = drawCursorLine(chart1, dataSet1, xSpeed, ySpeed, speedColor);
        dataSet2 = drawCursorLine(chart2, dataSet2, xPace, yPace, paceColor);
        dataSet3 = drawCursorLine(chart3, dataSet3, xAltitude, yAltitude, altitudeColor);

        boolean useImperial = "Imperial".equalsIgnoreCase(units);
        String speedLabel = useImperial ? getString(R.string.mph) : getString(R.string.kph);
        String paceLabel = getString(R.string.min) + "/"
                + (useImperial ? getString(R.string.mi) : getString(R.string.km));
        String altitudeLabel = useImperial ? getString(R.string.feet) : getString(R.string.m);

        // The sample index comes from the same ratio: with 11 speeds and a ratio of 0.5, round(0.5
        // × 10) selects index 5.
        if (speeds != null && !speeds.isEmpty()) {
            int speedIndex = Math.round(progress * (speeds.size() - 1));
            speedIndex = Math.max(0, Math.min(speedIndex, speeds.size() - 1));
            Float speedKph = speeds.get(speedIndex);
            double speedKphValue = speedKph == null ? 0.0 : speedKph.doubleValue();

            if (isSpeedUnit) {
                double displaySpeed = useImperial ? speedKphValue * 0.621371 : speedKphValue;
                unitText1.setText(String.format(Locale.getDefault(), "%.1f %s", displaySpeed, speedLabel));
            } else {
                if (speedKphValue > 0) {
                    // Pace is 60 / km/h, capped at 60 min/km for very slow speeds. For 24 km/h
                    // that is 2.5 min/km; imperial gives 2.5 × 1.609344 = 4.0234 min, which rounds
                    // to 241 s and shows "4:01".
                    double paceMinutesPerKm = Math.min(60.0 / speedKphValue, 60.0);
                    double displayPace = useImperial ? paceMinutesPerKm * 1.609344 : paceMinutesPerKm;
                    int paceSeconds = (int) Math.round(displayPace * 60.0);
                    int paceMinutesPart = paceSeconds / 60;
                    int paceSecondsPart = paceSeconds % 60;
                    unitText1.setText(String.format(Locale.getDefault(), "%d:%02d %s",
                            paceMinutesPart, paceSecondsPart, paceLabel));
                } else {
                    // Zero or negative speed has no finite pace, so a dash is shown instead.
                    unitText1.setText("— " + paceLabel);
                }
            }
        } else {
            unitText1.setText("— " + (isSpeedUnit ? speedLabel : paceLabel));
        }

        if (altitudes != null && !altitudes.isEmpty()) {
            int altitudeIndex = Math.round(progress * (altitudes.size() - 1));
            altitudeIndex = Math.max(0, Math.min(altitudeIndex, altitudes.size() - 1));
            Float altitudeMeters = altitudes.get(altitudeIndex);
            // Null, NaN or infinite altitudes show a dash; valid meters are multiplied by 3.28084
            // for feet and shown as whole numbers.
            if (altitudeMeters == null || Float.isNaN(altitudeMeters) || Float.isInfinite(altitudeMeters)) {
                unitText3.setText("— " + altitudeLabel);
            } else {
                double displayAltitude = useImperial ? altitudeMeters * 3.28084 : altitudeMeters;
                unitText3.setText(String.format(Locale.getDefault(), "%.0f %s", displayAltitude, altitudeLabel));
            }
        } else {
            unitText3.setText("— " + altitudeLabel);
        }

        if (heartRates != null && !heartRates.isEmpty()) {
            int heartIndex = Math.round(progress * (heartRates.size() - 1));
            heartIndex = Math.max(0, Math.min(heartIndex, heartRates.size() - 1));
            Float heartRateValue = heartRates.get(heartIndex);
            // Null or non-positive heart rates count as missing and show a dash.
            if (heartRateValue == null || heartRateValue <= 0) {
                unitText2.setText("— " + getResources().getString(R.string.bpm));
            } else {
                unitText2.setText(String.format(Locale.getDefault(), "%.0f " + getResources().getString(R.string.bpm), heartRateValue));
            }
        } else {
            unitText2.setText("— " + getResources().getString(R.string.bpm));
        }

        // Redraws all charts so the moved markers appear at once.
        chart1.invalidate();
        chart2.invalidate();
        chart3.invalidate();
    }

}
