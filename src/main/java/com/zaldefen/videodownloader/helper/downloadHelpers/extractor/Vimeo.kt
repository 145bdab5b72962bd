/*
 * Resolves a Vimeo link to downloadable MP4 files. It takes the numeric id from the link and
 * fetches the player config JSON, sending the link as Referer. It then adds one video entry per
 * progressive file plus at most one thumbnail, and hands the result to publish. Any exception
 * thrown here reaches the base class's resolve, which reports it as a failure.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import media.download.Formats
import media.download.ImageResource
import media.download.VideoResource
import org.json.JSONObject

// Vimeo: the player's config JSON for the video id lists the progressive MP4 files.
class Vimeo(url: String) : Extractor(url) {
    override suspend fun analyze() {
        val id = Regex("vimeo\\.com/(?:.*/)?(\\d+)").find(url)?.groupValues?.get(1)
            ?: throw SiteMessageException("No Vimeo video id in the link")
        headers["Referer"] = url
        val config = JSONObject(httpService.getResponse("https://player.vimeo.com/video/$id/config", headers)
            ?: throw SiteMessageException("Vimeo config not available"))
        // getJSONObject throws JSONException when a key is absent, and resolve reports that as a
        // parse error.
        val video = config.getJSONObject("video")
        val media = Formats(video.optString("title", "Vimeo video"), url, "Vimeo")
        val progressive = config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive")
        for (i in 0 until progressive.length()) {
            val file = progressive.getJSONObject(i)
            // Progressive files carry their sound (bit 16).
            media.videoData.add(VideoResource(file.getString("url"), file.optString("mime", "video/mp4"), file.optString("quality", "--"), 16))
        }
        // The 640 thumbnail, else the first one listed.
        video.optJSONObject("thumbs")?.let { thumbs ->
            val thumb = thumbs.optString("640").ifEmpty { thumbs.keys().asSequence().map { thumbs.optString(it) }.firstOrNull() ?: "" }
            // With no 640 key and an empty thumbs object, thumb stays empty and no image is added.
            if (thumb.isNotEmpty()) media.imageData.add(ImageResource(thumb, null, null, 6))
        }
        // With an empty progressive array, publish reports EmptyError instead of success.
        publish(media)
    }
}
