/*
 * Click handler for the VideoLink screen, with the index selecting the button. Index 0 opens
 * DownloadActivity, index 1 pastes the clipboard into the URL field through validateAndFillUrl,
 * and any other index runs the download flow. That flow checks, in order, for an entered URL,
 * network access and granted permissions. It then validates the URL against the platform named by
 * the intent's "data" extra before calling startDownload. Missing permissions lead to a rationale
 * dialog, a direct permission request or a dialog pointing to settings, depending on Android's
 * rationale answer and a stored first-time flag.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zaldefen.videodownloader.ui.activities.DownloadActivity;
import com.zaldefen.videodownloader.ui.activities.VideoLink;

import org.jetbrains.annotations.NotNull;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import utils.LinkValidator;

public final class VideoLinkClickListener implements View.OnClickListener {
    public final int index;
    @NotNull public final VideoLink link;
    public VideoLinkClickListener(@NotNull VideoLink link, int index) {
        this.index = index;
        this.link = link;
    }
    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Index 0 needs no checks; it starts DownloadActivity from the VideoLink context.
                this.link.startActivity(new Intent(this.link, DownloadActivity.class));
                return;
            case 1:
                ClipboardManager clipboard = this.link.clipboardManager;
                // Without any clip, a toast asks for a link; a clip with zero items does nothing.
                if (clipboard.hasPrimaryClip()) {
                    ClipData primaryClip = clipboard.getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        // The clip's last item is used; if it has no text, String.valueOf turns
                        // the null into the string "null", which is what validateAndFillUrl
                        // receives.
                        ClipData.Item itemAt = primaryClip != null ? primaryClip.getItemAt(primaryClip.getItemCount() - 1) : null;
                        this.link.validateAndFillUrl(String.valueOf(itemAt != null ? itemAt.getText() : null));
                    }
                } else {
                    Toast.makeText(this.link, "Video link should not empty", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // TextUtils.isEmpty treats both null and zero-length text as empty.
                if (TextUtils.isEmpty(this.link.getBinding().edtUrl.getText())) {
                    Toast.makeText(this.link, "Video link should not empty", Toast.LENGTH_SHORT).show();
                } else if (LinkValidator.isInternetConnected(this.link)) {
                    String[] permissions = this.link.permissions;
                    // Reads permissions[0], so the permissions array must hold at least one entry.
                    Log.d("FINALDATA", "Granted: " + permissions[0]);
                    boolean allGranted = true;
                    for (String permission : permissions) {
                        // Zero is PackageManager.PERMISSION_GRANTED; any permission not granted
                        // fails the whole set.
                        if (ContextCompat.checkSelfPermission(this.link, permission) != 0) {
                            allGranted = false;
                        }
                    }
                    Log.d("FINALDATA", "Granted Permas: " + allGranted);
                    if (allGranted) {
                        // The URL is read again from the field, which the check above has shown to
                        // be non-empty.
                        String url = this.link.getBinding().edtUrl.getText().toString();
                        Bundle extras = this.link.getIntent().getExtras();
                        // A missing extras bundle or "data" key leaves platform null, and the
                        // click ends without feedback.
                        String platform = extras != null ? extras.getString("data") : null;
                        if (platform != null) {
                            // Each case pairs a platform name with its LinkValidator check;
                            // unknown names fall to the default and do nothing.
                            switch (platform) {
                                case "Instagram":
                                    if (LinkValidator.isInstagramUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid Insta video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "Facebook":
                                    if (LinkValidator.isFacebookUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid Fb video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "Threads":
                                    // The flag is set before validation, so it stays true even
                                    // when the URL is rejected.
                                    this.link.isThreads = true;
                                    if (LinkValidator.isThreadsUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid thread video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "LinkedIn":
                                    if (LinkValidator.isLinkedInUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid linkedin video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "Dailymotion":
                                    // As with Threads, isDailymotion is set whether or not the URL
                                    // passes.
                                    this.link.isDailymotion = true;
                                    if (LinkValidator.isDailymotionUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid dailymotion video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "Tiktok":
                                    // isTiktok is likewise set before the check.
                                    this.link.isTiktok = true;
                                    if (LinkValidator.isTiktokUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid TikTok video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "ShareChat":
                                    if (LinkValidator.isShareChatUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid sharechat video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                case "Vimeo":
                                    Log.d("DATAVASDA", "url: " + url);
                                    if (LinkValidator.isVimeoUrl(url)) {
                                        this.link.startDownload(url);
                                        return;
                                    } else {
                                        Toast.makeText(this.link, "Enter valid Vimeo video url", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                default:
                                    return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        String[] requestedPermissions = this.link.permissions;
                        boolean showRationale = false;
                        // Android returns true here after an earlier plain denial; one permission
                        // returning true is enough to show the rationale dialog.
                        for (String permission : requestedPermissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this.link, permission)) {
                                showRationale = true;
                            }
                        }
                        if (showRationale) {
                            // The stored permission flag is reset to false before the request is
                            // explained.
                            LinkValidator.getPrefs().setPermissionFlag(false);
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.link);
                            VideoLink videoLink = this.link;
                            builder.setTitle("Permission required");
                            builder.setMessage("Please grant permission");
                            builder.setCancelable(false);
                            // LinkDialogClickListener index 0 handles the positive button, and
                            // DismissDialogListener only dismisses on Cancel.
                            LinkDialogClickListener linkDialogClickListener = new LinkDialogClickListener(videoLink, 0);
                            builder.setPositiveButton("Enabled", linkDialogClickListener);
                            DismissDialogListener dismissDialogListener = new DismissDialogListener(2);
                            builder.setNegativeButton("Cancel", dismissDialogListener);
                            // A dialog needs a live window, so nothing is shown once the activity
                            // is destroyed.
                            if (videoLink.isDestroyed()) {
                                return;
                            }
                            builder.create().show();
                            return;
                        }
                        // With no rationale to show, Android cannot tell a first request from a
                        // permanent denial; the stored flag, true when absent, makes the first
                        // case request permissions directly.
                        if (LinkValidator.getPrefs().preferences.getBoolean("firstTimeAskingPermission", true)) {
                            this.link.permissionLauncher.launch(this.link.permissions);
                            return;
                        }
                        // Otherwise the user is directed toward settings: LinkDialogClickListener
                        // index 1 handles "Settings", and the Cancel button only dismisses.
                        MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(this.link);
                        VideoLink videoLink2 = this.link;
                        builder2.setTitle("Permission required");
                        builder2.setMessage("allow permission settings");
                        builder2.setCancelable(false);
                        LinkDialogClickListener linkDialogClickListener2 = new LinkDialogClickListener(videoLink2, 1);
                        builder2.setPositiveButton("Settings", linkDialogClickListener2);
                        DismissDialogListener dismissDialogListener2 = new DismissDialogListener(3);
                        builder2.setNegativeButton("Cancel", dismissDialogListener2);
                        if (videoLink2.isDestroyed()) {
                            return;
                        }
                        builder2.create().show();
                        return;
                    }
                } else {
                    // Lost network is reported before any permission check or dialog.
                    Toast.makeText(this.link, "Internet not connected", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
