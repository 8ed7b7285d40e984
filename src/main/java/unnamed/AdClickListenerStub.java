/*
 * Acts as the binder-side receiver for calls made under the ad click listener interface name. It
 * handles only transaction code 1, by calling the wrapped handler's handleAdClick; it returns
 * false for any other code to report it as unhandled.
 */
package unnamed;

import android.os.Parcel;

public final class AdClickListenerStub extends BinderStub implements AdClickListener {

    public AdClickListenerStub(AdClickHandler callback) {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
        this.callback = callback;
    }

    @Override
    public final boolean dispatchTransaction(int a, Parcel b, Parcel c) {
        if (a != 1) {
            return false;
        }
        onAdClicked();
        // The no-exception marker goes into the reply parcel so the calling side reads a normal
        // return.
        c.writeNoException();
        return true;
    }

    public final AdClickHandler callback;

    @Override
    public final void onAdClicked() {
        callback.handleAdClick();
    }
}
