/*
 * Sets followRedirects from the shared BooleanRef, giving back the setting an earlier capture
 * saved before overriding it.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RestoreRedirectsAfterPost(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // A ref never written supplies false, so redirects stay off.
        config.followRedirects = savedFollowRedirects.element;
    }
}
