package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersRawResponse(
    private val headers: Hashtable<String, String>,
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // Hashtable rejects null keys and values, so append never receives null here.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
