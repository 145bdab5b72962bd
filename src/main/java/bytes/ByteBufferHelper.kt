// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package bytes

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

object ByteBufferHelper {
    fun toFile(buffer: ByteBuffer, file: File) {
        FileOutputStream(file).channel.use { it.write(buffer) }
    }
}
