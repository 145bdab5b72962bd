package com.zaldefen.videodownloader.ui.fragments;

import android.widget.Toast;

import com.zaldefen.videodownloader.R;

import coroutines.CoroutineBuilders;

import java.io.File;

import kotlinx.coroutines.k0_2;

import models.StatusScanTask;

import utils.LinkValidator;

public final class DeleteDownloadAction {

    public final File file;
    public final FinishedDownloadsFragment fragment;
    public final StatusScanTask item;
    public final int position;

    public DeleteDownloadAction(File file, FinishedDownloadsFragment fragment, StatusScanTask item, int position) {
        this.file = file;
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    /**
     * The list entry is removed only when the file delete succeeds; a failed delete leaves
     * downloadList unchanged. position must still point at this item's entry in downloadList.
     */
    public final void deleteItem() {

        if (file.delete()) {
            LinkValidator.scanMediaFile(fragment.getMContext(), item.filePath);

            // The downloadId is read before remove, because removal shifts every later entry down
            // one index.
            int dId = ((StatusScanTask) fragment.downloadList.get(position)).downloadId;
            fragment.downloadList.remove(position);

            Toast.makeText(fragment.getMContext(), fragment.r(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            CoroutineBuilders.launch(com.bumptech.glide.e_2.a(k0_2.c), null, new FinishedDownloadsFragment$listener$1$deleteItem$1$clickDismiss$1(fragment, dId, null), 3);
        } else {
            Toast.makeText(fragment.getMContext(), fragment.r(R.string.file_deletion_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
