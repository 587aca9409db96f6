/*
 * Exposes AES key and string encryption routines implemented in the native library CBSecureAES,
 * loaded when the class initialises.
 */
package com.wellavik.billiardsmate.Util;

public class DgAES
{
	static
	{
		System.loadLibrary("CBSecureAES");
	}

	public native String getAESKey();

	public native String getAESKeyCode(String keyCode);

	public static native String getEncrypt(String encryptString);
	public static native String getDecrypt(String decryptString);
}
