/*
 * Runs one of four steps picked by code, so one class does the database work on a background
 * thread and then posts a new instance of itself, with another code, to the UI thread.
 * MergeWorkouts' fields carry state between the halves: case 0 fills the ids, distances, tracks
 * and summaries that case 2 shows, and case 1 reads the two ids that case 0 chose and ordered.
 */
package unnamed;

import android.location.Location;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renreto.fitness.cycling.bike.MergeWorkouts;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * MergeWorkouts' work off the UI thread, and what it posts back. The two rides are the two saved
 * last: workout 1 the one that started first, workout 2 the other. Cases:
 * 0 - onCreate: reads both rides, then case 2;
 * 1 - merge button: stores one ride from both (the start of 1, the stop of 2, sums of distance,
 *     time, calories and climbs, the tracks one after the other) with the post-workout notes of
 *     workout 1, deletes the two, then case 3;
 * 2 - on the UI thread: shows both rides and the gap between the end of 1 and the start of 2;
 * 3 - on the UI thread: the merge is done and the screen closes.
 */
public final class WorkoutLoadThread extends Thread {
    public final MergeWorkouts target;
    /**
     * Picks the branch of run; a code outside 0 to 3 does nothing.
     */
    public final byte code;

    public WorkoutLoadThread(MergeWorkouts target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        MergeWorkouts m = target;
        switch (code) {
            case 0: {
                WorkoutDatabase db = new WorkoutDatabase(m);
                ArrayList<Integer> ids = db.getWorkoutIds();
                db.close();
                // With fewer than two saved rides the other fields stay unset and case 2 only
                // shows the notice.
                m.canMerge = ids.size() >= 2;
                if (m.canMerge) {
                    // The last two ids of the list are taken as they come; the two rides are put
                    // in start order below, not by id.
                    m.selectedIndex1 = String.valueOf(ids.get(ids.size() - 2));
                    m.selectedIndex2 = String.valueOf(ids.get(ids.size() - 1));
                    db = new WorkoutDatabase(m);
                    WorkoutData w1 = db.getWorkout(Integer.parseInt(m.selectedIndex1));
                    WorkoutData w2 = db.getWorkout(Integer.parseInt(m.selectedIndex2));
                    db.close();
                    // Builds a sortable key from the date and the start text, e.g. 3 December 2026
                    // at 08:00 gives 2026120308:00; if ride 2's key sorts first, the two are
                    // swapped so that workout 1 is the earlier.
                    if (String.format("%04d%02d%02d%s", w2.year, w2.month, w2.day, w2.startTime)
                            .compareTo(String.format("%04d%02d%02d%s", w1.year, w1.month, w1.day, w1.startTime)) < 0) {
                        WorkoutData later = w1;
                        w1 = w2;
                        w2 = later;
                        // The ids follow the swap, so case 1 merges in start order.
                        m.selectedIndex1 = String.valueOf(w1.id);
                        m.selectedIndex2 = String.valueOf(w2.id);
                    }
                    m.workout1Distance = w1.distance;
                    m.workout2Distance = w2.distance;
                    m.workout1Path = w1.latlonArray;
                    m.workout2Path = w2.latlonArray;
                    m.workout1Summary = w1.day + "." + w1.month + "." + w1.year + ", " + w1.startTime + " - " + w1.stopTime;
                    m.workout2Summary = w2.day + "." + w2.month + "." + w2.year + ", " + w2.startTime + " - " + w2.stopTime;
                }
                // The fields are written before this post, so the UI step finds them filled.
                m.runOnUiThread(new WorkoutLoadThread(m, (byte) 2));
                return;
            }
            case 1: {
                WorkoutDatabase db = new WorkoutDatabase(m);
                int id1 = Integer.parseInt(m.selectedIndex1);
                int id2 = Integer.parseInt(m.selectedIndex2);
                WorkoutData w1 = db.getWorkout(id1);
                WorkoutData w2 = db.getWorkout(id2);
                PostWorkoutData post = db.getPostWorkout(id1);
                // Track distances are running totals, so each of ride 2's points is shifted by
                // ride 1's total: with ride 1 at 4 and ride 2's [0.0,1.5], the merged tail is
                // [4.0,5.5].
                JsonArray distances = JsonParser.parseString(w1.distanceArray).getAsJsonArray();
                for (JsonElement distance : JsonParser.parseString(w2.distanceArray).getAsJsonArray()) {
                    distances.add(distance.getAsDouble() + w1.distance);
                }
                m.mergedDistance = w1.distance + w2.distance;
                m.mergedCalories = w1.calories + w2.calories;
                m.mergedMax = Math.max(w1.maxSpeed, w2.maxSpeed);
                // Time, calories and both climbs add up; top speed and highest point take the
                // larger value, the lowest point the smaller; the date and start come from ride 1,
                // the stop from ride 2, and the bicycle from ride 1.
                int id = db.insertWorkoutWithPostWorkout(m.mergedDistance, m.mergedCalories, w1.timeMilisec + w2.timeMilisec, m.mergedMax,
                        w1.elevationLost + w2.elevationLost, w1.elevationGain + w2.elevationGain,
                        Math.min(w1.minElevation, w2.minElevation), Math.max(w1.maxElevation, w2.maxElevation),
                        w1.startTime, w2.stopTime, w1.year, w1.month, w1.day,
                        concat(w1.latlonArray, w2.latlonArray), concat(w1.speedArray, w2.speedArray),
                        concat(w1.elevationArray, w2.elevationArray), distances.toString(),
                        db.getBicycleIdForWorkout(id1), concat(w1.heartRateArray, w2.heartRateArray),
                        post.zone1Perc, post.zone2Perc, post.zone3Perc, post.zone4Perc, post.zone5Perc);
                // The insert also makes the merged ride's post-workout row, which is then
                // overwritten with ride 1's notes, heart rate, wind and image.
                PostWorkoutData merged = db.getPostWorkout(id);
                db.updatePostWorkout(merged.id, post.smiley, post.routeType, post.weather, post.temperature, post.title, post.description,
                        post.heartRateAvg, post.heartRateMax, post.zone1Perc, post.zone2Perc, post.zone3Perc, post.zone4Perc, post.zone5Perc,
                        post.windDirection, id, post.windSpeed, post.image, post.effort);
                // The originals are removed, each with its post-workout row, only after the merged
                // ride is stored.
                db.deleteWorkout(id1);
                db.deletePostWorkout(id1);
                db.deleteWorkout(id2);
                db.deletePostWorkout(id2);
                db.close();
                m.runOnUiThread(new WorkoutLoadThread(m, (byte) 3));
                return;
            }
            case 2: {
                if (!m.canMerge) {
                    m.tvWorkout1.setText(R.string.MergeNeedsTwo);
                    return;
                }
                // Distances are shown in kilometres as stored, or times 0.621371 for miles, so 10
                // km shows as 6.21 mi.
                boolean metric = m.units.equalsIgnoreCase("Metric");
                String unit = m.getString(metric ? R.string.km : R.string.mi);
                double factor = metric ? 1.0 : 0.621371;
                m.tvWorkout1.setText(m.workout1Summary + ", " + String.format("%.2f ", m.workout1Distance * factor) + unit);
                m.tvWorkout2.setText(m.workout2Summary + ", " + String.format("%.2f ", m.workout2Distance * factor) + unit);
                JsonArray path1 = JsonParser.parseString(m.workout1Path).getAsJsonArray();
                JsonArray path2 = JsonParser.parseString(m.workout2Path).getAsJsonArray();
                // The gap needs a point on each track; with an empty track distanceBetween keeps
                // its text.
                if (path1.size() > 0 && path2.size() > 0) {
                    float[] gap = new float[1];
                    JsonObject end = path1.get(path1.size() - 1).getAsJsonObject();
                    JsonObject start = path2.get(0).getAsJsonObject();
                    // distanceBetween writes metres into gap[0]: 1500 m becomes 1.50 km or 0.93
                    // mi.
                    Location.distanceBetween(end.get("latitude").getAsDouble(), end.get("longitude").getAsDouble(),
                            start.get("latitude").getAsDouble(), start.get("longitude").getAsDouble(), gap);
                    m.distanceBetween.setText(m.getString(R.string.DistanceBetween) + ": " + String.format("%.2f ", gap[0] / 1000 * factor) + unit);
                }
                return;
            }
            case 3:
                AppFlags.isFirstResume = true;
                Toast.makeText(m, R.string.WorkoutsMerged, Toast.LENGTH_SHORT).show();
                m.finish();
                return;
            default:
        }
    }

    /** Two JSON arrays, the second after the first. */
    public static String concat(String first, String second) {
        // Parses both strings and appends the second's elements, so [1,2] and [3] give [1,2,3];
        // both must hold JSON arrays.
        JsonArray merged = JsonParser.parseString(first).getAsJsonArray();
        merged.addAll(JsonParser.parseString(second).getAsJsonArray());
        return merged.toString();
    }
}
