package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersCheckAvailability(
    private val headers: Hashtable<String, String>
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // Hashtable iteration order is unspecified, so the pairs reach append in no fixed order.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
