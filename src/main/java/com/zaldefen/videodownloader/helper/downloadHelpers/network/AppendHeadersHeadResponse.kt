package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersHeadResponse(
    private val headers: Hashtable<String, String>
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // Each pair is handed to append once, in the unspecified order of Hashtable.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
