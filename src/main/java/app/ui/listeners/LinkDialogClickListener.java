/*
 * Handles a button in a dialog on a VideoLink screen, and both branches dismiss the dialog first.
 * Mode 0 asks for the screen's permissions again through its permission launcher. Any other mode
 * opens this app's details page in system settings through the screen's secondary launcher, where
 * the user can grant them by hand.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

public final class LinkDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final VideoLink link;

    public LinkDialogClickListener(VideoLink videoLink, int mode) {
        this.mode = mode;
        this.link = videoLink;
    }

    /**
     * The index of the pressed button is ignored, so the mode alone decides the action.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        VideoLink videoLink = this.link;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                videoLink.permissionLauncher.launch(videoLink.permissions);
                return;
            default:
                dialogInterface.dismiss();
                // Opens the app's system settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds a "package:" URI from the app's own package name, which the
                // settings action needs to open this app's page.
                Uri settingsUri = Uri.fromParts("package", videoLink.getPackageName(), null);
                intent.setData(settingsUri);
                videoLink.secondaryLauncher.launch(intent);
                return;
        }
    }
}
