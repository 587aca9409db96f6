/*
 * Encrypts with a fresh IV and then MACs iv plus ciphertext; decryption checks that MAC before it
 * touches the cipher, so a change to any of the three parts is rejected.
 */
package kr.co.cyvebex.secure.security

import android.util.Base64

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec

/**
 * AES/CBC with a random IV and an HMAC-SHA256 over iv+ciphertext; the result is a CipherText
 * whose toString() form ("iv:mac:text") decryptString reads back.
 */
internal object AesCbc {
    private const val CIPHER = "AES/CBC/PKCS5Padding"
    private const val HMAC = "HmacSHA256"
    /**
     * 16 bytes is the AES block size, which CBC requires of its IV.
     */
    private const val IV_LENGTH = 16

    fun encrypt(text: String, keys: SecretKeys): CipherText {
        // A new random IV on each call means the same text encrypts differently every time.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.ENCRYPT_MODE, keys.confidentialityKey, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return CipherText(encrypted, iv, mac(CipherText.ivCipherConcat(iv, encrypted), keys))
    }

    fun decryptString(text: String, keys: SecretKeys): String {
        val parts = text.split(":")
        // Standard Base64 output contains no ':', so a well-formed string splits into three parts;
        // "x:y" gives two and is refused here.
        if (parts.size != 3) throw IllegalArgumentException("Cannot parse iv:mac:text")
        val (iv, storedMac, encrypted) = parts.map { Base64.decode(it, Base64.NO_WRAP) }
        // The MAC is recomputed over the same ivCipherConcat layout that encrypt used, and
        // compared with MessageDigest.isEqual before any decryption.
        if (!MessageDigest.isEqual(storedMac, mac(CipherText.ivCipherConcat(iv, encrypted), keys))) {
            throw GeneralSecurityException("MAC does not match")
        }
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, keys.confidentialityKey, IvParameterSpec(iv))
        return String(cipher.doFinal(encrypted), Charsets.UTF_8)
    }

    private fun mac(data: ByteArray, keys: SecretKeys): ByteArray {
        val mac = Mac.getInstance(HMAC)
        mac.init(keys.integrityKey)
        return mac.doFinal(data)
    }
}
