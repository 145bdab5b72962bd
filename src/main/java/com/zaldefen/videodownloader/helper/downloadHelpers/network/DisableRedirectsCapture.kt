/*
 * Saves the config's current followRedirects into a shared BooleanRef, then turns redirect
 * following off, so a restore lambda holding the same ref can undo it.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class DisableRedirectsCapture(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        savedFollowRedirects.element = config.followRedirects;
        // This must follow the read above, or the saved value would always be false.
        config.followRedirects = false;
    }
}
