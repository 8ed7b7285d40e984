package unnamed;

import android.view.View;
import android.widget.Button;

import com.renreto.fitness.cycling.bike.WeekReport;

/**
 * Clicks on WeekReport's metric buttons: 0 calories, 1 duration, 2 distance. The chart switches
 * to that metric (WeekReport.chartMode 1 calories, 3 duration, 2 distance) and only the pressed
 * button is shown as selected.
 */
public final class PeriodClickListener implements View.OnClickListener {
    public final WeekReport weekReport;
    public final Button btnCalories;
    public final Button btnDuration;
    public final Button btnDistance;
    public final byte code;

    public PeriodClickListener(WeekReport weekReport, Button btnCalories, Button btnDuration, Button btnDistance, byte code) {
        this.weekReport = weekReport;
        this.btnCalories = btnCalories;
        this.btnDuration = btnDuration;
        this.btnDistance = btnDistance;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                weekReport.chartMode = 1;
                break;
            case 1:
                weekReport.chartMode = 3;
                break;
            case 2:
                weekReport.chartMode = 2;
                break;
            default:
                return;
        }
        btnCalories.setSelected(code == 0);
        btnDuration.setSelected(code == 1);
        btnDistance.setSelected(code == 2);
        weekReport.setupChart();
    }
}
