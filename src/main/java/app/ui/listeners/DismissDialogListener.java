/*
 * Dialog button listener that only dismisses the dialog; the index, such as 2 or 3 from
 * VideoLinkClickListener's Cancel buttons, has no effect, and the which argument is ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public DismissDialogListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }
    }
}
