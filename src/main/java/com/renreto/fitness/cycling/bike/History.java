/*
 * Shows the list of recorded rides with search, sorting and filters. loadEntries reads workouts
 * and their post-workout summaries from WorkoutDatabase, joins them by workout id, and builds one
 * HistoryEntry per workout into allEntries. sortItems copies allEntries into sortedEntries in the
 * chosen order, then filterItems refills filteredEntries, which is the list the adapter displays.
 * The three steps run as a chain, so a change to sort or filter state only needs the step it
 * affects and the ones after it. onResume decides whether to rebuild the data, using pendingReturn
 * and the shared static needsReload flag.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import unnamed.AdConfig;
import unnamed.AdRequestBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.DurationFormatter;
import unnamed.HistoryAdapter;
import unnamed.HistoryEntry;
import unnamed.HistoryFilterClickListener;
import unnamed.HistoryMenuClickListener;
import unnamed.HistorySearchWatcher;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.AdEventListener;
import unnamed.LabelHelper;
import unnamed.WorkoutData;
import unnamed.PostWorkoutData;
import unnamed.SortKeyFunction;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutDatabase;

public class History extends BaseActivity {
    /**
     * Unit system name read from preferences in onResume. "Metric" in any letter case selects
     * kilometres; any other value selects miles for pace labels and distance filters.
     */
    public String units;
    public ListView listView;

    public SharedPreferences prefs;
    public EditText searchInput;
    public ImageButton clearSearchButton;
    public TextView emptyText;
    public AdView adView;

    /**
     * Raw sort option, passed through LabelHelper.toIndex to choose a comparator; only the raw
     * value 1 allows grouping by date.
     */
    public int sortMode = 1;
    /**
     * Descending by default. It is applied by reversing the chosen comparator, or by keeping the
     * stored order when no comparator is chosen.
     */
    public boolean sortDescending = true;

    /**
     * Static, so other screens can force a reload on the next onResume even when pendingReturn is
     * set; onResume clears it afterwards.
     */
    public static boolean needsReload = false;
    public HistoryAdapter adapter;
    public AlertDialogWrapper dialogWrapper;
    public AlertDialogWrapper listenerHelper;
    /**
     * allEntries holds every workout as loaded, sortedEntries is a reordered copy, and
     * filteredEntries is the shown subset. filteredEntries is the list object handed to the
     * adapter, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList<HistoryEntry> allEntries;
    public ArrayList<HistoryEntry> sortedEntries;
    public ArrayList<HistoryEntry> filteredEntries;
    public TextView sortButton;
    public TextView filtersButton;
    public TextView clearFiltersButton;

    public TextView filterCountText;
    public AlertDialog dialog;
    public AlertDialog exportDialog;
    public AlertDialog filterDialog;
    /**
     * When true, the next onResume skips reloading unless needsReload is also set; onResume resets
     * it to false either way.
     */
    public boolean pendingReturn = false;
    public DurationFormatter paceFormatter;
    /**
     * Values 1 to 4 keep only entries from the last 7, 30, 90 or 365 days, counting today.
     */
    public int dateFilter = 0; // 0=all
    /**
     * Values 1 to 7 select half-open distance bands measured in the display unit.
     */
    public int distanceFilter = 0; // 0=any
    /**
     * Values 1 to 7 select half-open bands of ride minutes.
     */
    public int durationFilter = 0; // 0=any
    public boolean hideEmptyNotes = false;
    /**
     * Takes effect only while sortMode is 1. Turning it off counts as an active control, so the
     * clear button is shown.
     */
    public boolean groupByDate = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layHistory));
        WindowInsetsHelper.setupWindow(this);
        TextView tvtitle = findViewById(R.id.tvTitle);
        ImageView ivback = findViewById(R.id.ivBack);
        ImageView ivexport = findViewById(R.id.ivExport);
        ImageView ivmerge = findViewById(R.id.ivMerge);
        sortButton = findViewById(R.id.btnHistorySort);

        tvtitle.setText(getResources().getText(R.string.history)); //Set page title
        adView = findViewById(R.id.adView);

        ivexport.setOnClickListener(new HistoryMenuClickListener(this, (byte) 2));
        ivmerge.setOnClickListener(new HistoryMenuClickListener(this, (byte) 3));
        ivback.setOnClickListener(new HistoryMenuClickListener(this, (byte) 4));
        sortButton.setOnClickListener(new HistoryMenuClickListener(this, (byte) 5));

        // Preferences are bound here because onResume reads units from them before loadEntries
        // runs.
        prefs = getSharedPreferences("qA1sa2", 0);
        listView = findViewById(R.id.history_list);
        searchInput = findViewById(R.id.etHistorySearch);
        clearSearchButton = findViewById(R.id.btnClearHistorySearch);
        emptyText = findViewById(R.id.tvHistoryEmpty);

        // The list shows this container when the adapter has no rows; filterItems sets which
        // message its text shows.
        listView.setEmptyView(findViewById(R.id.historyEmptyContainer));

        clearSearchButton.setOnClickListener(new HistoryFilterClickListener(this, (byte) 2));
        searchInput.addTextChangedListener(new HistorySearchWatcher(this));

        filtersButton = findViewById(R.id.btnHistoryFilters);
        clearFiltersButton = findViewById(R.id.btnClearHistoryFilters);
        filterCountText = findViewById(R.id.tvHistoryFilterCount);
        filtersButton.setOnClickListener(new HistoryFilterClickListener(this, (byte) 0));
        clearFiltersButton.setOnClickListener(new HistoryFilterClickListener(this, (byte) 1));
        // Runs before any entries are loaded, so the result count shows 0 until filterItems runs.
        updateFilterLabels();
        ImageButton newWorkout = findViewById(R.id.imbAdd);


        paceFormatter = new DurationFormatter();
        newWorkout.setOnClickListener(new HistoryMenuClickListener(this, (byte) 6));
        listView.setOnItemClickListener(new ItemClickListener(this, (byte) 3));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, (byte) 2));

        // Ads are requested and their listener attached only when the stored subscribed flag is
        // false.
        final boolean subscribed = prefs.getBoolean("subscribed", false);

        if (!subscribed) {
            // A failure while building or loading the ad request is only logged, so the screen
            // still opens and the listener below is still attached.
            try {
                AdConfig adConfig = new AdConfig((byte) 1);
                AdRequestBuilder builder = new AdRequestBuilder(adConfig);
                adView.loadAd(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new AdEventListener(this, (byte) 3));
        }
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before the superclass teardown runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Each dialog has its dismiss listener removed before it is dismissed, so that listener's
        // code does not run during teardown; the field is then cleared.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        if (exportDialog != null) {
            exportDialog.setOnDismissListener(null);
            exportDialog.dismiss();
            exportDialog = null;
        }
        if (filterDialog != null) {
            filterDialog.setOnDismissListener(null);
            filterDialog.dismiss();
            filterDialog = null;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloads on a normal resume, and after a flagged return only when needsReload was set.
        // units is read first because loadEntries compares it for every entry.
        if (!pendingReturn || needsReload) {
            // Perform actual reload of entries
            units = prefs.getString("units", "Metric");
            loadEntries();
        }

        needsReload = false;
        pendingReturn = false;
    }

    /**
     * Rebuilds all three lists and a fresh adapter from the database, then calls sortItems, which
     * in turn calls filterItems to fill the adapter's list. units must be set before the call,
     * since it is dereferenced for every entry.
     */
    public final void loadEntries() {
        WorkoutDatabase or = new WorkoutDatabase(this);
        ArrayList<WorkoutData> entries;
        ArrayList<PostWorkoutData> postSummaries;
        // Both queries finish before the database closes. The finally block closes it even if a
        // query throws, and the exception then propagates.
        try {
            entries = or.getWorkoutsByDate();
            postSummaries = or.getPostWorkoutSummaries();
        } finally {
            or.close();
        }
        filteredEntries = new ArrayList<>();
        allEntries = new ArrayList<>();
        sortedEntries = new ArrayList<>();
        // Indexes summaries by the workout id they report on, so each workout finds its summary in
        // one lookup. If two summaries share an id, the later one in the list wins.
        HashMap<Integer, PostWorkoutData> postByWorkoutId =
                new HashMap<>();
        for (PostWorkoutData post : postSummaries) {
            postByWorkoutId.put(post.reportId, post);
        }

        int i = 0;
        String formattedDate;
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        DateFormat df = android.text.format.DateFormat.getDateFormat(this);
        while (i < entries.size()) {
            WorkoutData c = entries.get(i);
            // Calendar months are zero-based, so a stored month of 3 is set as 2 before formatting
            // with the device's date format.
            cal.set(c.year, c.month - 1, c.day);
            formattedDate = df.format(cal.getTime());
            // Defaults for a workout with no summary: a placeholder title, empty notes, and zero
            // for both rating values.
            String title = getString(R.string.NoTitle);
            String notes = "";
            int coma = 0;
            int comd = 0;
            PostWorkoutData post = postByWorkoutId.get(c.id);
            if (post != null) {
                // A blank or whitespace-only summary title keeps the placeholder.
                if (post.title != null && !post.title.trim().isEmpty()) {
                    title = post.title;
                }

                if (post.description != null) {
                    notes = post.description;
                }
                coma = post.smiley;
                comd = post.effort;
            }

            // Pace in seconds per kilometre, left at 0 for a zero distance so there is no division
            // by zero. For example, 20 km in 3,600,000 ms gives 3600 / 20 = 180 s/km.
            double doubleavg = 0;
            if (c.distance > 0) {
                doubleavg = (c.timeMilisec / 1000.0) / c.distance;
            }
            String spacetext = "";
            if (units.equalsIgnoreCase("Metric")) {
                spacetext = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.km);
            } else {
                spacetext = getResources().getString(R.string.min) + " / " + getResources().getString(R.string.mi);
                // Dividing by 0.621371 turns seconds per kilometre into seconds per mile, so 180
                // s/km becomes about 289.7 s/mi.
                doubleavg = doubleavg / 0.621371;
            }
            String timetext_space = "";
            String timetext = paceFormatter.formatPace(doubleavg);
            timetext_space = timetext + " " + spacetext;
            // Average speed is distance per hour: 20 km over 3,600,000 ms is 20 / 1.0 = 20 km/h. A
            // zero duration gives 0 instead of a division by zero, and a missing summary gives 0
            // for both heart-rate values.
            HistoryEntry history = new HistoryEntry(c.id, c.distance, c.calories,
                    formattedDate,
                    c.timeMilisec,
                    c.timeMilisec > 0 ? c.distance / (c.timeMilisec / 3600000.0) : 0.0,
                    timetext_space, units, c.elevationGain, post != null ? post.heartRateAvg : 0, c.maxSpeed, post != null ? post.heartRateMax : 0,
                    title, notes, comd, coma);
            // The raw date parts are kept beside the formatted text because filterItems rebuilds a
            // LocalDate from them for the date window.
            history.year = c.year;
            history.month = c.month;
            history.day = c.day;


            allEntries.add(history);

            i++;
        }
        // The adapter is bound to filteredEntries while that list is still empty; sortItems then
        // fills it through filterItems.
        adapter = new HistoryAdapter(this, filteredEntries);
        listView.setAdapter(adapter);
        sortItems();
    }

    /**
     * Copies allEntries into sortedEntries, orders the copy by the key function chosen from
     * sortMode, then reapplies the filters. Returns early before the first load, when the lists do
     * not exist yet.
     */
    public final void sortItems() {
        if (allEntries == null || sortedEntries == null) return;
        sortedEntries.clear();
        sortedEntries.addAll(allEntries);

        Comparator<HistoryEntry> cmp = null;

        // Index values 1 to 7 map to the key function with the same number, and 8 maps to key
        // function 0; any other index leaves cmp null.
        switch (LabelHelper.toIndex(sortMode)) {
            case 1:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 1));
                break;
            case 2:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 2));
                break;
            case 3:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 3));
                break;
            case 4:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 4));
                break;
            case 5:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 5));
                break;
            case 6:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 6));
                break;
            case 7:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 7));
                break;
            case 8:
                cmp = Comparator.comparingDouble(new SortKeyFunction((byte) 0));
                break;
            default:
                break;

        }
        if (cmp != null) {
            // List.sort is stable, so entries with equal keys keep their allEntries order in
            // either direction.
            sortedEntries.sort(sortDescending ? cmp.reversed() : cmp);
        } else {
            // No sort key: keep the stored order, reversed for ascending
            if (!sortDescending) Collections.reverse(sortedEntries);
        }

        filterItems();
    }

    /**
     * Refills filteredEntries from sortedEntries. An entry is kept only if it passes every active
     * test in turn: text search, non-empty notes, date window, distance band and duration band.
     * Also updates the empty-list message, the adapter's grouping and the filter labels.
     */
    public final void filterItems() {
        if (adapter == null || sortedEntries == null || filteredEntries == null) return;

        // The query, titles and notes are all lowercased with the root locale, so matching ignores
        // case. An empty query matches every entry.
        String q = searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        // Today is read once, so every entry is compared against the same date.
        LocalDate today = LocalDate.now();

        // Cleared in place because the adapter holds this same list object.
        filteredEntries.clear();

        for (HistoryEntry entry : sortedEntries) {
            String title = entry.title;
            String notes = entry.notes;

            boolean matchesSearch =
                    q.isEmpty() ||
                            (title != null && title.toLowerCase(Locale.ROOT).contains(q)) ||
                            (notes != null && notes.toLowerCase(Locale.ROOT).contains(q));

            if (!matchesSearch) continue;

            // Notes made only of whitespace count as empty.
            if (hideEmptyNotes && (notes == null || notes.trim().isEmpty())) {
                continue;
            }

            if (dateFilter != 0) {
                LocalDate entryDate;
                // While a date window is active, an entry whose stored year, month and day do not
                // form a valid date is dropped.
                try {
                    entryDate = LocalDate.of(entry.year, entry.month, entry.day);
                } catch (DateTimeException e) {
                    continue;
                }

                // Every date window excludes entries dated after today.
                if (entryDate.isAfter(today)) {
                    continue;
                }
                switch (dateFilter) {
                    case 1:
                        // minusDays(6) gives a 7-day window that includes today: if today is the
                        // 10th, the 4th through the 10th pass and the 3rd is dropped. Cases 2 to 4
                        // work the same way for 30, 90 and 365 days.
                        if (entryDate.isBefore(today.minusDays(6))) continue;
                        break;

                    case 2:
                        if (entryDate.isBefore(today.minusDays(29))) continue;
                        break;

                    case 3:
                        if (entryDate.isBefore(today.minusDays(89))) continue;
                        break;

                    case 4:
                        if (entryDate.isBefore(today.minusDays(364))) continue;
                        break;
                    default:
                        break;
                }
            }
            if (distanceFilter != 0) {
                double distance = entry.distance;

                // Stored distance is treated as kilometres. For non-metric units it is converted
                // to miles so the bands match what the user sees; 10 km becomes about 6.21 mi and
                // falls in band 2.
                if (!"Metric".equalsIgnoreCase(units)) {
                    distance = distance * 0.621371;
                }
                // Bands are half-open, with the lower bound included and the upper bound excluded,
                // so exactly 10 belongs to band 3, not band 2.
                switch (distanceFilter) {
                    case 1:
                        if (distance >= 5) continue;
                        break;
                    case 2:
                        if (distance < 5 || distance >= 10) continue;
                        break;
                    case 3:
                        if (distance < 10 || distance >= 20) continue;
                        break;
                    case 4:
                        if (distance < 20 || distance >= 40) continue;
                        break;
                    case 5:
                        if (distance < 40 || distance >= 60) continue;
                        break;
                    case 6:
                        if (distance < 60 || distance >= 100) continue;
                        break;
                    case 7:
                        if (distance < 100) continue;
                        break;
                    default:
                        break;

                }
            }
            if (durationFilter != 0) {
                // Converts milliseconds to minutes. 5,400,000 ms is 90 minutes, which falls in
                // band 3 (60 up to but not including 120).
                double durationMinutes = entry.duration / 60000.0;
                switch (durationFilter) {
                    case 1:
                        if (durationMinutes >= 30) continue;
                        break;
                    case 2:
                        if (durationMinutes < 30 || durationMinutes >= 60) continue;
                        break;
                    case 3:
                        if (durationMinutes < 60 || durationMinutes >= 120) continue;
                        break;

                    case 4:
                        if (durationMinutes < 120 || durationMinutes >= 180) continue;
                        break;
                    case 5:
                        if (durationMinutes < 180 || durationMinutes >= 240) continue;
                        break;
                    case 6:
                        if (durationMinutes < 240 || durationMinutes >= 360) continue;
                        break;

                    case 7:
                        if (durationMinutes < 360) continue;
                        break;
                    default:
                        break;

                }
            }
            filteredEntries.add(entry);
        }
        // The empty-view text tells "no stored history" apart from "a search or filter matched
        // nothing". The choice is made from allEntries, not from the filtered list.
        boolean hasAnyHistory = allEntries != null && !allEntries.isEmpty();
        emptyText.setText(
                hasAnyHistory
                        ? R.string.history_no_search_results
                        : R.string.history_empty
        );
        // Date grouping applies only in date order, so it is on only when grouping is enabled and
        // the raw sortMode is 1.
        adapter.setGroupByDate(groupByDate && sortMode == 1);
        updateFilterLabels();
    }

    /**
     * Refreshes the filter button caption, the clear button's visibility and the result count.
     * Returns early if the views are not bound yet.
     */
    public final void updateFilterLabels() {
        if (filtersButton == null || clearFiltersButton == null || filterCountText == null)
            return;
        // Counts the date, distance and duration filters plus the empty-notes option, so the count
        // runs from 0 to 4; search text is not counted.
        int activeFilters = 0;

        if (dateFilter != 0) activeFilters++;

        if (distanceFilter != 0) activeFilters++;

        if (durationFilter != 0) activeFilters++;

        if (hideEmptyNotes) activeFilters++;

        if (activeFilters == 0) {
            filtersButton.setText(R.string.history_filter_title);
        } else {
            filtersButton.setText(
                    getString(R.string.history_filter_title_count, activeFilters)
            );
        }

        // The clear button also appears when date grouping is off, even with no filters set.
        boolean hasActiveControls = activeFilters > 0 || !groupByDate;
        clearFiltersButton.setVisibility(
                hasActiveControls ? View.VISIBLE : View.GONE
        );
        // Before the first load filteredEntries is null, so the count shows 0.
        int resultCount = filteredEntries != null
                ? filteredEntries.size()
                : 0;
        filterCountText.setText(
                getString(R.string.history_filter_results, resultCount)
        );
    }

}
