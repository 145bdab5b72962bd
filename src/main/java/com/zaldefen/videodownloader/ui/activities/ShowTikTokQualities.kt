/*
 * Dismisses a visible progress dialog and opens a QualityDialog. The dialog offers a single "480p"
 * option for videoPath with the given fileSize, and it also shows formattedDuration and the title
 * and thumbnail already stored on the VideoLink.
 */
package com.zaldefen.videodownloader.ui.activities

import android.widget.Toast
import app.ui.listeners.LinkCallbackHandler
import models.VideoOption
import dialogs.QualityDialog

fun VideoLink.showTikTokQualities(
    videoPath: String,
    fileSize: String,
    formattedDuration: String
) {
    if (progressDialog != null && progressDialog!!.isShowing) {
        progressDialog!!.dismiss()
    }
    val links: ArrayList<VideoOption> = ArrayList()
    // videoLinks holds the same list, so the add below is seen through it.
    videoLinks = links
    val option = VideoOption(videoPath, "480p", fileSize)
    links.add(option)
    if (links.size != 0) {
        // videoUrl is set to the path before the dialog opens. Both dialog callbacks are separate
        // LinkCallbackHandler instances created with this activity and the code 3.
        videoUrl = videoPath
        qualityDialog = QualityDialog(
            formattedDuration, this , videoTitle, thumbnailUrl, links, LinkCallbackHandler(
                this , 3
            ),
            LinkCallbackHandler(
                this , 3
            )
        )
        if (!qualityDialog!!.isShowing) {
            qualityDialog!!.show()
        }
    } else {
        Toast.makeText(this , "Unable to find any video", Toast.LENGTH_SHORT).show()
    }
}
