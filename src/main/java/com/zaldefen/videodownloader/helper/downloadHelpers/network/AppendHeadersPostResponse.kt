/*
 * Copies each key-value pair of a Hashtable into a Ktor HeadersBuilder when invoked as a
 * one-argument function.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersPostResponse(
    private val headers: Hashtable<String, String>
) : Lambda<Unit>(1), (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        // Pairs arrive in unspecified order; an empty table appends nothing.
        for (entry in headers.entries) {
            builder.append(entry.key, entry.value);
        }
    }
}
