package unnamed;

import com.renreto.fitness.cycling.bike.Premium2;
import com.renreto.fitness.cycling.bike.R;

/**
 * Steps of Premium2: 0 the prices could not be loaded, 4 load the prices once billing is ready,
 * 5 show that the prices are loading, 6 the prices are in: the chosen plan can be bought.
 */
public final class UiAction implements Runnable {
    public final Premium2 target;
    public final byte code;

    public UiAction(Premium2 target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                target.statusText.setText(R.string.PricesUnavailable);
                return;
            case 4:
                target.queryAndShowPrices();
                return;
            case 5:
                target.statusText.setText(R.string.LoadingPrices);
                return;
            case 6:
                target.statusText.setText("");
                target.selectPlan(target.selectedPlan);
                return;
            default:
        }
    }
}
