/*
 * Turns found formats into the receiver's quality options and shows them. Duplicate quality
 * strings keep only their first format, labelled from the text after the last "x". videoLinks is
 * replaced, the first option's URL becomes videoUrl, and a QualityDialog opens, or a toast reports
 * nothing found.
 */
package com.zaldefen.videodownloader.ui.activities

import android.widget.Toast
import app.ui.listeners.LinkCallbackHandler
import models.VideoFormat
import models.VideoOption
import dialogs.QualityDialog
import java.util.ArrayList

fun VideoLink.updateQualityList(
    foundQualities: List<VideoFormat>
) {
    val qualityCodes: MutableList<String> = ArrayList()

    videoLinks = ArrayList()

    for (foundQuality in foundQualities) {

        if (!qualityCodes.contains(foundQuality.quality)) {
            // A quality with no "x" stays whole, so "720" also becomes "720p".
            qualityCodes += foundQuality.quality

            // e.g. "1280x720" becomes "720p"
            val quality: String =
                foundQuality.quality.split("x").last() + "p"
            videoLinks.add(
                VideoOption(
                    foundQuality.url,
                    quality,
                    foundQuality.size
                )
            )
        }
    }

    // Dismissed on both paths, before the dialog or toast appears.
    progressDialog?.apply { if (isShowing) dismiss() }
    if (videoLinks.size != 0) {
        videoUrl = videoLinks[0].url
        qualityDialog = QualityDialog(
            duration, this, videoTitle, thumbnailUrl, videoLinks,
            LinkCallbackHandler(this, 2),
            LinkCallbackHandler(this, 2)
        ).apply { if (!isShowing) show() }
    } else {
        Toast.makeText(
            this,
            "Unable to find any video",
            Toast.LENGTH_SHORT
        ).show()
    }
}
