/*
 * Sets up the first onboarding screen. It inflates the layout, pads the root view for window
 * insets, hides the status bars, opens the preferences file and gives its two buttons one shared
 * listener class, told apart by a byte code. The result launcher is created in a field
 * initializer, so it exists before onCreate runs.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;
import unnamed.DecorViewHelper;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerLegacy;
import unnamed.PermissionContract;
import unnamed.RestoreResultCallback;
import unnamed.StartButtonListener;
import unnamed.WindowInsetsHelper;

public class Start1 extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    /**
     * Registered when the activity object is built. The byte codes passed to the contract and to
     * the callback choose their behaviour inside those classes.
     */
    public final ActivityLauncher restoreLauncher = (ActivityLauncher) this.registerForResult(new PermissionContract((byte) 3), new RestoreResultCallback(this, (byte) 13));
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start1);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layStart1));

        WindowInsetsHelper.setupWindow(this);
        Window window = this.getWindow();
        DecorViewHelper decorViewHelper = new DecorViewHelper(this.getWindow().getDecorView());
        // Hide the status bars (type 1), without the IME (type 8)
        ((WindowInsetsController) (Build.VERSION.SDK_INT >= 35 ? new InsetsControllerApi35(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper)).controller)
                .hide(1 & ~8);

        // The profile screen and the weekly report screen open the same file name, so values
        // stored under it are shared among them.
        preferences = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        Button btnGetStarted = findViewById(R.id.btnGetStarted);
        Button btnRestore = findViewById(R.id.btnRestore);
        btnGetStarted.setOnClickListener(new StartButtonListener(this, (byte) 0));
        btnRestore.setOnClickListener(new StartButtonListener(this, (byte) 1));
    }
}
