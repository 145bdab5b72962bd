/*
 * Captures followRedirects into the BooleanRef, then sets it to the given flag, so a later lambda
 * sharing the ref can restore it.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SetFollowRedirectsRaw(
    private val savedFollowRedirects: Ref.BooleanRef,
    private val followRedirects: Boolean,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        savedFollowRedirects.element = config.followRedirects;
        // Passing the flag already in place leaves the config unchanged but still overwrites the
        // ref.
        config.followRedirects = followRedirects;
    }
}
