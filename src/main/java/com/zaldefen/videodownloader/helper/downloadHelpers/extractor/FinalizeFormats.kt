/*
 * Fills in the sizes of every media entry, then builds filtered copies and passes them to the
 * result listener. For each Formats, the video, audio and image size lookups run at the same time,
 * but each Formats waits for all three before the next one starts. The copies keep only entries
 * with a positive size and get the cookies stored for url.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import io.ktor.http.Url
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import media.download.Formats
import media.download.Success

internal suspend fun Extractor.finalize(): Unit = coroutineScope {
    formats.forEach { media ->
        val vSize = async { getVideoSize(media) }
        val aSize = async { getAudioSize(media) }
        val iSize = async {getImageSize(media)}

        val videoSizes = vSize.await()
        val audioSizes = aSize.await()
        val imageSizes = iSize.await()

        // Pairing by index works because each size list was built from this same list, in the same
        // order.
        media.videoData.forEachIndexed { idx, v -> v.size = videoSizes[idx] }
        media.audioData.forEachIndexed { idx, a -> a.size = audioSizes[idx] }
        media.imageData.forEachIndexed { idx, i-> i.size = imageSizes[idx]}
    }

    val clonedFormats = ArrayList<Formats>()
    formats.forEach {
        val f = Formats(it.title, it.url, it.src)
        f.videoData.addAll(it.videoData.filter { v -> v.size > 0 }.toList())
        f.audioData.addAll(it.audioData.filter { a -> a.size > 0 }.toList())
        f.imageData.addAll(it.imageData.filter {i -> i.size > 0 }.toList())
        clonedFormats.add(f)
    }

    clonedFormats.forEach { fmt ->
        fmt.cookies.addAll(store.get(Url(url)))
    }

    // 清理资源
    if (closed) httpService.close()

    // 发送成功结果
    resultListener()(Success(clonedFormats))
}
