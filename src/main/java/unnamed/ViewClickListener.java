package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.AppSettings;
import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Clicks on MainActivity's toolbar icons: 6 settings, 7 the pro icon. Each case comes with the
 * screen it opens.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public ViewClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 6:
                ((MainActivity) target).startActivity(new Intent((MainActivity) target, AppSettings.class));
                return;
            default:
        }
    }
}
