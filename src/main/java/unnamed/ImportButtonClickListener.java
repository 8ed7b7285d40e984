package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.renreto.fitness.cycling.bike.AddManually;
import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.EditBicycle;
import com.renreto.fitness.cycling.bike.EditTraining;
import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.PostWorkout;
import com.renreto.fitness.cycling.bike.Report1VideoExport;
import com.renreto.fitness.cycling.bike.Share;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Clicks on ImportImage: 0 the back arrow, 1 and 2 turn the picked image a quarter left or right,
 * 3 saves it, turned, into the DCIM folder and hands its path to the screen that asked for it
 * (type 1 PostWorkout, 2 EditTraining, 4 Share, 5 a moment of Report1VideoExport).
 */
public final class ImportButtonClickListener implements View.OnClickListener {
    public final ImportImage target;
    public final byte code;

    public ImportButtonClickListener(ImportImage target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                target.finish();
                return;
            case 1:
                target.rotation = (target.rotation + 270) % 360;
                target.imageView.setRotation(target.rotation);
                return;
            case 2:
                target.rotation = (target.rotation + 90) % 360;
                target.imageView.setRotation(target.rotation);
                return;
            case 3:
                if (target.bitmap == null) {
                    target.showLoadError();
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(target.rotation);
                Bitmap turned = Bitmap.createBitmap(target.bitmap, 0, 0, target.bitmap.getWidth(), target.bitmap.getHeight(), matrix, true);
                File file = new File(target.outputDir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    turned.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    target.showLoadError();
                    return;
                }
                target.imagePath = file.getAbsolutePath();
                // Type 1 is the post-ride form, type 2 the ride editor, type 3 the ride added by
                // hand, type 4 the share card, type 5 a moment of the route video, types 6 and 7
                // the new and the edited bicycle; each takes the path when it resumes.
                if (target.imageType == 1) PostWorkout.pendingTrailName = target.imagePath;
                if (target.imageType == 2) EditTraining.pendingImagePath = target.imagePath;
                if (target.imageType == 3) AddManually.pendingImagePath = target.imagePath;
                if (target.imageType == 4) Share.pendingPath = target.imagePath;
                if (target.imageType == 5) Report1VideoExport.latestPhotoPath = target.imagePath;
                if (target.imageType == 6) AddNewBicycle.pendingImagePath = target.imagePath;
                if (target.imageType == 7) EditBicycle.pendingImagePath = target.imagePath;
                target.finish();
                return;
            default:
        }
    }
}
