/*
 * Handles what BackupRestore's document picker returns for the database backup. The picked file is
 * copied to a cache file, and that copy is opened read-only and checked with
 * WorkoutDatabase.tableExists. Only a copy that passes is then copied over the app's ride
 * database. The cache copy is deleted whatever the outcome. Any failure shows a toast and closes
 * the screen, while success sets AppFlags.isFirstResume and asks the screen for picker 2.
 */
package unnamed;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 2: the database backup that BackupRestore's picker gave. A file that is not a ride database is
 * refused and the screen closes; a database replaces the rides and the picker for the
 * preferences backup opens next. No file picked closes the screen.
 */
public final class DocumentPickedListener implements ActivityResultCallback<Object> {
    public final BackupRestore screen;
    public final byte code;

    public DocumentPickedListener(BackupRestore screen, byte code) {
        this.screen = screen;
        this.code = code;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // A cancelled picker can come back with no Intent, so the Uri is read only when getData()
        // is non-null.
        Uri uri = activityResult.getData() == null ? null : activityResult.getData().getData();
        if (activityResult.getResultCode() != Activity.RESULT_OK || uri == null) {
            screen.finish();
            return;
        }
        // The picked file is first copied into the cache directory, so it can be opened and
        // checked as a database without touching the live ride database.
        File copy = new File(screen.getCacheDir(), "restore.db");
        boolean ok;
        try {
            ok = BackupRestore.copyStream(screen.getContentResolver().openInputStream(uri), new FileOutputStream(copy));
            if (ok) {
                // Opened read-only so the check cannot change the copy, and the finally closes it
                // before the copy is read again.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try {
                    ok = WorkoutDatabase.tableExists(db);
                } finally {
                    db.close();
                }
            }
            if (ok) {
                // Reached only when the copy opened and passed the table check; mkdirs creates the
                // databases directory in case it does not exist yet.
                File target = screen.getDatabasePath("Renreto_cycling.db");
                target.getParentFile().mkdirs();
                ok = BackupRestore.copyStream(new java.io.FileInputStream(copy), new FileOutputStream(target));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        copy.delete();
        if (!ok) {
            Toast.makeText(screen, R.string.restore_not_backup, Toast.LENGTH_SHORT).show();
            screen.finish();
            return;
        }
        // Set only after the ride database has been replaced, just before the next picker is asked
        // for.
        AppFlags.isFirstResume = true;
        screen.openDocumentPicker(2);
    }
}
