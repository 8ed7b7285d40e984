package unnamed;

import android.content.Intent;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Share;

/**
 * Code 12: the share card's image is saved; the share intent goes out through the chooser.
 */
public final class BitmapSaveTask implements Runnable {
    public final Object target;
    public final Object intent;
    public final byte code;

    public BitmapSaveTask(Object target, Object intent, byte code) {
        this.target = target;
        this.intent = intent;
        this.code = code;
    }

    @Override
    public final void run() {
        Share share = (Share) target;
        share.shareInProgress = false;
        share.startActivity(Intent.createChooser((Intent) intent, share.getString(R.string.share)));
    }
}
