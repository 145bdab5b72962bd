/*
 * When applied to a Ktor client config, it stores the present followRedirects in the given
 * BooleanRef and then disables following redirects.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class NonRedirectingClientConfig(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        savedFollowRedirects.element = config.followRedirects;
        // The order matters: swapping these lines would save false instead of the caller's
        // setting.
        config.followRedirects = false;
    }
}
