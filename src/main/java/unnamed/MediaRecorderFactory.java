package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

/**
 * A MediaRecorder bound to the context (API 31 and later).
 */
public final class MediaRecorderFactory {
    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
