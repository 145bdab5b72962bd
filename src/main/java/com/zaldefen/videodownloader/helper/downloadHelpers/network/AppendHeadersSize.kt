package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersSize(
    private val headers: Hashtable<String, String>,
) : Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // Hashtable keys are unique, so each key is passed to f exactly once.
        for (entry in headers.entries) {
            builder.f(entry.key, entry.value);
        }
    }
}
