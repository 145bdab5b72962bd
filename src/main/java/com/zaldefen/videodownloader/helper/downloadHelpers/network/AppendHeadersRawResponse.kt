package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersRawResponse(
    private val headers: Hashtable<String, String>,
) : Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // Hashtable rejects null keys and values, so f never receives null here.
        for (entry in headers.entries) {
            builder.f(entry.key, entry.value);
        }
    }
}
