/*
 * Runs the backup and restore flow. When launched with the isBackingUp extra it starts a
 * background DataLoadThread right away. Otherwise it shows a one-button restore information
 * dialog, whose OK button and dismissal are handled by separate listeners. openDocumentPicker
 * opens the system file picker for either a binary or an XML file. Each result is delivered to its
 * own launcher, which was registered when the object was constructed. copyStream is a standalone
 * helper that copies one stream into a file stream and closes both.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.DataLoadThread;
import unnamed.DismissListener;
import unnamed.PermissionContract;
import unnamed.WindowInsetsHelper;
import unnamed.ChartValueSelectListener3;
import unnamed.DocumentPickedListener;

public class BackupRestore extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public AlertDialog confirmDialog;
    public boolean backingUp = false;
    public boolean fromStart = false;
    public boolean pendingBackup = false;
    public boolean pendingRestore = false;
    /**
     * Both launchers are created as field initializers, so they are registered during
     * construction, before onCreate runs and before any picker can be launched.
     */
    public final ActivityLauncher binaryLauncher = (ActivityLauncher) registerForResult(new PermissionContract((byte) 3), new DocumentPickedListener(this, (byte) 2));

    public final ActivityLauncher xmlLauncher = (ActivityLauncher) registerForResult(new PermissionContract((byte) 3), new ChartValueSelectListener3(this, (byte) 3));

    /**
     * Copies in 8 KB chunks until read returns -1 at end of stream. An exception thrown while
     * copying makes the method return false instead of throwing. Both streams are closed in every
     * case; the destination is closed in an inner finally, so it is closed even if closing the
     * source throws.
     */
    public static boolean copyStream(InputStream sourceFile, FileOutputStream destinationFile) {
        try {
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = sourceFile.read(buf)) > 0) {
                    destinationFile.write(buf, 0, len);
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (sourceFile != null) {
                        sourceFile.close();
                    }
                } finally {
                    destinationFile.close();
                }
            }
            return true;
        } catch (IOException e) {
            // Failures while closing propagate unchanged without a throws clause
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, including a checked one, is thrown
     * without being declared. The RuntimeException return type lets callers write "throw
     * sneakyThrow(e)", so the compiler sees that control ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backup_restore);
        View rootView = findViewById(R.id.layBackupRestore);
        WindowInsetsHelper.applyInsets(BackupRestore.this, rootView);
        WindowInsetsHelper.setupWindow(this);

        Intent m = getIntent();
        backingUp = m.getBooleanExtra("isBackingUp", false);
        fromStart = m.getBooleanExtra("fromStart1", false);
        // In backup mode no dialog is built; the thread is started and onCreate returns.
        if (backingUp) {
            DataLoadThread thread = new DataLoadThread(this, (byte) 2);
            thread.start();
        } else {
            // Prevents a second dialog from being stacked on top of one that is still showing.
            if (confirmDialog != null && confirmDialog.isShowing())
                return;

            View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);

            FrameLayout iconContainer = dialogView.findViewById(R.id.dialogIconContainer);
            ImageView icon = dialogView.findViewById(R.id.dialogIcon);
            TextView title = dialogView.findViewById(R.id.dialogTitle);
            TextView message = dialogView.findViewById(R.id.dialogMessage);
            AppCompatButton btnNegative = dialogView.findViewById(R.id.dialogNegativeButton);
            AppCompatButton btnPositive = dialogView.findViewById(R.id.dialogPositiveButton);

            iconContainer.setBackgroundTintList(ColorStateList.valueOf(
                    getColor(R.color.dialog_exit_background)));
            icon.setImageResource(R.drawable.ic_dialog_confirm);
            title.setText(R.string.restore);
            message.setText(R.string.restore_text2);
            btnNegative.setText(R.string.Cancel);
            btnPositive.setText(R.string.OK);
            btnPositive.setBackgroundResource(R.drawable.bg_dialog_button_exit);
            btnNegative.setVisibility(View.GONE); // za info dialog samo OK dugme

            // The dialog can be closed by the back key or by touching outside it. Either way the
            // dismiss listener runs, just as it does for OK.
            confirmDialog = new AlertDialog.Builder(this, R.style.ConfirmationDialogTheme)
                    .setView(dialogView)
                    .create();
            confirmDialog.setCancelable(true);
            confirmDialog.setCanceledOnTouchOutside(true);

            btnPositive.setOnClickListener(new ClickDispatcher(this, (byte) 5));

            confirmDialog.setOnDismissListener(new DismissListener(this, (byte) 3));
            confirmDialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        // The dismiss listener is removed before dismiss, so tearing the activity down does not
        // fire the same callback as a user dismissal. The field is then cleared.
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.setOnDismissListener(null);
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Any fileType other than 1 is treated as XML. The initial URI points the picker at a backup
     * folder inside the public Documents directory of primary external storage. The picker treats
     * that URI only as a starting location.
     */
    public final void openDocumentPicker(int fileType) {
        Uri rootUri = DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents",
                "primary:" + Environment.DIRECTORY_DOCUMENTS + "/Pedal Tracker/Backup");

        Intent saveIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileType == 1)
            saveIntent.setType("application/octet-stream");
        else
            saveIntent.setType("text/xml");
        saveIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, rootUri);
        if (fileType == 1)
            binaryLauncher.launch(saveIntent, null);
        else
            xmlLauncher.launch(saveIntent, null);
    }

}
