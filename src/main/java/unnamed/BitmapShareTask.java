/*
 * Writes the captured bitmap to the cache's images/share.png, turns it into a content URI through
 * the app's FileProvider and sends it with ACTION_SEND. The chooser is started back on the UI
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.renreto.fitness.cycling.bike.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs on a share screen's executor: writes the captured card as a PNG into the cache's images
 * folder and sends it through the chooser. Cases (the screen): 0 AdvancedGraphsShare,
 * 1 ChallengesShare, 2 RecordShare.
 */
public final class BitmapShareTask implements Runnable {
    public final Activity activity;
    public final Bitmap bitmap;
    public final byte code;

    public BitmapShareTask(Activity activity, Bitmap bitmap, byte code) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            File dir = new File(activity.getCacheDir(), "images");
            dir.mkdirs();
            // A fixed name, so each share overwrites the previous file.
            File file = new File(dir, "share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority must match the provider declared as the package name plus
            // .fileprovider, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share))));
        } catch (Exception e) {
            // Failures are only logged; the user sees no chooser and no message.
            e.printStackTrace();
        }
    }
}
