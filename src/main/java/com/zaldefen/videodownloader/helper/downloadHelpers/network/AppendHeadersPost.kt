package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersPost(
    private val headers: Hashtable<String, String>
): Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // An empty table makes no calls to append, and the pair order is unspecified.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
