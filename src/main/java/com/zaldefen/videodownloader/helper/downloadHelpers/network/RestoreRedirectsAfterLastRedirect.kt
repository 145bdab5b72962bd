/*
 * Copies the BooleanRef's saved flag back into the config's followRedirects, reversing a prior
 * capture that used the same ref.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RestoreRedirectsAfterLastRedirect(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // Without a prior capture, the ref's default false is written.
        config.followRedirects = savedFollowRedirects.element;
    }
}
