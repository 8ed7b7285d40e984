package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.renreto.fitness.cycling.bike.Share;

/**
 * Work off the UI thread: 5 saves the captured share card and sends it, 6 decodes the photo chosen
 * as the share card's background (arg is its path; empty when none was saved).
 */
public final class DataLoaderThread extends Thread {
    public final Object target;
    public final Object arg;
    public final byte code;

    public DataLoaderThread(Object target, Object arg, byte code) {
        this.target = target;
        this.arg = arg;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                DataLoaderCases.loadSummary((ReportFragment2) target);
                return;
            case 1:
                DataLoaderCases.loadSamples((ReportFragment) target, (android.content.Context) arg);
                return;
            case 5:
                ((Share) target).saveAndShareImage((Bitmap) arg);
                return;
            case 6:
                Share share = (Share) target;
                if (((String) arg).isEmpty()) return;
                Bitmap photo = BitmapFactory.decodeFile((String) arg);
                share.runOnUiThread(() -> {
                    if (photo == null) {
                        share.showErrorDialog();
                        return;
                    }
                    share.backgroundBitmap = photo;
                    share.backgroundImageView.setImageBitmap(photo);
                    share.backgroundImageView.setVisibility(View.VISIBLE);
                });
                return;
            default:
        }
    }
}
