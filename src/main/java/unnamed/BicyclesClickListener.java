package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.Bicycles;

import java.util.ArrayList;

/**
 * Clicks on Bicycles: 0 the back arrow, 2 the OK of the dialog that deletes the bicycle whose ID
 * the button carries as its tag. Case 1, the add button, opens AddNewBicycle.
 */
public final class BicyclesClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public BicyclesClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        Bicycles bicycles = (Bicycles) target;
        switch (code) {
            case 0:
                bicycles.finish();
                return;
            case 1:
                bicycles.startActivity(new Intent(bicycles, AddNewBicycle.class));
                return;
            case 2:
                WorkoutDatabase db = new WorkoutDatabase(bicycles);
                db.deleteBicycle((Integer) view.getTag());
                db.close();
                AppFlags.isFirstResume = true;
                bicycles.dialog.dismiss();
                bicycles.bicycles = new ArrayList();
                new DataLoadThread(bicycles, (byte) 3).start();
                return;
            default:
        }
    }
}
