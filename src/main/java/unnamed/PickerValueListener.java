package unnamed;

import android.widget.NumberPicker;

/**
 * Picker changes. Cases:
 * 0 - AddManually's temperature picker: the confirm button reads the value, nothing is kept
 * while it turns.
 */
public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final byte code;

    public PickerValueListener(byte code) {
        this.code = code;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (code) {
            default:
        }
    }
}
