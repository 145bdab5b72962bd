/*
 * Writes the flag held in the shared BooleanRef into the config's followRedirects, reversing a
 * capture made through that ref.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RestoreRedirectsAfterRawResponse(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // If no capture ran first, this applies the ref's default false.
        config.followRedirects = savedFollowRedirects.element;
    }
}
