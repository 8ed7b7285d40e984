package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A screen's tip: shown until it is seen once (the key in "qA1sa2"), then again from its help
 * icon, which shows and hides it.
 */
public final class PermissionChecker {
    public static void showTip(Activity activity, View tip, ImageView help, String seenKey, int textId) {
        ((TextView) tip).setText(textId);
        if (!activity.getSharedPreferences("qA1sa2", Activity.MODE_PRIVATE).getBoolean(seenKey, false)) {
            tip.setVisibility(View.VISIBLE);
            LabelHelper.setBoolean(activity.getSharedPreferences("qA1sa2", Activity.MODE_PRIVATE), seenKey, true);
        }
        help.setOnClickListener(v -> tip.setVisibility(tip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }
}
