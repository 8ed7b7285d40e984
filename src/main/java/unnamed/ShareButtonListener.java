package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.Share;

/**
 * The share card's share button: with the map as background the map is first taken as a snapshot
 * (ShareEventListener), since a map view draws nothing into a captured view; then the card is
 * captured and sent. One share at a time.
 */
public final class ShareButtonListener implements View.OnClickListener {
    public final Share share;

    public ShareButtonListener(Share share) {
        this.share = share;
    }

    @Override
    public final void onClick(View view) {
        if (share.shareInProgress) return;
        share.shareInProgress = true;
        if (share.hideBackgroundWhileCapturing && share.googleMap != null) {
            share.googleMap.snapshot(share.eventListener);
        } else {
            share.takeScreenshot();
        }
    }
}
