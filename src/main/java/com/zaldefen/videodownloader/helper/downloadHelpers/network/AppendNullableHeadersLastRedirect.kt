package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendNullableHeadersLastRedirect(
    private val headers: Hashtable<String, String>?,
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // When headers is null, append is never called and nothing changes.
        headers?.forEach { (k, v) ->
            builder.append(k, v);
        }
    }
}
