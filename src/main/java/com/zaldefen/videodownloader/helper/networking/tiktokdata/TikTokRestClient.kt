package com.zaldefen.videodownloader.helper.networking.tiktokdata

import android.content.Context
import com.zaldefen.videodownloader.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit instance for the TikTok API, built on first use with the base url from the
 * tiktok_api_url string. The flag is accepted as callers pass it and has no effect.
 */
object TikTokRestClient {
    private var retrofit: Retrofit? = null

    @JvmStatic
    fun getClient(context: Context, flag: Boolean): Retrofit {
        return retrofit ?: Retrofit.Builder()
            .baseUrl(context.getString(R.string.tiktok_api_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }
}
