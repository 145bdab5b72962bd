package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersSize(
    private val headers: Hashtable<String, String>,
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // Hashtable keys are unique, so each key is passed to append exactly once.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
