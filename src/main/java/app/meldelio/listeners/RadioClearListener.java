/*
 * Unchecks the given radio button when the watched view is clicked; mode 0 and every other mode do
 * exactly the same thing.
 */
package app.meldelio.listeners;

import android.view.View;
import android.widget.RadioButton;

public final class RadioClearListener implements View.OnClickListener {
    public final int mode;
    public final RadioButton button;

    public RadioClearListener(RadioButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                button.setChecked(false);
                return;
            }
            default: {
                button.setChecked(false);
                return;
            }
        }
    }
}
