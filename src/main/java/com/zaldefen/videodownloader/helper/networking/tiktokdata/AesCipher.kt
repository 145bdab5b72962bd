package com.zaldefen.videodownloader.helper.networking.tiktokdata

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a link for the TikTok API: AES/CBC/PKCS5Padding with the UTF-8 bytes of the key and a
 * random 16-byte IV; data is Base64 (standard, no wrap) of the IV followed by the ciphertext.
 */
class AesCipher private constructor(val data: String) {

    companion object {
        @JvmStatic
        fun encrypt(key: String, plain: String): AesCipher {
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(iv))
            val encrypted = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
            return AesCipher(Base64.encodeToString(iv + encrypted, Base64.NO_WRAP))
        }
    }
}
