/*
 * Marks the chosen video resolution: each listener holds both rows and its own code, writes the
 * resolution into the settings screen and reframes the pair.
 */
package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report1VideoSettings;

/**
 * Report1VideoSettings' resolution rows; the chosen one is framed. Cases:
 * 0 - 720p (animResolution 1);
 * 1 - 1080p (animResolution 2).
 */
public final class ZoomOptionListener implements View.OnClickListener {
    public final Report1VideoSettings settings;
    public final View row720p, row1080p;
    public final byte code;

    public ZoomOptionListener(Report1VideoSettings settings, View row720p, View row1080p, byte code) {
        this.settings = settings;
        this.row720p = row720p;
        this.row1080p = row1080p;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 stores 1 and code 1 stores 2, the value the animation screen later receives.
        settings.animResolution = (byte) (code + 1);
        // Clearing the other row's background keeps only one row framed.
        row720p.setBackground(code == 0 ? settings.getDrawable(R.drawable.bg_start1_card) : null);
        row1080p.setBackground(code == 1 ? settings.getDrawable(R.drawable.bg_start1_card) : null);
    }
}
