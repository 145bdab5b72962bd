/*
 * Resumes one paused download only when no other listed item is downloading. It scans the
 * fragment's rows, then marks both the row and its stored record as downloading. It restarts the
 * transfer through MediaHelper, saves the record and redraws the row on the main thread. If
 * another item is downloading, it shows a toast instead.
 */
package com.zaldefen.videodownloader.ui.fragments

import android.util.Log
import android.widget.Toast
import com.zaldefen.videodownloader.R
import media.MediaHelper
import models.PendingDownloadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resumeDownload(fragment: PendingDownloadFragment, downloadItem: PendingDownloadItem, position: Int) {

        var isDownloading = false

        // Example: rows A paused and B downloading. Resuming A finds B, so A is left as is and the
        // toast is shown. The item itself is skipped, so it never blocks its own resume.
        for (downloadItems in fragment.downloads) {
            if (downloadItems != downloadItem) {
                if (downloadItems.downloadingStatus == "downloading") {
                    isDownloading = true
                    break
                }
            }
        }
        if (!isDownloading) {
            val downloadEntity = fragment.viewModel?.getRecordByID(downloadItem.downloadId)

            if (downloadEntity != null) {

                downloadItem.downloadingStatus = "downloading"
                downloadItem.downloadStatusIcon = R.drawable.ic_pause_download

                // Status and icon are set on the record before it is handed to startDownload, so
                // the restarted transfer receives it already marked as downloading.
                downloadEntity.downloadingStatus = "downloading"
                downloadEntity.downloadStatusIcon = R.drawable.ic_pause_download
                MediaHelper.startDownload(
                    downloadEntity.videoTitle,
                    downloadEntity.thumbUrl,
                    downloadEntity.url,
                    fragment.getAppContext(),
                    downloadEntity,
                    true
                )
                val updatedRows = fragment.viewModel?.updateDownload(downloadEntity)

                Log.e("PendingDownloadsFragment", "single item updated: ${updatedRows.toString()}")

                withContext(Dispatchers.Main) {
                    fragment.adapter.notifyItemChanged(position)
                }

            } else {
                Log.e("PendingDownloadsFragment", "Unable to update download fetched record null")
            }
        } else {
            Log.e("PendingDownloadsFragment", "An download is already active")

            // The toast is created on the main thread.
            withContext(Dispatchers.Main) {
                if (isDownloading) {
                    Toast.makeText(
                        fragment.getAppContext(),
                        fragment.getString(R.string.an_file_is_already_downloading_pause) + fragment.getString(R.string.it_to_resume_downloading_this_file),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }

}
