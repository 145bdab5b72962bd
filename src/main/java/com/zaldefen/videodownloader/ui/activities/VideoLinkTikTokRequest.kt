package com.zaldefen.videodownloader.ui.activities

import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.networking.tiktokdata.AesCipher
import com.zaldefen.videodownloader.helper.networking.tiktokdata.TikTokApiService
import com.zaldefen.videodownloader.helper.networking.tiktokdata.TikTokRestClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoLinkTikTokRequest(
    private val videoLink: VideoLink,
    private val url: String
) {
    suspend fun run() {
        // The dialog is only touched on the main thread. The encryption and the request below run
        // on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            videoLink.progressDialog?.let {
                if (!it.isShowing) {
                    videoLink.progressDialog?.show()
                }
            }
        }
        // The link is sent encrypted to the API
        val data = AesCipher.encrypt(videoLink.getString(R.string.my_encryption_key), url).data
        val apiService = TikTokRestClient.getClient(videoLink, true).create(TikTokApiService::class.java)
        val value = videoLink.getString(R.string.my_value)
        val call = apiService.getAPI(value, data)
        // The call is stored on videoLink before enqueue. Enqueue returns at once, and
        // LinkApiCallback receives the response.
        videoLink.pendingCall = call
        call?.enqueue(LinkApiCallback(videoLink))
    }
}
