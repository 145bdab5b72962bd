package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersResponse(
    private val headers: Hashtable<String, String>,
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // An empty table means append is never called, and the order of the pairs is unspecified.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
