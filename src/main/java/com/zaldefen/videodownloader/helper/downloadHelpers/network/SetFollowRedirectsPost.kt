/*
 * Stores the config's current followRedirects in the shared ref before overwriting it with the
 * value passed in, keeping the old setting for later restoration.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SetFollowRedirectsPost(
    private val savedFollowRedirects: Ref.BooleanRef,
    private val followRedirects: Boolean,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        savedFollowRedirects.element = config.followRedirects;
        // Reading before writing matters: reversed, the ref would just hold the new value.
        config.followRedirects = followRedirects;
    }
}
