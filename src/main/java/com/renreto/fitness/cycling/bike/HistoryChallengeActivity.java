/*
 * Lists every recorded ride in the order the database returns, with no search, sorting or filters,
 * and an item click listener to pick one. Each time the screen resumes, onResume reads the unit
 * preference and calls loadEntries. loadEntries reads workouts and their post-workout summaries,
 * joins them by workout id, and binds a fresh adapter with date grouping off. Title, notes, pace
 * and speed for each entry follow the same rules as the main history list.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.DurationFormatter;
import unnamed.HistoryAdapter;
import unnamed.HistoryEntry;
import unnamed.ItemClickListener;
import unnamed.PostWorkoutData;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

public class HistoryChallengeActivity extends BaseActivity {
    public String units;
    public ListView listView;

    public SharedPreferences prefs;
    public ArrayList<HistoryEntry> challengeEntries;
    public DurationFormatter paceFormatter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_challenge_act);

        View layRoot = findViewById(R.id.layHistoryChall);
        WindowInsetsHelper.applyInsets(this, layRoot);
        WindowInsetsHelper.setupWindow(this);
        // Preferences are bound here so that onResume can read the unit setting from them.
        prefs = getSharedPreferences("qA1sa2", 0);
        listView = findViewById(R.id.history_list);

        paceFormatter = new DurationFormatter();
        listView.setOnItemClickListener(new ItemClickListener(this, (byte) 4));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // units must be set before loadEntries, which compares it for every entry. Reloading on
        // every resume picks up unit changes and new workouts.
        units = prefs.getString("units", "Metric");
        loadEntries();
    }

    /**
     * Builds challengeEntries from scratch on each call and replaces the list's adapter, so no
     * entries carry over from an earlier load.
     */
    private void loadEntries() {
        WorkoutDatabase or = new WorkoutDatabase(this);
        ArrayList<WorkoutData> entries;
        ArrayList<PostWorkoutData> postSummaries;
        // Both queries finish before the database is closed in the finally block; a failing query
        // still closes it, and the exception propagates.
        try {
            entries = or.getWorkoutsByDate();
            postSummaries = or.getPostWorkoutSummaries();
        } finally {
            or.close();
        }
        challengeEntries = new ArrayList<HistoryEntry>();

        // Summaries are keyed by the workout id they report on; a later summary with the same id
        // replaces an earlier one.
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
            // Calendar months are zero-based, so a stored month of 3 is set as 2.
            cal.set(c.year, c.month - 1, c.day);
            formattedDate = df.format(cal.getTime());
            String title = getString(R.string.NoTitle);
            String notes = "";
            int coma = 0;
            int comd = 0;
            PostWorkoutData post = postByWorkoutId.get(c.id);
            if (post != null) {
                if (post.title != null && !post.title.trim().isEmpty()) {
                    title = post.title;
                }

                if (post.description != null) {
                    notes = post.description;
                }
                coma = post.smiley;
                comd = post.effort;
            }

            // Seconds per kilometre, left at 0 when distance is 0. In imperial mode it is divided
            // by 0.621371, so 180 s/km becomes about 289.7 s/mi.
            double doubleavg = 0;
            if (c.distance > 0) {
                doubleavg = (c.timeMilisec / 1000.0) / c.distance;
            }
            String spacetext = "";
            if ("Metric".equalsIgnoreCase(units)) {
                spacetext = getString(R.string.min) + " / " + getString(R.string.km);
            } else {
                spacetext = getString(R.string.min) + " / " + getString(R.string.mi);
                doubleavg = doubleavg / 0.621371;
            }
            String timetext_space = "";
            String timetext = paceFormatter.formatPace(doubleavg);
            timetext_space = timetext + " " + spacetext;
            // Speed is distance per hour: 30 km over 5,400,000 ms (1.5 h) is 20 km/h, and a zero
            // duration gives 0.
            HistoryEntry history = new HistoryEntry(c.id, c.distance, c.calories,
                    formattedDate,
                    c.timeMilisec,
                    c.timeMilisec > 0 ? c.distance / (c.timeMilisec / 3600000.0) : 0.0,
                    timetext_space, units, c.elevationGain, post != null ? post.heartRateAvg : 0, c.maxSpeed, post != null ? post.heartRateMax : 0,
                    title, notes, comd, coma);
            history.year = c.year;
            history.month = c.month;
            history.day = c.day;


            challengeEntries.add(history);

            i++;
        }
        ArrayList<HistoryEntry> entrieshistory = challengeEntries;
        HistoryAdapter adapter = new HistoryAdapter(this, entrieshistory);
        listView.setAdapter(adapter);
        // Grouping is switched off right after the adapter is set, so this list always shows
        // ungrouped rows.
        adapter.setGroupByDate(false);

    }

}
