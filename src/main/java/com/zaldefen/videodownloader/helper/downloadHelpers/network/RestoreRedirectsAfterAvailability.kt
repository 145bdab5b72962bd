/*
 * Puts the boolean kept in the shared BooleanRef back into followRedirects, undoing an earlier
 * save-and-override done through the same ref.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class RestoreRedirectsAfterAvailability(
    private val savedFollowRedirects: Ref.BooleanRef,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // If nothing wrote the ref first, its default false is applied.
        config.followRedirects = savedFollowRedirects.element;
    }
}
