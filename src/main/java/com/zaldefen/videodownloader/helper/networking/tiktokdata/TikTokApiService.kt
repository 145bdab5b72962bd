package com.zaldefen.videodownloader.helper.networking.tiktokdata

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * value is the app's API value, data the encrypted link (see AesCipher).
 */
interface TikTokApiService {
    @FormUrlEncoded
    @POST("tiktok")
    fun getAPI(@Field("key") value: String, @Field("data") data: String): Call<DownloadModel>
}
