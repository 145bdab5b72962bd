/*
 * Reads the duration of the video at videoPath with MediaMetadataRetriever, formats it, and
 * fetches the size of downloadModel's URL. It then passes the path, size and duration to
 * showTikTokQualities on the main thread.
 */
package com.zaldefen.videodownloader.ui.activities

import android.media.MediaMetadataRetriever
import com.zaldefen.videodownloader.helper.networking.tiktokdata.DownloadModel
import media.MediaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.LinkValidator

suspend fun VideoLink.resolveTikTokVideo(videoPath: String, downloadModel: DownloadModel?) {
    val retriever = MediaMetadataRetriever()
    // The retriever is released on every path.
    try {
        retriever.setDataSource(videoPath, HashMap())
        val durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A missing duration or a null downloadModel throws NullPointerException, which reaches
        // the caller because nothing here catches it.
        val durationMillisec = durationText!!.toLong()
        val formattedDuration = LinkValidator.formatDuration(durationMillisec)
        val fileSize: String = MediaHelper.fetchFileSize(downloadModel!!.url)
        withContext(Dispatchers.Main) {
            this@resolveTikTokVideo.showTikTokQualities(videoPath, fileSize, formattedDuration)
        }
    } finally {
        retriever.release()
    }
}
