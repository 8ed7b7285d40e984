package unnamed;

import com.renreto.fitness.cycling.bike.Share;

/**
 * Share's privacy-zone link: ClickDispatcher case 28 opens PrivacyZone.
 */
public final class PrivacyZoneListener {
    public final Share share;

    public PrivacyZoneListener(Share share) {
        this.share = share;
    }
}
