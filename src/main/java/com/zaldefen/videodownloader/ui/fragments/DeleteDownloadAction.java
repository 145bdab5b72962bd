/*
 * Deletes a finished download's file from disk. When the delete succeeds, it rescans the item's
 * media link, removes the entry at the stored position from the fragment's list, shows a toast and
 * launches the database delete job. When the delete fails, it only shows a failure toast.
 */
package com.zaldefen.videodownloader.ui.fragments;

import android.widget.Toast;

import com.zaldefen.videodownloader.R;

import java.io.File;

import models.FinishedDownloadItem;

import utils.LinkValidator;

public final class DeleteDownloadAction {

    public final File file;
    public final FinishedDownloadsFragment fragment;
    public final FinishedDownloadItem item;
    public final int position;

    public DeleteDownloadAction(File file, FinishedDownloadsFragment fragment, FinishedDownloadItem item, int position) {
        this.file = file;
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    public final void deleteItem() {

        if (file.delete()) {
            LinkValidator.scanMediaFile(fragment.getMContext(), item.videoLink);

            // The id is read before the entry is removed, because after removal the position no
            // longer points at this entry.
            int downloadId = ((FinishedDownloadItem) fragment.downloadList.get(position)).downloadId;
            fragment.downloadList.remove(position);

            Toast.makeText(fragment.getMContext(), fragment.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            FragmentJobs.launchDeleteDownloadAndNotify(fragment, downloadId);
        } else {
            Toast.makeText(fragment.getMContext(), fragment.getString(R.string.file_deletion_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
