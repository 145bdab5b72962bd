// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package decoder

import java.nio.ByteBuffer

class FrameDecoder(val rawData: ByteBuffer)
