/*
 * Shows the third onboarding screen with the same inset padding and status-bar hiding as the other
 * start screens. Its start button is handed to a shared click dispatcher.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.DecorViewHelper;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerLegacy;
import unnamed.WindowInsetsHelper;

public class Start3 extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start3);
        Button btnStart = findViewById(R.id.btnStart);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layStart3));

        WindowInsetsHelper.setupWindow(this);
        Window window = this.getWindow();
        // The wrapper class is chosen by API level, 35 and up versus older, before the bars are
        // hidden through its controller.
        DecorViewHelper decorViewHelper = new DecorViewHelper(this.getWindow().getDecorView());
        // Hide the status bars (type 1), without the IME (type 8)
        ((WindowInsetsController) (Build.VERSION.SDK_INT >= 35 ? new InsetsControllerApi35(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper)).controller)
                .hide(1 & ~8);
        // Byte code 29 selects which action the shared dispatcher runs for this button.
        btnStart.setOnClickListener(new ClickDispatcher(this, (byte) 29));
    }
}
