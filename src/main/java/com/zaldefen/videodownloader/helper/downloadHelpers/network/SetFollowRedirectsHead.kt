/*
 * Saves the config's present followRedirects into a shared BooleanRef, then applies the caller's
 * chosen value, so a restore lambda can undo it later.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SetFollowRedirectsHead(
    private val savedFollowRedirects: Ref.BooleanRef,
    private val followRedirects: Boolean,
) : Lambda<Unit>(1), (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        savedFollowRedirects.element = config.followRedirects;
        // Example: saved true and followRedirects false give a config that stops at redirects and
        // can be restored to true.
        config.followRedirects = followRedirects;
    }
}
