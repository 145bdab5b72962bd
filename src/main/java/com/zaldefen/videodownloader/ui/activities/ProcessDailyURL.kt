/*
 * Turns a shared link into a list of downloadable qualities. The first extracted URL's file name
 * becomes a metadata URL, and its JSON reply supplies the title and the first "auto" playlist
 * link. Each playlist line that carries both #EXT-X-STREAM-INF and PROGRESSIVE-URI becomes a
 * VideoFormat holding a label, a direct URL and a fetched size. When at least one format is found,
 * the title, thumbnail URL and media duration are stored on the VideoLink before the list goes to
 * updateQualityList on the main thread. Exceptions other than cancellation are reported through
 * resultCallback as Failed.
 */
package com.zaldefen.videodownloader.ui.activities

import android.media.MediaMetadataRetriever
import android.util.Log
import media.download.Failed
import media.download.UnknownError
import models.VideoFormat
import media.MediaHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import utils.LinkValidator

private const val TAG = "VideoLink"

suspend fun VideoLink.processDailyURL(url: String ) {
    try {
        // video link
        val extracted = MediaHelper.extractUrls(url)
        // An empty result from extractUrls makes extracted[0] throw, and the outer catch reports
        // that as a Failed result.
        val fileName = MediaHelper.parseFileName(extracted[0])
        val formattedURL = MediaHelper.buildMetadataUrl(fileName)
        val videoUrl = URL(formattedURL)
        val connection = withContext(Dispatchers.IO) {
            videoUrl.openConnection()
        } as HttpURLConnection
        // This 60000 ms limit applies only to opening the connection, not to reading the reply.
        connection.connectTimeout = 60000
        withContext(Dispatchers.IO) {
            connection.connect()
        }
        // Any status other than 200 skips all parsing, so neither updateQualityList nor
        // resultCallback is called.
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val reader = BufferedReader(
                InputStreamReader(
                    connection.inputStream,
                    StandardCharsets.UTF_8
                )
            )
            val sb = StringBuilder()
            // The reader is closed on every path.
            try {
                var line: String? = withContext(Dispatchers.IO) {
                    reader.readLine()
                }
                // Lines are joined without separators, which is harmless for JSON because line
                // breaks are only whitespace there.
                while (line != null) {
                    sb.append(line)
                    line = withContext(Dispatchers.IO) {
                        reader.readLine()
                    }
                }
            } finally {
                withContext(Dispatchers.IO) {
                    reader.close()
                }
            }
            Log.d(TAG, "string builder" + sb.toString())
            val jsonObject = JSONObject(sb.toString())
            // A missing "qualities" or "auto" key, or an empty "auto" array, throws JSONException,
            // which the outer catch reports.
            val autoQualities = jsonObject.getJSONObject("qualities").getJSONArray("auto")
            val firstAuto = autoQualities.getJSONObject(0)
            val playlistLink = firstAuto.getString("url")
            val json = JSONObject(sb.toString())
            val video_title = json.getString("title")
            val json1 = JSONObject(sb.toString())
            val duration = json1.getString("duration")
            Log.d(TAG, "video title$video_title")
            val playlistUrl = URL(playlistLink)
            val playlistConnection = withContext(Dispatchers.IO) {
                playlistUrl.openConnection()
            } as HttpURLConnection
            playlistConnection.connectTimeout = 60000
            withContext(Dispatchers.IO) {
                playlistConnection.connect()
            }
            val playlistReader =
                BufferedReader(InputStreamReader(playlistConnection.inputStream, StandardCharsets.UTF_8))
            val urlsList: MutableList<VideoFormat> = ArrayList()
            try {
                var playlistLine: String? = withContext(Dispatchers.IO) {
                    playlistReader.readLine()
                }
                while (playlistLine != null) {
                    if (playlistLine == "#EXTM3U") {
                        Log.d(TAG, "")
                    } else if (playlistLine!!.contains("#EXT-X-STREAM-INF")) {
                        val format = VideoFormat()
                        if (playlistLine!!.contains("PROGRESSIVE-URI")) {
                            // Fields are found by position after splitting on commas: the label is
                            // the value of the fourth field, and the URI is the value of the
                            // sixth. For example, a fourth field NAME="720" splits at "=" into
                            // NAME and "720", and removing the quotes gives the label 720.
                            val fields = playlistLine!!.split(",")
                            val labelField = fields[3].split("=")
                            var label = labelField[1]
                            label = label.replace("\"", "")
                            val uriField = fields[5].split("=")
                            var dailyURL = uriField[1]
                            // substring(1) drops the first character of the value, such as an
                            // opening quote.
                            dailyURL = dailyURL.substring(1)
                            // A size is fetched for each matching line in turn, so each format
                            // adds one more network call before the next line is read.
                            val size: String = MediaHelper.fetchFileSize(dailyURL)
                            format.url = dailyURL
                            format.quality = label
                            format.size = size
                            urlsList.add(format)
                        }
                    }
                    playlistLine = withContext(Dispatchers.IO) {
                        playlistReader.readLine()
                    }
                }
            } finally {
                withContext(Dispatchers.IO) {
                    playlistReader.close()
                }
            }
            if (urlsList.size > 0) {
                videoTitle = video_title
                // The first format's URL serves as the thumbnail and is also the source the
                // duration is read from below.
                thumbnailUrl = urlsList[0].url
                /*
                *  Thumbnail url is the same as the video url
                * */
                val mmr = MediaMetadataRetriever()
                try {
                    mmr.setDataSource(thumbnailUrl, HashMap())
                    val metaDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // If the duration metadata is missing, !! throws, and the outer catch turns
                    // that into a Failed result.
                    val durationMillisec = metaDuration!!.toLong()
                    this.duration = LinkValidator.formatDuration(durationMillisec)
                } finally {
                    mmr.release()
                }
            }
            // This runs even when urlsList is empty, so the caller receives an empty list rather
            // than an error.
            withContext(Dispatchers.Main) {
                this@processDailyURL.updateQualityList(urlsList)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The wait ends with the failure message; a cancelled job ends quietly.
        if (e !is CancellationException) {
            resultCallback(Failed(UnknownError(e.toString())))
        }
    }

}
