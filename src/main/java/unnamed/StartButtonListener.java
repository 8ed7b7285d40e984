package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.Start1;
import com.renreto.fitness.cycling.bike.Start2;

/**
 * The buttons of Start1: 0 gets started with the profile form; 1 restores a backup in
 * BackupRestore, whose result comes back through RestoreResultCallback.
 */
public final class StartButtonListener implements View.OnClickListener {
    public final Start1 start1;
    public final byte code;

    public StartButtonListener(Start1 start1, byte code) {
        this.start1 = start1;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                start1.startActivity(new Intent(start1, Start2.class));
                start1.finish();
                return;
            case 1:
                start1.restoreLauncher.launch(new Intent(start1, BackupRestore.class).putExtra("fromStart1", true), null);
                return;
            default:
        }
    }
}
