/*
 * Computes two boolean flags by running each ThemeColor's resolver against the decor view's
 * resources. It then hands the host both ThemeColors, the activity window, the decor view and the
 * two flags.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

public final class WindowStyleRunnable implements Runnable {
    public final WindowStyler host;
    public final ThemeColor lightStatus;
    public final ThemeColor darkStatus;
    public final HostActivity activity;
    public final View decorView;

    public WindowStyleRunnable(WindowStyler host, ThemeColor lightStatus, ThemeColor darkStatus, HostActivity activity, View decorView) {
        this.host = host;
        this.lightStatus = lightStatus;
        this.darkStatus = darkStatus;
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public final void run() {
        Window window = activity.getWindow();
        // Calling getClass() on the window and on each Resources object acts as a null check: it
        // throws NullPointerException before any resolver runs with a null argument.
        window.getClass();
        ThemeColor lightStatus = this.lightStatus;
        ColorResolver lightColor = lightStatus.resolver;
        View decorView = this.decorView;
        Resources resources = decorView.getResources();
        resources.getClass();
        // The result is cast and unboxed, so a null or non-Boolean result throws instead of
        // yielding a flag.
        boolean lightStatusEnabled = (Boolean) lightColor.resolve(resources);

        ThemeColor darkStatus = this.darkStatus;
        ColorResolver darkColor = darkStatus.resolver;
        Resources darkResources = decorView.getResources();
        darkResources.getClass();
        boolean darkStatusEnabled = (Boolean) darkColor.resolve(darkResources);

        this.host.applyStyle(lightStatus, darkStatus, window, decorView, lightStatusEnabled, darkStatusEnabled);
    }
}
