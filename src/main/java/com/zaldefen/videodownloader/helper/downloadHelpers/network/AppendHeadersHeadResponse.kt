package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersHeadResponse(
    private val headers: Hashtable<String, String>
) : Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // Each pair is handed to f once, in the unspecified order of Hashtable.
        for (entry in headers.entries) {
            builder.f(entry.key, entry.value);
        }
    }
}
