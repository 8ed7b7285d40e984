package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * The listener of a screen's banner: 1 Challenges, 3 History, 6 Records. The banner stand-in
 * loads nothing, so no event reaches it.
 */
public final class AdEventListener extends AdListener {
    public final Object target;
    public final byte code;

    public AdEventListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }
}
