package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.Challenges;
import com.renreto.fitness.cycling.bike.ChallengesShare;
import com.renreto.fitness.cycling.bike.HistoryChallengeActivity;
import com.renreto.fitness.cycling.bike.Compare;
import com.renreto.fitness.cycling.bike.Overall;
import com.renreto.fitness.cycling.bike.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * DataLoadThread's cases for the screens of the dispatcher cluster, kept apart while the cluster
 * is not in the build: 2 backs up BackupRestore's database and preferences, 4 loads Challenges,
 * 5 Compare, 12 Overall. Once the cluster compiles, DataLoadThread's switch calls them
 * (case 2: backup((BackupRestore) target), and so on).
 */
public final class DataLoadCases {
    /** The file a backup of the named database or preferences file is written to. */
    public static File backupFile(Activity activity, String name) {
        File dir = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Pedal Tracker/Backup");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Copies the ride database and the "qA1sa2" preferences into the backup folder, tells the
     * result and closes the screen.
     */
    public static void backup(final BackupRestore screen) {
        new WorkoutDatabase(screen).close();
        File db = screen.getDatabasePath("Renreto_cycling.db");
        boolean ok;
        try {
            ok = BackupRestore.copyStream(new FileInputStream(db), new FileOutputStream(backupFile(screen, "backup.db")));
            if (ok) {
                writePreferences(screen.getSharedPreferences("qA1sa2", 0), new FileOutputStream(backupFile(screen, "backup.xml")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        final boolean done = ok;
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(screen, done ? R.string.backup_done : R.string.backup_failed, Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        });
    }

    /**
     * Writes the preferences in the XML form Android keeps them in: a map of string, boolean,
     * int, long and float elements.
     */
    public static void writePreferences(SharedPreferences prefs, FileOutputStream out) throws java.io.IOException {
        org.xmlpull.v1.XmlSerializer xml = android.util.Xml.newSerializer();
        xml.setOutput(out, "utf-8");
        xml.startDocument("utf-8", true);
        xml.startTag(null, "map");
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object v = e.getValue();
            String tag = v instanceof Boolean ? "boolean" : v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Float ? "float" : "string";
            xml.startTag(null, tag);
            xml.attribute(null, "name", e.getKey());
            if (tag.equals("string")) {
                xml.text(String.valueOf(v));
            } else {
                xml.attribute(null, "value", String.valueOf(v));
            }
            xml.endTag(null, tag);
        }
        xml.endTag(null, "map");
        xml.endDocument();
        out.close();
    }

    /** Rows of a two-line list: each pair is a title and its value. */
    public static void showRows(Activity activity, ListView list, ArrayList<Map<String, String>> rows) {
        list.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "value"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    public static Map<String, String> row(String title, String value) {
        HashMap<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("value", value);
        return row;
    }

    /**
     * Totals and bests over all rides in the user's units, one row for each challenge type of
     * ChallengesShare (0 distance, 1 duration, 2 calories, 3 speed, 4 elevation gain, 5 max
     * elevation). A row opens ChallengesShare with its best value.
     */
    public static void loadChallenges(final Challenges screen) {
        boolean metric = screen.units.equalsIgnoreCase("Metric");
        double factor = metric ? 1.0 : 0.621371;
        double elevFactor = metric ? 1.0 : 3.28084;
        WorkoutDatabase db = new WorkoutDatabase(screen);
        ArrayList<WorkoutData> workouts;
        try {
            workouts = db.getAllWorkouts();
        } finally {
            db.close();
        }
        double bestSpeed = 0.0, bestMaxElevation = 0.0, totalSpeed = 0.0;
        screen.totalDistance = screen.totalDuration = screen.totalCalories = screen.totalElevation = 0.0;
        screen.bestDistance = screen.bestDuration = screen.bestCalories = screen.bestElevation = 0.0;
        for (WorkoutData w : workouts) {
            screen.totalDistance += w.distance * factor;
            screen.totalDuration += w.timeMilisec;
            screen.totalCalories += w.calories;
            screen.totalElevation += w.elevationGain * elevFactor;
            screen.bestDistance = Math.max(screen.bestDistance, w.distance * factor);
            screen.bestDuration = Math.max(screen.bestDuration, w.timeMilisec);
            screen.bestCalories = Math.max(screen.bestCalories, w.calories);
            screen.bestElevation = Math.max(screen.bestElevation, w.elevationGain * elevFactor);
            bestSpeed = Math.max(bestSpeed, w.maxSpeed * factor);
            bestMaxElevation = Math.max(bestMaxElevation, w.maxElevation * elevFactor);
        }
        final String[] values = {
                String.format("%.1f", screen.bestDistance),
                String.format("%.1f", screen.bestDuration / 3600000.0),
                String.format("%.1f", screen.bestCalories),
                String.format("%.1f", bestSpeed),
                String.format("%.1f", screen.bestElevation),
                String.format("%.1f", bestMaxElevation)};
        String dist = screen.getString(metric ? R.string.km : R.string.mi);
        String elev = screen.getString(metric ? R.string.m : R.string.feet);
        final ArrayList<Map<String, String>> rows = new ArrayList<>();
        rows.add(row(screen.getString(R.string.Distance), String.format("%.1f / %s ", screen.totalDistance, values[0]) + dist));
        rows.add(row(screen.getString(R.string.Duration), DurationFormatter.formatDuration(screen.totalDuration / 60000.0) + " / " + values[1] + " " + screen.getString(R.string.h)));
        rows.add(row(screen.getString(R.string.Calories), String.format("%.1f / %s ", screen.totalCalories, values[2]) + screen.getString(R.string.kcal)));
        rows.add(row(screen.getString(R.string.max_speed), values[3] + " " + screen.getString(metric ? R.string.kph : R.string.mph)));
        rows.add(row(screen.getString(R.string.elevGain), String.format("%.1f / %s ", screen.totalElevation, values[4]) + elev));
        rows.add(row(screen.getString(R.string.maxElevation), values[5] + " " + elev));
        screen.challenges = rows;
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRows(screen, screen.challengeList, rows);
                screen.challengeList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        screen.startActivity(new Intent(screen, ChallengesShare.class).putExtra("shareType", position).putExtra("shareText", values[position]));
                    }
                });
                // A long press lists the rides that the challenges count.
                screen.challengeList.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        screen.startActivity(new Intent(screen, HistoryChallengeActivity.class));
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Sums of one period into Compare's fields: distance in km, elevations in m, time in ms, pace
     * in ms per km and speed in km/h.
     */
    public static double[] periodTotals(WorkoutData t) {
        double pace = t.distance > 0 ? t.timeMilisec / t.distance : 0.0;
        double speed = t.timeMilisec > 0 ? t.distance / (t.timeMilisec / 3600000.0) : 0.0;
        return new double[]{t.distance, t.calories, t.elevationGain, t.elevationLost, pace, speed, t.timeMilisec, t.count};
    }

    /** Adds the day totals of the days from..to (inclusive) into one WorkoutData. */
    public static WorkoutData daysTotals(WorkoutDatabase db, LocalDate from, LocalDate to) {
        WorkoutData sum = new WorkoutData();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            WorkoutData t = db.getDayTotals(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
            sum.distance += t.distance;
            sum.calories += t.calories;
            sum.elevationGain += t.elevationGain;
            sum.elevationLost += t.elevationLost;
            sum.timeMilisec += t.timeMilisec;
            sum.count += t.count;
        }
        return sum;
    }

    /**
     * Compare's four pairs: last year and this year, last month and this month, last week and
     * this week (weeks start on Monday), yesterday and today. Then the year view is shown.
     */
    public static void loadCompare(final Compare c) {
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.minusMonths(1);
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        double[] y1, y2, m1, m2, w1, w2, d1, d2;
        WorkoutDatabase db = new WorkoutDatabase(c);
        try {
            y1 = periodTotals(db.getYearTotals(today.getYear() - 1));
            y2 = periodTotals(db.getYearTotals(today.getYear()));
            m1 = periodTotals(db.getMonthTotals(lastMonth.getYear(), lastMonth.getMonthValue()));
            m2 = periodTotals(db.getMonthTotals(today.getYear(), today.getMonthValue()));
            w1 = periodTotals(daysTotals(db, monday.minusDays(7), monday.minusDays(1)));
            w2 = periodTotals(daysTotals(db, monday, today));
            d1 = periodTotals(daysTotals(db, today.minusDays(1), today.minusDays(1)));
            d2 = periodTotals(daysTotals(db, today, today));
        } finally {
            db.close();
        }
        c.selectedYear = today.getYear();
        c.titleMonth1 = lastMonth.getMonthValue();
        c.titleMonth2 = today.getMonthValue();
        c.yearDist1 = y1[0]; c.yearCal1 = y1[1]; c.yearElevGain1 = y1[2]; c.yearElevLost1 = y1[3]; c.yearPace1 = y1[4]; c.yearSpeed1 = y1[5]; c.yearTime1 = y1[6]; c.yearWorkouts1 = (int) y1[7];
        c.yearDist2 = y2[0]; c.yearCal2 = y2[1]; c.yearElevGain2 = y2[2]; c.yearElevLost2 = y2[3]; c.yearPace2 = y2[4]; c.yearSpeed2 = y2[5]; c.yearTime2 = y2[6]; c.yearWorkouts2 = (int) y2[7];
        c.monthDist1 = m1[0]; c.monthCal1 = m1[1]; c.monthElevGain1 = m1[2]; c.monthElevLost1 = m1[3]; c.monthPace1 = m1[4]; c.monthSpeed1 = m1[5]; c.monthTime1 = m1[6]; c.monthWorkouts1 = (int) m1[7];
        c.monthDist2 = m2[0]; c.monthCal2 = m2[1]; c.monthElevGain2 = m2[2]; c.monthElevLost2 = m2[3]; c.monthPace2 = m2[4]; c.monthSpeed2 = m2[5]; c.monthTime2 = m2[6]; c.monthWorkouts2 = (int) m2[7];
        c.weekDist1 = w1[0]; c.weekCal1 = w1[1]; c.weekElevGain1 = w1[2]; c.weekElevLost1 = w1[3]; c.weekPace1 = w1[4]; c.weekSpeed1 = w1[5]; c.weekTime1 = w1[6]; c.weekWorkouts1 = (int) w1[7];
        c.weekDist2 = w2[0]; c.weekCal2 = w2[1]; c.weekElevGain2 = w2[2]; c.weekElevLost2 = w2[3]; c.weekPace2 = w2[4]; c.weekSpeed2 = w2[5]; c.weekTime2 = w2[6]; c.weekWorkouts2 = (int) w2[7];
        c.dayDist1 = d1[0]; c.dayCal1 = d1[1]; c.dayElevGain1 = d1[2]; c.dayElevLost1 = d1[3]; c.dayPace1 = d1[4]; c.daySpeed1 = d1[5]; c.dayTime1 = d1[6]; c.dayWorkouts1 = (int) d1[7];
        c.dayDist2 = d2[0]; c.dayCal2 = d2[1]; c.dayElevGain2 = d2[2]; c.dayElevLost2 = d2[3]; c.dayPace2 = d2[4]; c.daySpeed2 = d2[5]; c.dayTime2 = d2[6]; c.dayWorkouts2 = (int) d2[7];
        c.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                c.refreshStats();
            }
        });
    }

    /** Overall's totals over all rides, then its rows. */
    public static void loadOverall(final Overall o) {
        WorkoutDatabase db = new WorkoutDatabase(o);
        ArrayList<WorkoutData> workouts;
        try {
            workouts = db.getAllWorkouts();
        } finally {
            db.close();
        }
        double time = 0.0;
        o.totalMeters = o.totalCalories = o.maxSpeed = 0.0;
        for (WorkoutData w : workouts) {
            o.totalMeters += w.distance * 1000.0;
            o.totalCalories += w.calories;
            o.maxSpeed = Math.max(o.maxSpeed, w.maxSpeed);
            time += w.timeMilisec;
        }
        o.totalWorkouts = workouts.size();
        o.totalSpeed = time;
        o.averageSpeed = time > 0 ? (o.totalMeters / 1000.0) / (time / 3600000.0) : 0.0;
        o.totalDuration = DurationFormatter.formatDuration(time / 60000.0);
        showOverall(o);
    }

    /** Overall's rows in the current units, posted to its list. */
    public static void showOverall(final Overall o) {
        boolean metric = o.units.equalsIgnoreCase("Metric");
        double factor = metric ? 1.0 : 0.621371;
        String speedUnit = o.getString(metric ? R.string.kph : R.string.mph);
        final ArrayList<Map<String, String>> rows = new ArrayList<>();
        rows.add(row(o.getString(R.string.workouts), o.totalWorkouts + ""));
        rows.add(row(o.getString(R.string.Distance), String.format("%.1f ", o.totalMeters / 1000.0 * factor) + o.getString(metric ? R.string.km : R.string.mi)));
        rows.add(row(o.getString(R.string.Duration), o.totalDuration));
        rows.add(row(o.getString(R.string.Calories), String.format("%.1f ", o.totalCalories) + o.getString(R.string.kcal)));
        rows.add(row(o.getString(R.string.avg_speed), String.format("%.1f ", o.averageSpeed * factor) + speedUnit));
        rows.add(row(o.getString(R.string.max_speed), String.format("%.1f ", o.maxSpeed * factor) + speedUnit));
        o.workoutList = rows;
        o.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRows(o, o.overallList, rows);
            }
        });
    }
}
