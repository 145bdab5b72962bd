/*
 * Marks one download as paused in both the on-screen item and its stored record, raises the
 * download manager's pause flag, saves the record, then redraws the row on the main thread.
 */
package com.zaldefen.videodownloader.ui.fragments

import android.util.Log
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.managers.DownloadManager
import models.PendingDownloadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pauseDownload(fragment: PendingDownloadFragment, downloadItem: PendingDownloadItem, position: Int) {

    val downloadEntity = fragment.viewModel?.getRecordByID(downloadItem.downloadId)

    // A missing record only logs, leaving the item unchanged and no pause requested.
    if (downloadEntity != null) {
        downloadItem.downloadingStatus = "pause"
        downloadItem.downloadStatusIcon = R.drawable.ic_play_download

        //pausing the download stream
        DownloadManager.pauseRequested = true

        downloadEntity.downloadingStatus = "pause"
        downloadEntity.downloadStatusIcon = R.drawable.ic_play_download
        val updatedRows = fragment.viewModel?.updateDownload(downloadEntity)

        Log.e("PendingDownloadsFragment", "Model ID: ${downloadItem.downloadId} Db updated on ID ${downloadEntity.downloadId} : $updatedRows")

        // The adapter is touched on the main thread, while the record lookup and update run on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            fragment.adapter.notifyItemChanged(position)
        }

    } else {
        Log.e("PendingDownloadsFragment", "Unable to update download fetched record null")
    }
}
