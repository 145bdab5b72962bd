package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import android.util.Log
import com.zaldefen.videodownloader.helper.downloadHelpers.network.HttpService
import errors.ErrorInfo
import io.ktor.client.plugins.cookies.CookiesStorage
import kotlinx.coroutines.CancellationException
import media.download.ApiResult
import media.download.EmptyError
import media.download.Failed
import media.download.Formats
import media.download.ImageResource
import media.download.MessageError
import media.download.NetworkError
import media.download.ParseError
import media.download.UnknownError
import media.download.VideoResource
import org.json.JSONException
import java.io.IOException
import java.util.Hashtable
import java.util.regex.PatternSyntaxException

/**
 * Base of the site extractors. resolve() runs the site's analyze(), which fills formats and hands
 * them to finalize() (FinalizeFormats.kt); that sizes every entry and reports Success to the
 * listener. Any failure is reported as Failed with the matching ErrorInfo.
 */
abstract class Extractor(val url: String) {
    companion object {
        @JvmField
        val logger = ExtractorLogger("Extractor")
    }

    val headers = Hashtable<String, String>()
    val formats = ArrayList<Formats>()

    // Made on first use by CookiesStorageFactory, so each extractor keeps its own cookies.
    val store: CookiesStorage by lazy(CookiesStorageFactory)
    val httpService = HttpService(store)

    // When true the HTTP service is closed once the result has been reported.
    var closed = true
    var listener: ((ApiResult) -> Unit)? = null

    init {
        headers["User-Agent"] = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"
        headers["Accept-Language"] = "en-US,en;q=0.9"
    }

    fun resultListener(): (ApiResult) -> Unit = listener ?: {}

    suspend fun resolve() {
        try {
            analyze()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.log("resolve failed: $e")
            resultListener()(Failed(errorOf(e)))
        } finally {
            if (closed) httpService.close()
        }
    }

    private fun errorOf(e: Exception): ErrorInfo = when (e) {
        is IOException -> NetworkError.INSTANCE
        is JSONException, is IndexOutOfBoundsException, is NumberFormatException,
        is NoSuchElementException, is PatternSyntaxException -> ParseError.INSTANCE
        is SiteMessageException -> MessageError(e.message ?: "")
        else -> UnknownError(e.message ?: "")
    }

    protected abstract suspend fun analyze()

    // Adds the site's format and finishes; a format without any video reports EmptyError instead.
    protected suspend fun publish(media: Formats) {
        if (media.videoData.isEmpty()) {
            resultListener()(Failed(EmptyError()))
            return
        }
        formats.add(media)
        finalize()
    }

    // Reads the page's OpenGraph tags: og:title, og:image and og:video (secure_url first).
    protected suspend fun analyzeOpenGraph(src: String) {
        val page = httpService.getResponse(url, headers) ?: throw SiteMessageException("$src page not available")
        val media = Formats(metaContent(page, "og:title") ?: "$src video", url, src)
        val video = metaContent(page, "og:video:secure_url") ?: metaContent(page, "og:video")
            ?: metaContent(page, "og:video:url")
        val type = metaContent(page, "og:video:type")?.takeIf { it.startsWith("video/") } ?: "video/mp4"
        val height = metaContent(page, "og:video:height")
        // A page video carries its sound, so every entry is marked hasAudio (bit 16).
        video?.let { media.videoData.add(VideoResource(it, type, height?.let { h -> "${h}p" } ?: "--", 16)) }
        metaContent(page, "og:image")?.let { media.imageData.add(ImageResource(it, null, null, 6)) }
        publish(media)
    }

    // The content of the first <meta property|name="..."> tag with that name, entities decoded.
    protected fun metaContent(html: String, property: String): String? {
        val tag = Regex("<meta\\b[^>]*?(?:property|name)\\s*=\\s*[\"']" + Regex.escape(property) + "[\"'][^>]*>",
            RegexOption.IGNORE_CASE).find(html)?.value ?: return null
        val content = Regex("\\bcontent\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE).find(tag)
            ?: return null
        return decodeEntities(content.groupValues[1].ifEmpty { content.groupValues[2] })
    }

    private fun decodeEntities(text: String): String =
        Regex("&(#x[0-9a-fA-F]+|#\\d+|amp|quot|apos|lt|gt);").replace(text) {
            val entity = it.groupValues[1]
            when {
                entity.startsWith("#x") -> entity.substring(2).toInt(16).toChar().toString()
                entity.startsWith("#") -> entity.substring(1).toInt().toChar().toString()
                else -> mapOf("amp" to "&", "quot" to "\"", "apos" to "'", "lt" to "<", "gt" to ">")[entity] ?: ""
            }
        }
}

// A message from the site (or about its answer) that ends the extraction as MessageError.
class SiteMessageException(message: String) : Exception(message)

class ExtractorLogger(private val tag: String) {
    fun log(message: String) {
        Log.d(tag, message)
    }
}
