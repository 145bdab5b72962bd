/*
 * Rebuilds the fragment's pending-download rows from a fresh list of stored download records, then
 * picks an adapter refresh. The previous row count, the rows list and the adapter all live on the
 * fragment. The count is read before the list is cleared and compared after it is refilled.
 */
package com.zaldefen.videodownloader.ui.fragments

import android.util.Log
import android.view.View
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import models.PendingDownloadItem
import utils.LinkValidator
import java.io.File

fun onDownloadsChanged(fragment: PendingDownloadFragment, list: List<DownloadEntity>){

    fragment.previousCount = fragment.downloads.size

    fragment.downloads.clear()

    // Ends as the index of the last record whose status is "downloading", or -1 if there is none,
    // because the loop does not stop at the first match.
    var startingDownloadIndex = -1
    for (i in list.indices) {
        if (list[i].downloadingStatus == "downloading") {
            startingDownloadIndex = i

        }

        val destFilePath = list[i].destFilePath
        val file = File(destFilePath)
        val totalSize = LinkValidator.formatFileSize(list[i].totalFileSize)
        val downloadedSize = LinkValidator.formatFileSize(list[i].downloadedSize)
        val currentSpeed = list.get(i).currentSpeed
        val downloadProgress = LinkValidator.calculateProgress(
            list[i].totalFileSize,
            list[i].downloadedSize
        )
        Log.d("PendindDownloadedSize", "size start: $currentSpeed")

        // Size text is the downloaded size, the platform file separator, then the total size, each
        // formatted by LinkValidator.
        fragment.downloads.add(
            PendingDownloadItem(
                currentSpeed,
                list[i].downloadId,
                list[i].url,
                list[i].thumbUrl,
                list[i].destFilePath,
                file.name,
                "$downloadedSize${File.separator}$totalSize",
                downloadProgress,
                list[i].downloadingStatus,
                list[i].downloadStatusIcon
            )
        )
    }

    if (fragment.downloads.isEmpty()) {
        fragment.binding.emptyMessage.visibility = View.VISIBLE
    } else {
        fragment.binding.emptyMessage.visibility = View.GONE
    }

    // A changed count redraws everything. With an equal count, only the downloading row is redrawn
    // if there is one. Example: 3 rows before and 3 after with record 1 downloading gives
    // notifyItemChanged(1) only. Equal counts with an empty list notify nothing.
    if (fragment.previousCount != fragment.downloads.size) {
        fragment.adapter.notifyDataSetChanged()
    } else {
        if (startingDownloadIndex != -1 && startingDownloadIndex < fragment.downloads.size) {
            fragment.adapter.notifyItemChanged(startingDownloadIndex)

        } else {
            if (fragment.downloads.isNotEmpty()) {
                fragment.adapter.notifyDataSetChanged()
                Log.e("PendingDownloadsFragment", "Notify data set change called on observer")
            }
        }
    }

}
