/*
 * Shows one image full screen, taken from a URI string passed in the "workoutImageStr" intent
 * extra.
 */
package com.renreto.fitness.cycling.bike;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import unnamed.BaseActivity;
import unnamed.DrawableUtils;
import unnamed.WindowInsetsHelper;

public class OpenImage extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DrawableUtils.setStatusBarLight(getWindow(), false);
        setContentView(R.layout.activity_open_image);
        View root = findViewById(R.id.frameMain);
        WindowInsetsHelper.applyInsets(OpenImage.this,root);
        WindowInsetsHelper.setupWindow(OpenImage.this);

        ImageView ivFullScreen = findViewById(R.id.imageFullScreen);

        String workoutImageStr = getIntent().getStringExtra("workoutImageStr");

        // Without the extra there is nothing to show, so the activity closes at once.
        if (workoutImageStr == null) {

            finish();
            return;
        }

        // A URI that fails to parse or load is only logged, which leaves the image view empty.
        try {
            Uri uri = Uri.parse(workoutImageStr);
            ivFullScreen.setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
