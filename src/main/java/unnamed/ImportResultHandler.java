/*
 * Handles activity results by a byte code. For code 6 it turns the picked Uri into a bitmap on
 * ImportImage, and closes the screen or shows an error when there is none.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.renreto.fitness.cycling.bike.ImportImage;

import java.io.InputStream;

/**
 * Result callbacks by code: 6 is ImportImage's photo picker, which hands back the picked Uri.
 */
public final class ImportResultHandler implements ActivityResultCallback<Object> {
    public final Object target;
    public final byte code;

    public ImportResultHandler(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (code) {
            case 6:
                ImportImage importImage = (ImportImage) target;
                // Nothing picked: the screen closes.
                if (result == null) {
                    importImage.finish();
                    return;
                }
                Bitmap bitmap = null;
                // The result must be a Uri here. Try-with-resources closes the stream whether
                // decoding works or throws.
                try (InputStream in = importImage.getContentResolver().openInputStream((Uri) result)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A read error and an undecodable file both end here with bitmap null; the screen
                // stays open with an error.
                if (bitmap == null) {
                    importImage.showLoadError();
                    return;
                }
                importImage.bitmap = bitmap;
                // Rotation goes back to 0 in both the field and the view, so the turns and the
                // save in ImportButtonClickListener start from the new picture upright.
                importImage.rotation = 0;
                importImage.imageView.setRotation(0);
                importImage.imageView.setImageBitmap(bitmap);
                return;
            default:
        }
    }
}
