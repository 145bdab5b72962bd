package com.zaldefen.videodownloader.ui.activities

import android.media.MediaMetadataRetriever
import com.zaldefen.videodownloader.helper.networking.tiktokdata.DownloadModel
import media.MediaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.LinkValidator

suspend fun VideoLink.resolveTikTokVideo(videoPath: String, downloadModel: DownloadModel?) {
    val mmr = MediaMetadataRetriever()
    // The retriever is released on every path.
    try {
        mmr.setDataSource(videoPath, HashMap())
        val durations = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A null duration throws, and nothing here catches it.
        val durationMillisec = durations!!.toLong()
        val formattedDuration = LinkValidator.formatDuration(durationMillisec)
        // downloadModel must not be null.
        val durations1: String = MediaHelper.fetchFileSize(downloadModel!!.url)
        // The dialog is shown from the main thread.
        withContext(Dispatchers.Main) {
            this@resolveTikTokVideo.showTikTokQualities(videoPath, durations1, formattedDuration)
        }
    } finally {
        mmr.release()
    }
}
