package app.ui.listeners;

import android.content.DialogInterface;

import com.zaldefen.videodownloader.ui.activities.MainActivity;
import com.zaldefen.videodownloader.ui.activities.VideoLink;

/**
 * Every index only dismisses the dialog. VideoLinkClickListener passes 2 and 3 for its Cancel
 * buttons.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public DismissDialogListener(int index2) {
        this.index = index2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            case 1:
                int defaultIndex2 = MainActivity.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            case 2:
                int defaultIndex3 = VideoLink.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            default:
                int defaultIndex4 = VideoLink.DEFAULT_INDEX;
                dialog.dismiss();
        }
    }
}
