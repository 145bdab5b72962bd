package com.zaldefen.videodownloader.ui.activities

import app.ui.listeners.LinkErrorRunnable
import com.zaldefen.videodownloader.helper.networking.tiktokdata.DownloadModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Answer of the Threads API call (OkHttp, `{"video_url": …}`) and of the TikTok API call
 * (Retrofit, DownloadModel). A usable url goes on to the quality dialog on IO; a failure, an
 * answer without url or media whose length cannot be read closes the progress dialog with a
 * message. A call the user cancelled ends quietly.
 */
class LinkApiCallback(private val link: VideoLink) : okhttp3.Callback, retrofit2.Callback<DownloadModel> {

    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
        val body = response.body?.string()
        val videoUrl = if (response.isSuccessful && body != null) {
            runCatching { JSONObject(body).optString("video_url") }.getOrDefault("")
        } else ""
        if (videoUrl.isEmpty()) {
            link.runOnUiThread(LinkErrorRunnable(link, 0))
            return
        }
        val urlRef = Ref.ObjectRef<String>()
        urlRef.element = videoUrl
        link.downloadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                VideoLinkThreadsResult(urlRef, link).run()
            } catch (e: Exception) {
                mediaUnreadable(e, 0)
            }
        }
    }

    override fun onFailure(call: okhttp3.Call, e: IOException) {
        if (!call.isCanceled()) {
            link.runOnUiThread(LinkErrorRunnable(link, 0))
        }
    }

    override fun onResponse(call: retrofit2.Call<DownloadModel>, response: retrofit2.Response<DownloadModel>) {
        val model = response.body()
        if (model == null || model.url.isEmpty()) {
            link.runOnUiThread(LinkErrorRunnable(link, 1))
            return
        }
        link.downloadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                link.resolveTikTokVideo(model.url, model)
            } catch (e: Exception) {
                mediaUnreadable(e, 1)
            }
        }
    }

    // Media whose length cannot be read ends the wait with the message; a cancelled job ends quietly.
    private fun mediaUnreadable(e: Exception, mode: Int) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        link.runOnUiThread(LinkErrorRunnable(link, mode))
    }

    override fun onFailure(call: retrofit2.Call<DownloadModel>, t: Throwable) {
        if (!call.isCanceled) {
            link.runOnUiThread(LinkErrorRunnable(link, 1))
        }
    }
}
