/*
 * Pairs MainActivity's banner with code 4. It overrides no AdListener callback, so each ad event
 * gets the base class's empty handling.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Code 4: the listener of MainActivity's banner.
 */
public final class AdStatusListener extends AdListener {
    public final Object target;
    public final byte code;

    public AdStatusListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }
}
