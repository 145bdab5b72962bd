package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendNullableHeadersLastRedirect(
    private val headers: Hashtable<String, String>?,
) : Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // When headers is null, f is never called and nothing changes.
        headers?.forEach { (k, v) ->
            builder.f(k, v);
        }
    }
}
