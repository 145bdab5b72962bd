// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package codec

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

interface CodecAdapter

class SyncCodecAdapter(val codec: MediaCodec) : CodecAdapter

class CodecInfo(val type: String)

class CodecConfiguration(val codecInfo: CodecInfo, val mediaFormat: MediaFormat, val surface: Surface?, val crypto: MediaCrypto?)

interface CodecAdapterFactory {
    fun createDecoder(configuration: CodecConfiguration): CodecAdapter
}
