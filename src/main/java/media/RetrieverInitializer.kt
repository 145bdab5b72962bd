// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package media

import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import java.nio.ByteBuffer

interface RetrieverInitializer {
    fun setDataSource(retriever: MediaMetadataRetriever, data: Any?)
}

/**
 * Feeds MediaMetadataRetriever from memory, and the buffer's limit marks the end of the data.
 */
class ByteBufferDataSource(private val buffer: ByteBuffer) : MediaDataSource() {
    override fun readAt(position: Long, dest: ByteArray, offset: Int, size: Int): Int {
        // Returning -1 at or past the limit signals end of data.
        if (position >= buffer.limit()) return -1
        // Each read moves the buffer's position. The cast is safe because position is below the
        // int limit here.
        buffer.position(position.toInt())
        // Reads near the end are short: limit 100, position 90, size 32 copies 10 bytes and
        // returns 10.
        val count = minOf(size, buffer.remaining())
        buffer.get(dest, offset, count)
        return count
    }

    override fun getSize(): Long = buffer.limit().toLong()

    override fun close() {}
}
