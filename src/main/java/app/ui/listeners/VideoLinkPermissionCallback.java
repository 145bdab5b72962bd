/*
 * Mirrors MainPermissionCallback for the VideoLink screen. Index 0 takes an ActivityResult and, on
 * code -1 (Activity.RESULT_OK), requests link.permissions again; any other index takes a
 * permission-to-granted map.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

import org.jetbrains.annotations.NotNull;

import utils.LinkValidator;

import java.util.Map;
import java.util.Objects;

public final class VideoLinkPermissionCallback implements ActivityResultCallback {
    public final int index;
    @NotNull
    public final VideoLink link;

    public VideoLinkPermissionCallback(@NotNull VideoLink link, int index) {
        this.index = index;
        this.link = link;
    }

    @Override
    public final void onActivityResult(Object o) {
        switch (index) {
            case 0:
                ActivityResult result = (ActivityResult) o;
                if (result != null && result.getResultCode() == -1) {
                    link.permissionLauncher.launch(link.permissions);
                }
                return;
            default:
                 Map<String,Boolean> map = (Map<String,Boolean>) o;
                // Every entry of link.permissions must map to Boolean.TRUE; a missing key counts
                // as denied, and an empty array counts as all granted.
                int length = link.permissions.length;
                int i = 0;
                boolean allGranted = true;
                while (i < length) {
                    String permission = link.permissions[i];
                    i++;
                    if (!Objects.equals(map.get(permission), Boolean.TRUE)) {
                        allGranted = false;
                    }
                }
                // Only full success is written; a denial leaves the stored flag unchanged.
                if (allGranted) {
                    LinkValidator.getPrefs().setPermissionFlag(true);
                }
        }
    }
}
