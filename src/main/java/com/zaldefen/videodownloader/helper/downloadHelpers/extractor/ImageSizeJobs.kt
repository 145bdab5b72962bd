/*
 * Starts one async size request per image entry in the receiver scope, adding the Deferreds in
 * imageData order so results match by index.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import media.download.Formats

internal fun CoroutineScope.launchImageSizes(
    formats: Formats,
    jobs: MutableList<Deferred<Long>>,
    extractor: Extractor
) {
    formats.imageData.forEach {
        jobs.add(async { extractor.httpService.requestSize(it.url, extractor.headers) })
    }
}
