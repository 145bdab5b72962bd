// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package encoding

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import java.io.File

interface ResourceFileEncoder {
    fun encodeToFile(data: Any, file: File, options: Options): Boolean
    fun getEncodeStrategy(options: Options): EncodeStrategy
}
