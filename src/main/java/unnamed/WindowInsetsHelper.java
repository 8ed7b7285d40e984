package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import com.renreto.fitness.cycling.bike.R;

/**
 * Window setup shared by the screens. An instance only carries a code: MainActivity hands one
 * made with code 14 to the billing client as its configuration.
 */
public final class WindowInsetsHelper {
    public final byte code;

    public WindowInsetsHelper(byte code) {
        this.code = code;
    }

    /**
     * Pads the screen's root by the system bars, so that no content lies under them where the
     * window draws behind the bars.
     */
    public static void applyInsets(Activity activity, View root) {
        root.setOnApplyWindowInsetsListener(new InsetsListener());
    }

    /**
     * Colours the status bar with the app's primary colour.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    public static void applyWindowInsets(Activity activity, View root) {
        applyInsets(activity, root);
    }

    public static void applySystemBars(Activity activity) {
        setupWindow(activity);
    }

    public static void setupSystemBars(Activity activity) {
        setupWindow(activity);
    }

    /** False lets the window draw behind the system bars. */
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }

    /**
     * The largest power of two that, as a decode's sample size, keeps both sides at least the
     * requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (bounds.outHeight > reqHeight || bounds.outWidth > reqWidth) {
            int halfHeight = bounds.outHeight / 2;
            int halfWidth = bounds.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static final class InsetsListener implements View.OnApplyWindowInsetsListener {
        @Override
        public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
            Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        }
    }
}
