package com.zaldefen.videodownloader.ui.activities

import app.ui.listeners.LinkErrorRunnable
import com.zaldefen.videodownloader.helper.networking.tiktokdata.DownloadModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Answer of the Threads API call (OkHttp, `{"video_url": …}`) and of the TikTok API call
 * (Retrofit, DownloadModel). A usable url goes on to the quality dialog on IO; a failure or an
 * answer without url closes the progress dialog with a message. A call the user cancelled ends
 * quietly.
 */
class StatusScanTask(private val link: VideoLink) : okhttp3.Callback, retrofit2.Callback<DownloadModel> {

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
            VideoLinkMakeApiCall1(urlRef, link).run()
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
            link.resolveTikTokVideo(model.url, model)
        }
    }

    override fun onFailure(call: retrofit2.Call<DownloadModel>, t: Throwable) {
        if (!call.isCanceled) {
            link.runOnUiThread(LinkErrorRunnable(link, 1))
        }
    }
}
