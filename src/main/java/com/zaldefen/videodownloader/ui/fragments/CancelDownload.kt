package com.zaldefen.videodownloader.ui.fragments

import android.content.Intent
import android.util.Log
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import com.zaldefen.videodownloader.helper.downloadService.FileDownloadingService
import com.zaldefen.videodownloader.helper.managers.DownloadManager
import constants.Constants
import models.PendingDownloadItem
import java.io.File

/**
 * Cancels by status. A queued item only leaves the shared queue. A downloading or paused item also
 * loses its partial file, and the download service is stopped. Any other status does nothing.
 */
fun cancelDownload(downloadItem: PendingDownloadItem, fragment: PendingDownloadFragment) {


    if (downloadItem.downloadingStatus == "queued") {
        val downloadsQueue: ArrayList<DownloadEntity> = Constants.queuedDownloads

        if (downloadsQueue.isNotEmpty()) {
            // Remove the pending download if it's in the queue
            val iterator = downloadsQueue.listIterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // The database row is deleted only when the id is found in the queue, and only the
                // first match is removed.
                if (item.downloadId == downloadItem.downloadId) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    iterator.remove()
                    fragment.viewModel?.deleteDownload(downloadItem.downloadId)
                    break
                }
            }
        }

    } else if (downloadItem.downloadingStatus == "downloading" || downloadItem.downloadingStatus == "pause") {

        fragment.viewModel?.deleteDownload(downloadItem.downloadId)
        // Close the output stream to ensure the file is closed
        try {
            // The stream is closed before the file is deleted so the file is released first.
            // Failures are caught, so the service is still stopped below.
            // Only this item's own stream and file: another download may be running.
            if (DownloadManager.currentDownload?.downloadId == downloadItem.downloadId) DownloadManager.currentStream?.close() // Close the stream
            val destFilePath = downloadItem.destFilePath
            val file = destFilePath?.let { File(it) }

            // Delete the file if it exists
            if (file != null && file.exists()) {
                val deleted = file.delete()
                if (deleted) {
                    Log.e("NewDownloadManager", "File deleted: $deleted")
                } else {
                    Log.e("NewDownloadManager", "File deleted: $deleted")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        Log.d("PendingDownloadData", "executed")
        if (DownloadManager.currentDownload?.downloadId != downloadItem.downloadId && DownloadManager.currentDownload?.downloadingStatus == "downloading") return
        fragment.requireContext().stopService(
            Intent(
                fragment.requireContext(),
                FileDownloadingService::class.java
            )
        )

    }
}
