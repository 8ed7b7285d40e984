package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

    /** A plain PNG, so it carries no EXIF data. */
    static File writePng(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void importImagePicksTurnsAndSavesThePhoto() throws Exception {
        ImportImage importImage = Robolectric.buildActivity(ImportImage.class).setup().get();
        ShadowActivity shadow = shadowOf(importImage);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng("photo.png", 40, 20))));
        assertNotNull(((ImageView) importImage.findViewById(R.id.ivImage)).getDrawable());

        importImage.findViewById(R.id.ibRotateRight).performClick();
        importImage.findViewById(R.id.btnImportImage).performClick();
        assertTrue(importImage.isFinishing());
        File saved = new File(importImage.imagePath);
        assertEquals(importImage.outputDir, saved.getParentFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
    }

    @Test
    public void importImageClosesWhenNothingIsPickedAndWarnsWhenThePhotoCannotBeRead() throws Exception {
        ImportImage importImage = Robolectric.buildActivity(ImportImage.class).setup().get();
        ShadowActivity shadow = shadowOf(importImage);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals(importImage.getString(R.string.errorLoadingImageText), ShadowToast.getTextOfLatestToast());
        importImage.findViewById(R.id.btnImportImage).performClick();
        assertNull(importImage.imagePath);

        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(importImage.isFinishing());
    }

    @Test
    public void openImageShowsThePhotoAndClosesWithoutOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenImage.class)
                .putExtra("workoutImageStr", Uri.fromFile(writePng("ride.png", 30, 30)).toString());
        OpenImage open = Robolectric.buildActivity(OpenImage.class, intent).setup().get();
        assertNotNull(((ImageView) open.findViewById(R.id.imageFullScreen)).getDrawable());

        assertTrue(Robolectric.buildActivity(OpenImage.class).setup().get().isFinishing());
    }
}
