package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.Bicycles;
import com.renreto.fitness.cycling.bike.GoalsAll;
import com.renreto.fitness.cycling.bike.HeatMap;
import com.renreto.fitness.cycling.bike.WorkoutCalendar;
import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Clicks on the dashboard (AppFlags): the "show more" rows 0, 1 and 5 to 13, and the last three
 * rides 2 to 4. Each case comes with the screen it opens: 0 HeatMap, 1 WorkoutCalendar, 10 GoalsAll,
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
                appFlags.startActivity(new Intent(appFlags.activity, HeatMap.class));
                return;
            case 1:
                appFlags.startActivity(new Intent(appFlags.activity, WorkoutCalendar.class));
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
            default:
        }
    }
}
