/*
 * Wraps the app's default shared preferences so that each key is stored as a Base64 SHA-512 digest
 * and each value as text encrypted with the supplied keys. Reads hash the requested key, fetch the
 * stored string, decrypt it and parse it back into the requested type. Every primitive is written
 * as its string form, so the typed getters rely on those strings parsing. The inner Editor uses
 * the same hashing and encryption and forwards to one underlying editor, so changes appear only
 * after commit or apply.
 */
package kr.co.cyvebex.secure.security

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64

import java.security.MessageDigest
import java.util.LinkedHashSet

internal class EncryptedPreference(context: Context,
                                   private val keys: SecretKeys) : SharedPreferences {

    internal val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun contains(key: String?): Boolean {
        return pref.contains(hash(key))
    }

    /**
     * Listeners are passed straight through, so they are notified with hashed keys rather than the
     * caller's keys.
     */
    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {
        pref.registerOnSharedPreferenceChangeListener(l)
    }

    override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {
        pref.unregisterOnSharedPreferenceChangeListener(l)
    }

    override fun getAll(): MutableMap<String, *> {
        // String sets are skipped, and the returned map is keyed by the stored hashes, not the
        // original keys.
        val result = pref.all
                .filter { it.value is String }
                .filter { it.key != it.value }
                .map { it.key to decrypt(it.value as String) }
                .toMap().toMutableMap()
        return result
    }

    override fun edit(): Editor {
        return Editor()
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        val value = getValue(key)
        // Any stored text other than "true", ignoring case, yields false rather than the default.
        return value?.toBoolean() ?: defValue
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return getValue(key)?.toIntOrNull() ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return getValue(key)?.toLongOrNull() ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return getValue(key)?.toFloatOrNull() ?: defValue
    }

    override fun getString(key: String?, defValue: String?): String {
        // A stored empty string is returned as is, so the default applies only when the key is
        // absent.
        return getValue(key) ?: defValue ?: ""
    }

    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String> {
        // The result is a HashSet, so the element order of the written set is not kept.
        return pref.getStringSet(hash(key), null)
                ?.map { decrypt(it) }
                ?.toHashSet() ?: defValues ?: LinkedHashSet<String>()
    }

    /**
     * A null key stays null; otherwise the 64-byte digest becomes an 88-character Base64 string.
     */
    fun hash(key: String?): String? {
        return key?.let {
            val md = MessageDigest.getInstance(HASH_DIGEST)
            md.update(key.toByteArray())
            Base64.encodeToString(md.digest(), Base64.NO_WRAP)
        }
    }

    private fun getValue(key: String?): String? {
        return pref.getString(hash(key), null)?.let { decrypt(it) }
    }

    private fun encrypt(text: String): String {
        // Empty strings are stored unencrypted and are passed back unchanged by decrypt.
        return if (text.isNotEmpty()) AesCbc.encrypt(text, keys).toString() else text
    }

    private fun decrypt(text: String): String {
        return if (text.isNotEmpty()) AesCbc.decryptString(text, keys) else text
    }

    inner class Editor : SharedPreferences.Editor {
        private val editor: SharedPreferences.Editor

        init {
            editor = pref.edit()
        }

        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            editor.putString(hash(key), encrypt("$value"))
            return this
        }

        fun <T> putValue(key: String?, value: T) {
            editor.putString(hash(key), encrypt("$value"))
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            editor.putString(hash(key), encrypt("$value"))
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor {
            editor.remove(hash(key))
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            editor.putString(hash(key), encrypt("$value"))
            return this
        }

        override fun putStringSet(key: String?, values: Set<String>?): SharedPreferences.Editor {
            editor.putStringSet(hash(key), values?.map { encrypt(it) }?.toHashSet())
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            editor.putString(hash(key), encrypt("$value"))
            return this
        }

        override fun apply() {
            editor.apply()
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            // A null value is stored as an empty string, so a later getString returns "" instead
            // of its default.
            editor.putString(hash(key), encrypt(value ?: ""))
            return this
        }
    }

    companion object {
        private const val HASH_DIGEST = "SHA-512"
    }
}
