/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing Base64 text.
 * Encrypt and Decrypt derive the same 16 key bytes from the constant below, which also serve as
 * the IV, so each reverses the other. On any failure both return text instead of throwing.
 */
package com.wellavik.billiardsmate.Util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Util
{
	static final String key = "AES_KEY_PLACEHOLDER";

    public AES256Util() throws UnsupportedEncodingException
    {
    }

	public static String Decrypt(String v)
	{
		String decStr;
		try
		{
			// strip newlines and turn '*' back into '/'
			decStr = v.replace("\n", "").replace("*","/");
		}
		catch (Exception e)
		{
			return v;
		}

		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// The first 16 UTF-8 bytes of the key string are used; a shorter string leaves the
			// remaining bytes zero, so the key is 128-bit.
			byte[] keyBytes = new byte[16];
			byte[] b = key.getBytes("UTF-8");

			int len = b.length;
			if (len > keyBytes.length) len = keyBytes.length;

			System.arraycopy(b, 0, keyBytes, 0, len);

			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			byte[] results = cipher.doFinal(Base64.decode(decStr, 0));

			return new String(results, "UTF-8");
		}
		catch (Exception e)
		{
			// A value that fails to decrypt comes back only with newlines removed and '*' turned
			// into '/'.
			return decStr;
		}
	}

	public static String Encrypt(String v)
    {


		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			byte[] keyBytes = new byte[16];
			byte[] b = key.getBytes("UTF-8");

			int len = b.length;
			if (len > keyBytes.length) len = keyBytes.length;
			System.arraycopy(b, 0, keyBytes, 0, len);

			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			byte[] results = cipher.doFinal(v.getBytes("UTF-8"));
			// Base64 line breaks are dropped and '/' becomes '*', which Decrypt undoes before
			// decoding.
			return Base64.encodeToString(results, Base64.DEFAULT).replace("\n", "").replace("/","*");
		}
		catch (Exception e)
        {
			// On failure the plain input is returned unchanged.
			return v;
		}
    }
   }
