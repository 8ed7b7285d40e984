package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renreto.fitness.cycling.bike.RecordShare;

/**
 * RecordShare's title bar. Cases:
 * 0 - share: the card is drawn into a bitmap and sent by BitmapShareTask on the screen's executor;
 * 1 - back arrow.
 */
public final class RecordShareClickListener implements View.OnClickListener {
    public final RecordShare recordShare;
    public final byte code;

    public RecordShareClickListener(RecordShare recordShare, byte code) {
        this.recordShare = recordShare;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                Bitmap bitmap = ShareScreenClickListener.capture(recordShare.linearLay1);
                if (bitmap != null) {
                    recordShare.executor.execute(new BitmapShareTask(recordShare, bitmap, (byte) 2));
                }
                return;
            case 1:
                recordShare.finish();
                return;
            default:
        }
    }
}
