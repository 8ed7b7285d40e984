package unnamed;

import android.view.View;
import android.widget.Button;

import com.renreto.fitness.cycling.bike.Compare;

/**
 * Compare's period buttons: 0 year, 1 month, 2 week, 3 day (Compare.periodMode 1 to 4). The
 * columns are refilled for that period and only the pressed button is shown as selected.
 */
public final class PeriodButtonListener implements View.OnClickListener {
    public final Compare compare;
    public final Button btnYear, btnMonth, btnWeek, btnDay;
    public final byte code;

    public PeriodButtonListener(Compare compare, Button btnYear, Button btnMonth, Button btnWeek, Button btnDay, byte code) {
        this.compare = compare;
        this.btnYear = btnYear;
        this.btnMonth = btnMonth;
        this.btnWeek = btnWeek;
        this.btnDay = btnDay;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        compare.periodMode = (byte) (code + 1);
        btnYear.setSelected(code == 0);
        btnMonth.setSelected(code == 1);
        btnWeek.setSelected(code == 2);
        btnDay.setSelected(code == 3);
        compare.refreshStats();
    }
}
