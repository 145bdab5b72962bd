/*
 * Chooses a site-specific extractor for a pasted link and starts it, reporting the outcome through
 * videoLink.resultCallback. run() first shows videoLink's progress dialog on the main thread. It
 * then tests the URL against site substrings in a fixed order and stores the chosen extractor, or
 * null, on videoLink. A null extractor leads at once to a Failed result; otherwise the callback is
 * handed to the extractor and resolve() is called.
 */
package com.zaldefen.videodownloader.ui.activities

import android.util.Log
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.DailyMotion
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Facebook
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Instagram
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.LinkedIn
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.ShareChat
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Vimeo
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Extractor
import utils.LinkValidator
import kotlinx.coroutines.Dispatchers
import media.download.Failed
import media.download.UnknownError
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class VideoLinkSiteExtraction(
    private val videoLink: VideoLink,
    private val url: String
) {
    suspend fun run() {
        // Switches to the main thread only to show the dialog; the matching below runs on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            videoLink.progressDialog?.let {
                if (!it.isShowing) {
                    videoLink.progressDialog?.show()
                }
            }
        }
        // Picks the extractor matching the link's site
        var extractor: Extractor? = null
        // Checked before the plain Facebook test, since such a link would otherwise go to
        // Facebook; the Instagram link is taken from its u= query parameter.
        if (url.contains("facebook") && url.contains("instagram.com")) {
            Extractor.logger.log("Insta embedded FB post, redirecting to Instagram")
            // Lazily captures the text after the first "u=" that follows a "?", up to the next &,
            // / or end; e.g. "?u=abc&h=1" gives "abc".
            val matcher = Pattern.compile("\\?.*?u=(.*?)(?:&|/|$)").matcher(url)
            val extractedUrl = if (matcher.find()) LinkValidator.decodeUrl(matcher.group(1)) else null
            // With no match the extractor stays null, so the failure path below runs.
            if (extractedUrl != null) {
                extractor = Instagram(extractedUrl)
            }
        } else if (url.contains("facebook|fb\\.".toRegex())) {
            extractor = Facebook(url)
        } else if (url.contains("instagram")) {
            extractor = Instagram(url)
        } else if (url.contains("linkedin")) {
            extractor = LinkedIn(url)
        } else if (url.contains("sharechat")) {
            extractor = ShareChat(url)
        } else if (url.contains("dailymotion|dai.ly".toRegex())) {
            extractor = DailyMotion(url)
        } else if (url.contains("vimeo")) {
            extractor = Vimeo(url)
        }
        // Stored even when null, replacing any extractor left from an earlier link.
        videoLink.extractor = extractor
        if (extractor == null) {
            Log.d(videoLink.logTag, "Not valid url")
            // Ends the wait with the failure message, as a failed extraction does.
            videoLink.resultCallback(Failed(UnknownError("Not valid url")))
        }
        if (extractor != null) {
            Log.d("PasteDATAFragment", "step one")
            // Set before resolve() starts the extractor, so it reports through the same callback
            // as the null-extractor path above.
            extractor.listener = videoLink.resultCallback
            extractor.resolve()
        }
    }
}
