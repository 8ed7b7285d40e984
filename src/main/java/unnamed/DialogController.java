/*
 * Builds a dialog's content in code as one vertical LinearLayout. The title, message, custom view
 * and first button are added in that order, each only when set. create fills the fields, and
 * installContent must run afterwards to turn them into views. Button messages travel through a
 * main-looper handler, so listeners run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out an AlertDialogWrapper: title, message, the custom view (with the dialog's spacing
 * unless viewSpacingSpecified) and its buttons. A button's message is sent to handler, which calls
 * the button's listener; what 1 dismisses the dialog.
 */
public final class DialogController {
    public final Context context;
    public final AlertDialogWrapper dialog;
    /**
     * Bound to the main looper, so listeners run on the main thread whichever thread sends the
     * message.
     */
    public final Handler handler;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public boolean viewSpacingSpecified;
    public CharSequence firstText;
    /**
     * installContent builds only firstButton; the second and third buttons and their messages are
     * never filled here.
     */
    public Button firstButton, secondButton, thirdButton;
    public Message firstMessage, secondMessage, thirdMessage;

    public DialogController(Context context, AlertDialogWrapper dialog) {
        this.context = context;
        this.dialog = dialog;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other what is treated as a button index, with msg.obj as that button's
                // listener.
                if (msg.what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                } else {
                    ((DialogInterface.OnClickListener) msg.obj).onClick(DialogController.this.dialog, msg.what);
                }
            }
        };
    }

    public final void installContent() {
        // 24 dp converted to pixels, so a density of 2.0 gives 48.
        int spacing = Math.round(context.getResources().getDisplayMetrics().density * 24.0F);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setTextAppearance(android.R.style.TextAppearance_Material_Title);
            titleView.setText(title);
            titleView.setPadding(spacing, spacing, spacing, 0);
            layout.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            // Half spacing above the message: 24 px at a density of 2.0.
            messageView.setPadding(spacing, spacing / 2, spacing, 0);
            layout.addView(messageView);
        }
        if (view != null) {
            FrameLayout custom = new FrameLayout(context);
            // When viewSpacingSpecified is true, the custom view gets no padding from the dialog.
            if (!viewSpacingSpecified) custom.setPadding(spacing, spacing / 2, spacing, 0);
            custom.addView(view);
            layout.addView(custom);
        }
        if (firstText != null) {
            firstButton = new Button(context);
            firstButton.setText(firstText);
            firstButton.setOnClickListener(new ClickDispatcher(this, (byte) 3));
            layout.addView(firstButton);
        }
        // Replaces any earlier content of the dialog with the new layout.
        dialog.setContentView(layout);
    }
}
