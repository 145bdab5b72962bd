/*
 * Checks how an extractor's outcome becomes an ApiResult and what the link screen then does with
 * it. Scripted either throws the exception it was given from analyze or publishes one Formats with
 * no video. resolve sets a listener that captures the result and runs Extractor.resolve to
 * completion inside runBlocking. errorOf narrows that result to its Failed error. The screen tests
 * open VideoLink through LinkScreen, hand it ready-made results through LinkFailureRunnable or
 * resultCallback, and read the toast, the progress dialog and the quality dialog's rows.
 */
package com.zaldefen.videodownloader.link

import android.os.Looper
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.TestSupport
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.DailyMotion
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Extractor
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Facebook
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.SiteMessageException
import app.ui.listeners.LinkFailureRunnable
import errors.ErrorInfo
import kotlinx.coroutines.runBlocking
import media.download.ApiResult
import media.download.EmptyError
import media.download.Failed
import media.download.Formats
import media.download.ImageResource
import media.download.MessageError
import media.download.NetworkError
import media.download.ParseError
import media.download.ServerError
import media.download.Success
import media.download.UnknownError
import media.download.VideoResource
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import utils.LinkValidator
import java.io.IOException

/** What an extraction result turns into: options, failures and their messages. */
@RunWith(RobolectricTestRunner::class)
class LinkResultTest {

    /** An extractor whose site work ends the given way. */
    private class Scripted(private val fail: Exception?) : Extractor("https://www.instagram.com/reel/x") {
        /**
         * Throwing comes before publish, so a failing run publishes no formats. With null, the run
         * publishes a Formats holding no video data, which the test expects to end as EmptyError.
         */
        override suspend fun analyze() {
            if (fail != null) throw fail
            publish(Formats("no video", url, "Instagram"))
        }
    }

    /**
     * Returns the last ApiResult the listener received, or null if none arrived. The listener is
     * set before resolve so that it is already in place while the run delivers its result.
     */
    private fun resolve(extractor: Extractor): ApiResult? {
        var result: ApiResult? = null
        extractor.listener = { result = it }
        runBlocking { extractor.resolve() }
        return result
    }

    /**
     * The cast to Failed means that a Success here fails the test with a ClassCastException rather
     * than an assertion.
     */
    private fun errorOf(fail: Exception?): ErrorInfo = (resolve(Scripted(fail)) as Failed).error

    // Each way an extraction fails becomes its error kind.
    @Test
    fun extractionFailuresMapToErrorKinds() {
        // IOException maps to NetworkError. JSONException and IndexOutOfBoundsException both map
        // to ParseError. SiteMessageException keeps its text inside MessageError, any other
        // exception becomes UnknownError, and a run with no video yields EmptyError.
        assertTrue(errorOf(IOException("reset")) is NetworkError)
        assertTrue(errorOf(JSONException("bad")) is ParseError)
        assertTrue(errorOf(IndexOutOfBoundsException()) is ParseError)
        assertEquals("private", (errorOf(SiteMessageException("private")) as MessageError).message)
        assertTrue(errorOf(IllegalStateException("odd")) is UnknownError)
        assertTrue(errorOf(null) is EmptyError)
        // The stub server is set up before the real DailyMotion and Facebook extractors make their
        // requests.
        TestSupport.server()
        // The real extractor: a video the site does not know, and a host that does not resolve.
        assertTrue((resolve(DailyMotion("https://www.dailymotion.com/video/missing1")) as Failed).error is MessageError)
        // The .invalid top-level domain never resolves in DNS, so this run ends in NetworkError,
        // the same as the scripted IOException.
        assertTrue((resolve(Facebook("https://nowhere.invalid/watch/x1")) as Failed).error is NetworkError)
    }

    // Every known error tells the user "Unable to process link"; any other only closes the wait.
    @Test
    fun failureMessages() {
        val link = LinkScreen.open("Instagram")
        val errors = listOf(ParseError.INSTANCE, MessageError("gone"), UnknownError("odd"), NetworkError.INSTANCE, EmptyError())
        // The toast is reset and the wait reshown for each error, so every pass checks its own
        // toast and its own closing. Each error is passed as the assertion message, which names
        // the kind that failed.
        for (error in errors) {
            ShadowToast.reset()
            link.progressDialog!!.show()
            LinkFailureRunnable(link, Failed(error)).run()
            assertFalse(link.progressDialog!!.isShowing)
            assertEquals("$error", "Unable to process link", ShadowToast.getTextOfLatestToast())
        }
        ShadowToast.reset()
        link.progressDialog!!.show()
        // ServerError is not among the listed kinds: the wait still closes, but no toast appears,
        // so the latest toast text stays null after the reset.
        LinkFailureRunnable(link, Failed(ServerError.INSTANCE)).run()
        assertFalse(link.progressDialog!!.isShowing)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    // The Dailymotion extractor reads each PROGRESSIVE-URI of the playlist (fragment dropped), sized.
    @Test
    fun dailymotionExtractorReadsThePlaylist() {
        TestSupport.server()
        // The playlist for x5m3u8 yields a single format with three qualities.
        val success = resolve(DailyMotion("https://www.dailymotion.com/video/x5m3u8")) as Success
        val format = success.formats.single()
        assertEquals("Dailymotion video x5m3u8", format.title)
        // Each URL is the media base, the id and the quality without its trailing p, with any
        // fragment gone. For example, 380p becomes x5m3u8-380.mp4.
        assertEquals(listOf("380p", "480p", "720p").map { "${LinkScreen.MEDIA}x5m3u8-${it.dropLast(1)}.mp4 $it" },
            format.videoData.map { "${it.url} ${it.quality}" })
        // Every row must have audio and a size of at least 65536 bytes, so each URL's size was
        // filled in.
        assertTrue(format.videoData.all { it.hasAudio && it.size >= 65536 })
        assertEquals("https://media.stub.local/img/x5m3u8.png", format.imageData.single().url)
    }

    /**
     * The MIME type is fixed and mask is passed through as given. The callers below use 16 for the
     * rows named withSound and copy, and 0 for the row named silent.
     */
    private fun video(url: String, quality: String, size: Long, mask: Int) =
        VideoResource(url, "video/mp4", quality, mask).also { it.size = size }

    /**
     * Each format gets one image whose URL is built from its title.
     */
    private fun format(title: String, vararg videos: VideoResource) = Formats(title, "https://x", "Test").also {
        it.videoData.addAll(videos)
        it.imageData.add(ImageResource("https://media.stub.local/img/$title.png", null, null, 6))
    }

    /**
     * Sends two formats: first holds one 720p row, and last holds an equal 720p copy plus a silent
     * 1080p row. The dialog's title shows last, so its rows are the ones listed. The rows are
     * sorted so the result does not depend on display order.
     */
    private fun optionsShown(platform: String): List<String> {
        val link = LinkScreen.open(platform)
        val withSound = video("${LinkScreen.MEDIA}a.mp4", "720p", 2_000_000, 16)
        val copy = video("${LinkScreen.MEDIA}a.mp4", "720p", 2_000_000, 16)
        val silent = video("${LinkScreen.MEDIA}b.mp4", "1080p", 5_000_000, 0)
        link.resultCallback(Success(listOf(format("first", withSound), format("last", copy, silent))))
        val dialog = LinkScreen.awaitQualityDialog(link)
        assertEquals("last", LinkScreen.text(dialog, R.id.quality_title))
        shadowOf(Looper.getMainLooper()).idle()
        return LinkScreen.options(dialog).sorted()
    }

    // Equal options show once; formats without sound only on Facebook (and Vimeo).
    @Test
    fun successShowsEachOptionOnceAndDropsSilentOnes() {
        // A row's text is the quality, three spaces, then the formatted size. On Instagram only a
        // remains, because the duplicate 720p collapses and the silent 1080p is dropped. Facebook
        // also keeps b, and sorting puts 1080p first because '1' sorts before '7'.
        val a = "720p   " + LinkValidator.formatFileSize(2_000_000)
        val b = "1080p   " + LinkValidator.formatFileSize(5_000_000)
        assertEquals(listOf(a), optionsShown("Instagram"))
        assertEquals(listOf(b, a), optionsShown("Facebook"))
    }
}
