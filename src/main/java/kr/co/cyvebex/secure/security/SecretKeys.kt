package kr.co.cyvebex.secure.security

import javax.crypto.SecretKey

/**
 * The two keys EncryptedPreference works with: one for AES (confidentiality), one for the HMAC
 * over iv and ciphertext (integrity).
 */
internal class SecretKeys(val confidentialityKey: SecretKey, val integrityKey: SecretKey)
