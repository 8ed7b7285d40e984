/*
 * Turns the three pickers of a duration dialog into a total and writes it back to the screen that
 * opened the dialog, which it reaches through the dispatcher's target.
 */
package unnamed;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddManually;

import java.util.Locale;

/**
 * Confirm of a duration dialog (hours, minutes, seconds). Cases:
 * 0 - AddManually's duration: kept in seconds and shown as hh:mm:ss.
 */
public final class DurationConfirmListener implements View.OnClickListener {
    public final ClickDispatcher2 dispatcher;
    public final NumberPicker hours, minutes, seconds;
    public final TextView text;
    public final byte code;

    public DurationConfirmListener(ClickDispatcher2 dispatcher, NumberPicker hours, NumberPicker minutes, NumberPicker seconds, TextView text, byte code) {
        this.dispatcher = dispatcher;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                AddManually addManually = (AddManually) dispatcher.target;
                // Total seconds, for example 1 h 5 min 30 s gives 3600 + 300 + 30 = 3930.
                addManually.durationSeconds = hours.getValue() * 3600 + minutes.getValue() * 60 + seconds.getValue();
                // Locale.US keeps the digits ASCII on any device locale; the same pick shows as
                // 01:05:30.
                text.setText(String.format(Locale.US, "%02d:%02d:%02d", hours.getValue(), minutes.getValue(), seconds.getValue()));
                // The dialog held in errorDialog is closed only after the value and the text have
                // both been set.
                addManually.errorDialog.dismiss();
                return;
            default:
        }
    }
}
