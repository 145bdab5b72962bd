package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import media.download.Formats
import media.download.ImageResource
import media.download.VideoResource
import media.MediaHelper
import org.json.JSONObject

// Dailymotion: the player metadata names an m3u8 playlist whose stream lines carry a
// PROGRESSIVE-URI (a plain MP4) next to NAME="<height>".
class DailyMotion(url: String) : Extractor(url) {
    override suspend fun analyze() {
        val id = MediaHelper.parseFileName(MediaHelper.extractUrls(url)[0])
        val metadata = JSONObject(httpService.getResponse(MediaHelper.buildMetadataUrl(id), headers)
            ?: throw SiteMessageException("Dailymotion metadata not available"))
        val media = Formats(metadata.optString("title", "Dailymotion video"), url, "DailyMotion")
        val playlistUrl = metadata.getJSONObject("qualities").getJSONArray("auto").getJSONObject(0).getString("url")
        val playlist = httpService.getResponse(playlistUrl, headers) ?: throw SiteMessageException("Dailymotion playlist not available")
        for (line in playlist.lines()) {
            if (!line.startsWith("#EXT-X-STREAM-INF") || !line.contains("PROGRESSIVE-URI")) continue
            // The URI's "#cell=..." tail is a fragment and is dropped.
            val uri = Regex("PROGRESSIVE-URI=\"([^\"]+)\"").find(line)?.groupValues?.get(1)?.substringBefore('#') ?: continue
            val name = Regex("NAME=\"?(\\w+)").find(line)?.groupValues?.get(1)
            media.videoData.add(VideoResource(uri, "video/mp4", name?.let { "${it}p" } ?: "--", 16))
        }
        // The largest poster as thumbnail.
        metadata.optJSONObject("posters")?.let { posters ->
            posters.keys().asSequence().maxByOrNull { it.toIntOrNull() ?: 0 }
                ?.let { media.imageData.add(ImageResource(posters.getString(it), null, null, 6)) }
        }
        publish(media)
    }
}
