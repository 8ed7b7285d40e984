package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.Report1VideoSettings;

/**
 * Report1VideoSettings' rows and buttons. Cases:
 * 0 - record the video: with images first to Report1VideoExport, which adds them, else straight
 * to Report1Video recording;
 * 1 - the privacy-zone row turns its switch;
 * 2 - watch the animation in Report1Video.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Report1VideoSettings settings;
    public final byte code;

    public SettingsClickListener(Report1VideoSettings settings, byte code) {
        this.settings = settings;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                settings.launchVideo(settings.addImages, true);
                return;
            case 1:
                settings.privacyZoneSwitch.setChecked(!settings.isPrivacyZone);
                return;
            case 2:
                settings.launchVideo(false, false);
                return;
            default:
        }
    }
}
