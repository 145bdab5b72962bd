package com.zaldefen.videodownloader.helper.downloadHelpers.network

import ga.n_2
import kotlin.jvm.internal.Lambda
import java.util.Hashtable

internal class AppendHeadersCheckAvailability(
    private val headers: Hashtable<String, String>
) : Lambda<Unit>(1), (n_2) -> Unit {
    override fun invoke(builder: n_2) {
        // Hashtable iteration order is unspecified, so the pairs reach f in no fixed order.
        for (entry in headers.entries) {
            builder.f(entry.key, entry.value);
        }
    }
}
