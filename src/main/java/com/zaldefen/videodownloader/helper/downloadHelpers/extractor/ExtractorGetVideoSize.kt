package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import media.download.Formats

// Requests the size of every video resource in parallel and returns them in order
internal suspend fun Extractor.getVideoSize(formats: Formats): List<Long> {
    val jobs = ArrayList<Deferred<Long>>()
    // coroutineScope returns only when every request has finished; one failure cancels the rest
    // and rethrows.
    coroutineScope { launchVideoSizes(formats, jobs, this@getVideoSize) }
    return jobs.awaitAll()
}
