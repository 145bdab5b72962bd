package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersPost(
    private val headers: Hashtable<String, String>
): Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // An empty table makes no calls to f, and the pair order is unspecified.
        for (entry in headers.entries) {
            builder.f(entry.key, entry.value);
        }
    }
}
