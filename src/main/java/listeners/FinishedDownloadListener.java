package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.ui.fragments.DeleteDownloadAction;
import com.zaldefen.videodownloader.ui.fragments.FinishedDownloadsFragment;

import java.io.File;
import java.util.Collections;

import models.FinishedDownloadItem;

/**
 * Share and delete for the rows of the Completed list. Playing is VideoItemClickListener's action 0.
 */
public final class FinishedDownloadListener {
    public final FinishedDownloadsFragment fragment;

    public FinishedDownloadListener(FinishedDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shares the MediaStore uri of the file, or a FileProvider uri when MediaStore has no row for it.
     */
    public final void shareItem(FinishedDownloadItem item) {
        Context context = fragment.requireContext();
        Uri uri = fragment.getMediaUri(item.videoLink);
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(item.videoLink));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, fragment.getString(R.string.downloads_share)));
    }

    /**
     * From Android 11 on, a file MediaStore knows is deleted through the system's confirmation and
     * the result comes back to the fragment's deleteRequestLauncher. Otherwise the app asks and
     * deletes the file itself.
     */
    public final void deleteItem(FinishedDownloadItem item, int position) {
        Uri uri = fragment.getMediaUri(item.videoLink);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && uri != null) {
            fragment.pendingFilePath = item.videoLink;
            fragment.position = position;
            android.content.IntentSender intentSender = MediaStore.createDeleteRequest(fragment.requireContext().getContentResolver(), Collections.singletonList(uri)).getIntentSender();
            fragment.deleteRequestLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.downloads_delete)
                .setMessage(R.string.downloads_delete_confirm)
                .setPositiveButton(R.string.downloads_delete, (dialog, which) -> new DeleteDownloadAction(new File(item.videoLink), fragment, item, position).deleteItem())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
