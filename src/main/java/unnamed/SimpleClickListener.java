package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.AddNewBicycle;

/**
 * AddNewBicycle's views: 0 the back arrow closes the screen. 1, the image row, comes with the
 * image picker screen.
 */
public final class SimpleClickListener implements View.OnClickListener {
    public final AddNewBicycle bicycle;
    public final byte code;

    public SimpleClickListener(AddNewBicycle bicycle, byte code) {
        this.bicycle = bicycle;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                bicycle.finish();
                return;
            default:
        }
    }
}
