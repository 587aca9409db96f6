/*
 * Holds an IV, ciphertext and MAC as private copies of the given byte arrays, with content-based
 * equality and a colon-joined Base64 string form. The companion joins an IV and ciphertext into
 * one array.
 */
package kr.co.cyvebex.secure.security

import android.util.Base64

import java.util.Arrays

internal class CipherText(text: ByteArray, iv: ByteArray, mac: ByteArray) {
    internal val iv: ByteArray = ByteArray(iv.size)
    internal val text: ByteArray = ByteArray(text.size)
    internal val mac: ByteArray = ByteArray(mac.size)

    /**
     * Copying into fresh arrays means later changes to the caller's arrays do not alter this
     * object.
     */
    init {
        System.arraycopy(mac, 0, this.mac, 0, mac.size)
        System.arraycopy(text, 0, this.text, 0, text.size)
        System.arraycopy(iv, 0, this.iv, 0, iv.size)
    }

    override fun toString(): String {
        // Order is iv, mac, text, each Base64 without line breaks, for example
        // "<iv>:<mac>:<text>".
        return arrayOf(iv, mac, text)
                .map { Base64.encodeToString(it, Base64.NO_WRAP) }
                .joinToString(":")
    }

    override fun hashCode(): Int {
        var result = 1
        val prime = 31
        result = prime * result + Arrays.hashCode(text)
        result = prime * result + Arrays.hashCode(iv)
        result = prime * result + Arrays.hashCode(mac)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        val cipherText = other as? CipherText ?: return false

        return (Arrays.equals(text, cipherText.text)
                && Arrays.equals(iv, cipherText.iv)
                && Arrays.equals(mac, cipherText.mac)
                )
    }

    companion object {
        /**
         * IV bytes come first, then text: a 16-byte IV and 32-byte text give a 48-byte array.
         */
        fun ivCipherConcat(iv: ByteArray, text: ByteArray): ByteArray {
            val output = ByteArray(iv.size + text.size)
            System.arraycopy(iv, 0, output, 0, iv.size)
            System.arraycopy(text, 0, output, iv.size, text.size)
            return output
        }
    }
}
