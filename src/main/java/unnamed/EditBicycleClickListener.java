package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.EditBicycle;
import com.renreto.fitness.cycling.bike.ImportImage;

/**
 * EditBicycle's views. Cases:
 * 0 - the back arrow closes the screen;
 * 1 - the image row opens ImportImage (type 7), whose path the screen takes over on resume.
 */
public final class EditBicycleClickListener implements View.OnClickListener {
    public final EditBicycle editBicycle;
    public final byte code;

    public EditBicycleClickListener(EditBicycle editBicycle, byte code) {
        this.editBicycle = editBicycle;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                editBicycle.finish();
                return;
            case 1:
                editBicycle.startActivity(new Intent(editBicycle, ImportImage.class).putExtra("type", 7));
                return;
            default:
        }
    }
}
