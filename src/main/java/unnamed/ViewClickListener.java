package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.view.View;

import com.renreto.fitness.cycling.bike.AppSettings;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Premium;
import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Clicks on MainActivity's toolbar icons: 6 settings, 7 the pro icon. Each case comes with the
 * screen it opens. Report1Video: 0 the back arrow, 2 the recording error dialog's OK, 3 the
 * button of the dialog before recording, which asks for the screen-capture consent.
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
            case 0:
                ((Report1Video) target).finish();
                return;
            case 2:
                ((Report1Video) target).errorDialog.dismiss();
                return;
            case 3:
                Report1Video video = (Report1Video) target;
                video.nextScreenDialog.dismiss();
                video.projectionManager = (MediaProjectionManager) video.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                video.permissionLauncher.launch(video.projectionManager.createScreenCaptureIntent(), null);
                return;
            case 6:
                ((MainActivity) target).startActivity(new Intent((MainActivity) target, AppSettings.class));
                return;
            case 7:
                ((MainActivity) target).startActivity(new Intent((MainActivity) target, Premium.class));
                return;
            default:
        }
    }
}
