/*
 * A dialog without a title bar whose content a DialogController builds. The controller is created
 * in the constructor, and onCreate asks it to install the content once the base dialog is created.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog that DialogBuilder creates; its DialogController lays out the content.
 */
public final class AlertDialogWrapper extends AppCompatDialog {
    public final DialogController controller;

    public AlertDialogWrapper(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, so it is done in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        controller = new DialogController(context, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }
}
