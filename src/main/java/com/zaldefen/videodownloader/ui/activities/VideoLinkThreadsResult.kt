/*
 * Builds a single download option for a direct video link held in urlRef. For a link containing
 * ".mp4", run() reads the video's duration through MediaMetadataRetriever and its size through
 * MediaHelper.fetchFileSize on the caller's dispatcher. It then switches to the main thread,
 * closes the progress dialog, fills videoLink's title, thumbnail, URL and option list, and opens a
 * QualityDialog. Any other link only closes the progress dialog and shows a toast.
 */
package com.zaldefen.videodownloader.ui.activities

import android.media.MediaMetadataRetriever
import android.widget.Toast
import media.MediaHelper
import utils.LinkValidator
import app.ui.listeners.LinkCallbackHandler
import models.VideoOption
import dialogs.QualityDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

class VideoLinkThreadsResult(
    private val urlRef: Ref.ObjectRef<String>,
    private val videoLink: VideoLink
) {
    suspend fun run() {
        // urlRef.element must be non-null or the !! throws; ".mp4" may appear anywhere in the
        // string.
        if (urlRef.element!!.contains(".mp4")) {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            // The retriever is released on every path.
            try {
                mediaMetadataRetriever.setDataSource(urlRef.element, HashMap())
                val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Duration is a millisecond string; a missing value makes duration!! throw and a
                // non-numeric one makes parseLong throw, after finally releases the retriever and
                // with the progress dialog left open.
                val formattedDuration = LinkValidator.formatDuration(java.lang.Long.parseLong(duration!!))
                val fileSize = MediaHelper.fetchFileSize(urlRef.element!!)
                // UI changes run on the main thread, after both remote reads have finished.
                withContext(Dispatchers.Main) {
                    videoLink.progressDialog?.let {
                        if (it.isShowing) {
                            videoLink.progressDialog?.dismiss()
                        }
                    }
                    // The video URL itself is used as the thumbnail URL passed to the dialog.
                    videoLink.thumbnailUrl = urlRef.element
                    // Made unique by the current time, e.g. "thread_video" followed by the
                    // millisecond count.
                    videoLink.videoTitle = "thread_video${System.currentTimeMillis()}"
                    videoLink.videoLinks = ArrayList()
                    // The one option is labelled "480p" whatever the file's resolution, and
                    // carries the fetched size.
                    videoLink.videoLinks.add(VideoOption(urlRef.element!!, "480p", fileSize))
                    if (videoLink.videoLinks.size != 0) {
                        videoLink.videoUrl = urlRef.element
                        videoLink.qualityDialog = QualityDialog(
                            formattedDuration,
                            videoLink,
                            videoLink.videoTitle,
                            videoLink.thumbnailUrl,
                            videoLink.videoLinks,
                            LinkCallbackHandler(videoLink, 1),
                            LinkCallbackHandler(videoLink, 1)
                        )
                        // The isShowing check keeps an already visible dialog from being shown
                        // again.
                        videoLink.qualityDialog?.let {
                            if (!it.isShowing) {
                                videoLink.qualityDialog?.show()
                            }
                        }
                    } else {
                        Toast.makeText(videoLink, "Unable to find any video", Toast.LENGTH_SHORT).show()
                    }
                }
            } finally {
                mediaMetadataRetriever.release()
            }
        } else {
            // Links without ".mp4" fail here without any metadata or size request.
            withContext(Dispatchers.Main) {
                videoLink.progressDialog?.let {
                    if (it.isShowing) {
                        videoLink.progressDialog?.dismiss()
                    }
                }
                Toast.makeText(videoLink, "Unable to find any video", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
