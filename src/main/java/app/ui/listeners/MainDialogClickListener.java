/*
 * Dialog button handler for MainActivity's permission prompts: index 0 dismisses and opens this
 * app's system details settings, and any other index dismisses and requests the activity's
 * permissions again.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zaldefen.videodownloader.ui.activities.MainActivity;

import org.jetbrains.annotations.NotNull;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    @NotNull public final MainActivity activity;
    public final int index;


    public MainDialogClickListener(@NotNull MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package-scheme URI built from getPackageName() points the settings screen at
                // this app's own details page.
                Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
                intent.setData(uri);
                this.activity.settingsLauncher.launch(intent);
                return;
            default:
                dialog.dismiss();
                this.activity.permissionLauncher.launch(this.activity.permissions);
        }
    }
}
