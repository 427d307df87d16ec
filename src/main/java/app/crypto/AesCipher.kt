/*
 * Encrypts and decrypts strings with AES in ECB mode and passes ciphertext as Base64 text. Each
 * direction has wrappers that choose either the fixed default key or a 16-character key built from
 * the device's Android ID. Both kinds of wrapper end in one worker per direction, and that worker
 * returns null on any failure. deviceKey builds its key from md5Hex and the reversedText
 * extension.
 */
package app.crypto

import android.util.Base64
import app.media.WallpaperUtils
import app.text.reversedText
import com.application.livewallpaper.MyApplication
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    private const val defaultKey = "YOUR_AES_KEY_16B"

    fun decryptWithDeviceId(encrypted: String): String? {
        val secretKey = deviceKey()
        return decryptAes(encrypted, secretKey)
    }

    fun decryptWithDefaultKey(encrypted: String): String? {
        return decryptAes(encrypted, defaultKey)
    }

    /**
     * The key string's UTF-8 bytes are the raw AES key, so the key must be 16, 24 or 32 bytes
     * long, or init throws and null is returned. The default argument runs deviceKey at the call
     * site, outside the try, so its failures propagate.
     */
    fun decryptAes(encrypted: String, key: String = deviceKey()): String? {
        try {
            val keyBytes = key.toByteArray(Charsets.UTF_8)
            val keySpec: SecretKey = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/ECB/NOPADDING")
            cipher.init(Cipher.DECRYPT_MODE, keySpec) // Cipher.DECRYPT_MODE: defines Decryption Mode
            val decodedBytes = Base64.decode(encrypted, Base64.DEFAULT)
            // With no padding, the decoded input must be a whole number of 16-byte blocks, or
            // doFinal throws and the method returns null.
            val plainTextBytes = cipher.doFinal(decodedBytes)
            return String(plainTextBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun encryptWithDeviceId(value: String): String? {
        val secretKey = deviceKey()
        return encryptAes(value, secretKey)
    }

    fun encryptWithDefaultKey(value: String): String? {
        return encryptAes(value, defaultKey)
    }

    fun encryptAes(value: String, key: String = deviceKey()): String? {
        try {
            val keyBytes = key.toByteArray(Charsets.UTF_8)
            val keySpec: SecretKey = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec) // Cipher.ENCRYPT_MODE: defines Encryption Mode
            val plainTextBytes: ByteArray = value.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the Base64 result on one line.
            return Base64.encodeToString(cipher.doFinal(plainTextBytes), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Key = reversed last 4 chars of the Android ID + first 8 hex chars of its MD5
    // + first 4 Base64 chars of the reversed part
    private fun deviceKey(): String {
        // The Android ID needs at least four characters, or substring throws.
        val uuid = WallpaperUtils.getAndroidId(MyApplication.getAppContext())
        val enUUID = md5Hex(uuid)
        val append = uuid.substring(uuid.length - 4, uuid.length).reversedText.toString()
        var base64PlainData = Base64.encodeToString(append.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        // Four ASCII characters encode to eight Base64 characters, so these four cover only the
        // first three.
        base64PlainData = base64PlainData.substring(0, 4)
        // Four, eight and four characters make 16, which gives a 16-byte AES-128 key when the
        // Android ID is ASCII.
        return append + enUUID.substring(0, 8) + base64PlainData
    }

    fun md5Hex(value: String): String {
        val b: ByteArray = MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
        var hex = ""
        for (element in b) {
            // %02x prints a Byte as unsigned, so -1 becomes ff, and the 16 digest bytes give 32
            // hex characters.
            hex = String.format("%s%s", hex, String.format("%02x", element))
        }
        return hex
    }
}
