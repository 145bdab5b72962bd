package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersPostResponse(
    private val headers: Hashtable<String, String>
) : Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // A null entry cannot occur, because Hashtable forbids null keys and values.
        for (entry in headers.entries) {
            builder.f(entry.key, entry.value);
        }
    }
}
