/*
 * Builds the finished-downloads list by reading the duration of each stored download whose file
 * still exists, then appending an item with the formatted size and duration. The view is updated
 * on the main thread afterwards. Items are appended without clearing the list, so calling this
 * twice duplicates entries.
 */
package com.zaldefen.videodownloader.ui.fragments

import android.media.MediaMetadataRetriever
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import models.FinishedDownloadItem
import utils.LinkValidator

internal suspend fun loadFinishedDownloads(fragment: FinishedDownloadsFragment) {
    // The !! throws if the view model is null.
    val downloads = fragment.dbViewModel!!.finishedDownloadsFiles
    for (download in downloads) {
        val file = File(download.destFilePath)

        // Records whose file is gone from disk are skipped and not shown.
        if (file.exists()) {
            val size = LinkValidator.formatFileSize(download.totalFileSize)
            var duration: Long = 0
            var durationStr: String? = null
            val path: String = file.path
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even when reading fails, so the retriever is always released.
                retriever.release()
            }
            // Without duration metadata, duration stays 0 and is formatted as zero.
            if (durationStr != null) {
                //Parse String to Long
                duration = durationStr.toLong()
            }

            fragment.downloadList.add(
                FinishedDownloadItem(
                    download.destFilePath,
                    download.downloadId,
                    LinkValidator.formatDuration(duration), file.name, size
                )
            )
        }
    }
    // Views may only be touched on the main thread.
    withContext(Dispatchers.Main) {
        updateFinishedDownloadsView(fragment)
    }
}
