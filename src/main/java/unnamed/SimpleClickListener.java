package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.ImportImage;

/**
 * AddNewBicycle's views: 0 the back arrow closes the screen; 1 the image row opens ImportImage
 * (type 6), whose path the screen takes over on resume.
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
            case 1:
                bicycle.startActivity(new Intent(bicycle, ImportImage.class).putExtra("type", 6));
                return;
            default:
        }
    }
}
