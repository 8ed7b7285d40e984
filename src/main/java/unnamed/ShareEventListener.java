package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.renreto.fitness.cycling.bike.Share;

/**
 * Receives the map's snapshot for the share card: it is shown in the background image while the
 * card is captured (takeScreenshot hides it again).
 */
public final class ShareEventListener implements GoogleMap.SnapshotReadyCallback {
    public final Share share;

    public ShareEventListener(Share share) {
        this.share = share;
    }

    @Override
    public final void onSnapshotReady(Bitmap snapshot) {
        share.backgroundImageView.setImageBitmap(snapshot);
        share.backgroundImageView.setVisibility(View.VISIBLE);
        share.takeScreenshot();
    }
}
