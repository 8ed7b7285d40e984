package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.WorkoutCalendar;

/**
 * Clicks on the dashboard (AppFlags): the "show more" rows 0, 1 and 5 to 13, and the last three
 * rides 2 to 4. Each case comes with the screen it opens: 1 the calendar's row opens
 * WorkoutCalendar.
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
            case 1:
                appFlags.activity.startActivity(new Intent(appFlags.activity, WorkoutCalendar.class));
                return;
            default:
        }
    }
}
