/*
 * Opens a system image picker as soon as the screen is created, and wires back, rotate-left,
 * rotate-right and select buttons to one click listener class. Before picking, it makes sure a
 * folder under the public DCIM directory exists, and closes the screen if it cannot. The picker
 * result goes to the ImportResultHandler passed to registerForResult, which runs from the field
 * initializer when the activity is constructed, before onCreate uses the launcher.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;
import unnamed.ImportButtonClickListener;
import unnamed.ImportResultHandler;
import unnamed.MediaFilter;
import unnamed.MediaTypeDefault;
import unnamed.MediaTypeImage;
import unnamed.PermissionContract;
import unnamed.PickRequest;
import unnamed.WindowInsetsHelper;

public class ImportImage extends BaseActivity {

    public static final int RESULT_NONE = 0;
    public ImageView imageView;
    public String imagePath;
    public WindowInsetsHelper windowHelper;
    public Bitmap bitmap;
    public int rotation;
    public int imageType = 1;
    public AlertDialog errorDialog;

    private static final String BASE_FOLDER = "Example Rides";
    public File outputDir = null;

    public final ActivityLauncher pickImageLauncher = registerForResult(new PermissionContract((byte) 0), new ImportResultHandler(this, (byte) 6));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_image);
        this.windowHelper = new WindowInsetsHelper((byte) 21);
        WindowInsetsHelper.applyWindowInsets(this, findViewById(R.id.layImportImage));
        this.windowHelper.getClass();
        WindowInsetsHelper.applySystemBars(this);

        // The caller may pass an int extra named "type"; without it imageType stays 1.
        this.imageType = getIntent().getIntExtra("type", 1);
        Button btnSelect = findViewById(R.id.btnImportImage);
        ImageButton ibRotateLeft = findViewById(R.id.ibRotateLeft);
        ImageButton ibRotateRight = findViewById(R.id.ibRotateRight);
        ImageView ivBack = findViewById(R.id.ivBack);
        imageView = findViewById(R.id.ivImage);
        ivBack.setOnClickListener(new ImportButtonClickListener(this, (byte) 0));
        ibRotateLeft.setOnClickListener(new ImportButtonClickListener(this, (byte) 1));
        ibRotateRight.setOnClickListener(new ImportButtonClickListener(this, (byte) 2));
        btnSelect.setOnClickListener(new ImportButtonClickListener(this, (byte) 3));


        MediaFilter mediaFilter = MediaFilter.DEFAULT;

        // The folder path is the public DCIM directory plus the BASE_FOLDER subfolder.
        outputDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) +
                "/" + BASE_FOLDER);

        // True if the folder already exists or mkdirs creates it. Otherwise the user sees an error
        // toast and the activity finishes and returns, so the picker is never launched.
        boolean created =
                outputDir.exists() || outputDir.mkdirs();

        if (!created) {
            Toast.makeText(this, getResources().getString(R.string.errorCreatingFolder), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        try {
            ActivityLauncher launcher = this.pickImageLauncher;
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU || (sdkVersion >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                MediaStore.getPickImagesMaxLimit();
            }
            MediaTypeImage mediaType = MediaTypeImage.INSTANCE;
            // The media type is first set to the default instance and later replaced, so the
            // request ends up asking for images with the default filter.
            PickRequest request = new PickRequest();
            request.mediaType = MediaTypeDefault.INSTANCE;
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU || (sdkVersion >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                MediaStore.getPickImagesMaxLimit();
            }
            request.mediaType = mediaType;
            request.filter = mediaFilter;

            // Launching from onCreate opens the picker as soon as the screen appears. Any
            // exception while building or launching the request shows a generic error toast
            // instead, and the screen stays open.
            launcher.launch(request, null);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.Error), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Public so code outside this class can report a failed image load; it only shows the
     * loading-error text as a long toast.
     */
    public final void showLoadError() {
        Toast.makeText(this, getResources().getString(R.string.errorLoadingImageText), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The error dialog's dismiss listener is cleared before dismissing, so it does not run
        // during teardown.
        if (errorDialog != null) {
            errorDialog.setOnDismissListener(null);
            errorDialog.dismiss();
            errorDialog = null;
        }

    }


}
