package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.MoreFitnessApps;

/**
 * Clicks on MoreFitnessApps: 0 back and 1 close leave the screen, 2 the app's row and 3 its
 * download button open its store page.
 */
public final class MoreAppsClickListener implements View.OnClickListener {
    public final MoreFitnessApps target;
    public final byte code;

    public MoreAppsClickListener(MoreFitnessApps target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
                target.finish();
                return;
            case 2:
            case 3:
                target.openStorePage();
                return;
            default:
        }
    }
}
