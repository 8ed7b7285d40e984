/*
 * Routes dashboard clicks, each tagged with a byte, to the screen they open. Most codes start an
 * activity straight away. Codes 2 to 4 first read the stored rides and open Report with the chosen
 * ride's id, or do nothing when that ride does not exist. Codes outside 0 to 13 do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.Bicycles;
import com.renreto.fitness.cycling.bike.BMI;
import com.renreto.fitness.cycling.bike.Challenges;
import com.renreto.fitness.cycling.bike.Compare;
import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.Overall;
import com.renreto.fitness.cycling.bike.Records;
import com.renreto.fitness.cycling.bike.GoalsAll;
import com.renreto.fitness.cycling.bike.HeatMap;
import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.WorkoutCalendar;
import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Clicks on the dashboard (AppFlags): the "show more" rows 0, 1 and 5 to 13, and the last three
 * rides 2 to 4. Each case comes with the screen it opens: 0 HeatMap, 2 to 4 the Report of the
 * newest, second and third ride (none where there are fewer rides), 1 WorkoutCalendar, 10 GoalsAll,
 * 11 Bicycles, 12 WorkoutProgress.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final AppFlags appFlags;
    public final byte code;

    public HomeClickListener(AppFlags appFlags, byte code) {
        this.appFlags = appFlags;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                // Intents are built on appFlags.activity but started through appFlags itself.
                appFlags.startActivity(new Intent(appFlags.activity, HeatMap.class));
                return;
            case 2:
            case 3:
            case 4: {
                // The rows show the rides as getAllWorkouts gives them, newest first.
                WorkoutDatabase db = new WorkoutDatabase(appFlags.activity);
                // A database is opened and closed on every click, and the whole list is read to
                // reach one of its first three items.
                java.util.ArrayList rides = db.getAllWorkouts();
                db.close();
                // code - 2 is the index: code 3 opens rides.get(1). With only two rides stored,
                // code 4 asks for index 2 and nothing happens.
                if (code - 2 < rides.size()) {
                    Intent intent = new Intent(appFlags.activity, Report.class);
                    // Only the id travels in the intent, under the key "id".
                    intent.putExtra("id", ((WorkoutData) rides.get(code - 2)).id);
                    appFlags.startActivity(intent);
                }
                return;
            }
            case 1:
                appFlags.startActivity(new Intent(appFlags.activity, WorkoutCalendar.class));
                return;
            // Codes 5 to 9 and 13 open Overall, History, BMI, Records, Challenges and Compare, in
            // that order.
            case 5:
                appFlags.startActivity(new Intent(appFlags.activity, Overall.class));
                return;
            case 6:
                appFlags.startActivity(new Intent(appFlags.activity, History.class));
                return;
            case 7:
                appFlags.startActivity(new Intent(appFlags.activity, BMI.class));
                return;
            case 8:
                appFlags.startActivity(new Intent(appFlags.activity, Records.class));
                return;
            case 9:
                appFlags.startActivity(new Intent(appFlags.activity, Challenges.class));
                return;
            case 10:
                appFlags.startActivity(new Intent(appFlags.activity, GoalsAll.class));
                return;
            case 11:
                appFlags.startActivity(new Intent(appFlags.activity, Bicycles.class));
                return;
            case 12:
                appFlags.startActivity(new Intent(appFlags.activity, WorkoutProgress.class));
                return;
            case 13:
                appFlags.startActivity(new Intent(appFlags.activity, Compare.class));
                return;
            default:
        }
    }
}
