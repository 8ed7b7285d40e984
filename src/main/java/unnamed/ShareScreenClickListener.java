package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renreto.fitness.cycling.bike.ChallengesShare;

/**
 * ChallengesShare's title bar. Cases:
 * 0 - back arrow;
 * 1 - share: the card is drawn into a bitmap and sent by BitmapShareTask on the screen's executor.
 */
public final class ShareScreenClickListener implements View.OnClickListener {
    public final ChallengesShare challengesShare;
    public final byte code;

    public ShareScreenClickListener(ChallengesShare challengesShare, byte code) {
        this.challengesShare = challengesShare;
        this.code = code;
    }

    /** The laid-out view drawn into a bitmap; null while it has no size. */
    public static Bitmap capture(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                challengesShare.finish();
                return;
            case 1:
                Bitmap bitmap = capture(challengesShare.shareLayout);
                if (bitmap != null) {
                    challengesShare.executor.execute(new BitmapShareTask(challengesShare, bitmap, (byte) 1));
                }
                return;
            default:
        }
    }
}
