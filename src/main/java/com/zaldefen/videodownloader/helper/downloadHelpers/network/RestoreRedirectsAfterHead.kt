/*
 * Restores followRedirects on a Ktor client config from the value an earlier capture stored in the
 * shared BooleanRef.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RestoreRedirectsAfterHead(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // An unwritten ref still holds false, which disables redirects.
        config.followRedirects = savedFollowRedirects.element;
    }
}
