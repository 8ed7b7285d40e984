package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.renreto.fitness.cycling.bike.ChooseValue;

/**
 * ChooseValue's metric rows: the chosen metric is stored for Workout's slot (key position +
 * "Pos", e.g. "leftPos") and the screen closes. Cases and the metric stored:
 * 6 distance (1), 7 duration (2), 8 calories (3), 9 pace (4), 10 average pace (5),
 * 11 maximal pace (6), 12 speed (7), 13 average speed (8), 0 maximal speed (9), 1 elevation (10),
 * 2 current time (11), 3 heart rate (12), 4 average heart rate (13), 5 maximal heart rate (14).
 */
public final class PrefsClickDispatcher implements View.OnClickListener {
    public final ChooseValue chooseValue;
    public final SharedPreferences prefs;
    public final byte code;

    public PrefsClickDispatcher(ChooseValue chooseValue, SharedPreferences prefs, byte code) {
        this.chooseValue = chooseValue;
        this.prefs = prefs;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        int metric = code >= 6 ? code - 5 : code + 9;
        String position = chooseValue.pos != null ? chooseValue.pos : "main";
        prefs.edit().putInt(position + "Pos", metric).apply();
        chooseValue.showType = metric;
        chooseValue.highlightSelection();
        chooseValue.finish();
    }
}
