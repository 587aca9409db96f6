/*
 * Singleton wrapper over one private SharedPreferences file that stores every value as a string.
 * Init must run before GetInstance, which otherwise returns null. Init keeps the Context in a
 * static field and creates the native DgAES helper once. Typed setters write the value's toString
 * form and typed getters parse it back, while keys starting with ENC_PREFIX are encrypted by DgAES
 * on write and decrypted on read.
 */
package com.wellavik.billiardsmate.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class DgSharedPreferences
{
	private static final String _Tag = "DANGGU_FRIEND";

	public static final String ENC_PREFIX = "ENCRYPTION_";


	public void SetPreferences(String key, boolean value)
	{
		SetPreferences(key, Boolean.valueOf(value).toString());
	}

	public void SetPreferences(String key, int value)
	{
		SetPreferences(key, Integer.valueOf(value).toString());
	}

	public void SetPreferences(String key, float value)
	{
		SetPreferences(key, Float.valueOf(value).toString());
	}

	public void SetPreferences(String key, long value)
	{
		SetPreferences(key, Long.valueOf(value).toString());
	}

	public void SetPreferences(String key, String value)
	{
		SharedPreferences.Editor editor = _Context.getSharedPreferences(_Tag, _PREF_MODE).edit();
		// Only the value is encrypted; the key is stored as given, so reads must use the same
		// prefixed key.
		editor.putString(key, key.startsWith(ENC_PREFIX)? Encryption(value): value);
		editor.apply();
	}

	public String GetPreferencesString(String key)
	{
		// The default "null" makes a missing key come back as Java null.
		return GetPreferencesString(key, "null");
	}

	public String GetPreferencesString(String key, String defValue)
	{
		// defValue must be non-null, since a missing key returns defValue itself and compareTo
		// would then throw.
		String retValue = _Context.getSharedPreferences(_Tag, _PREF_MODE).getString(key, defValue);

		// A result equal to the default is treated as missing and is not decrypted.
		if(retValue.compareTo(defValue) != 0)
			retValue = key.startsWith(ENC_PREFIX) ? Decryption(retValue) : retValue;

		// The literal string "null", whether stored or used as the default, becomes null.
		return (retValue.compareTo("null") == 0) ? null : retValue;
	}

	public boolean GetPreferencesBoolean(String key)
	{
		return GetPreferencesBoolean(key, false);
	}

	public boolean GetPreferencesBoolean(String key, boolean defValue)
	{
		// parseBoolean returns true only for "true" in any case, and false for null or any other
		// text.
		return Boolean.parseBoolean(GetPreferencesString(key, Boolean.valueOf(defValue).toString()));
	}

	public int GetPreferencesInt(String key)
	{
		return GetPreferencesInt(key, 0);
	}

	public int GetPreferencesInt(String key, int defValue)
	{
		// Example: a missing key with defValue 5 reads "5" and parses to 5, while a stored "null"
		// or non-numeric text makes parseInt throw NumberFormatException.
		return Integer.parseInt(GetPreferencesString(key, Integer.valueOf(defValue).toString()));
	}

	public float GetPreferencesFloat(String key)
	{
		return GetPreferencesFloat(key, 0);
	}

	public float GetPreferencesFloat(String key, float defValue)
	{
		return Float.parseFloat(GetPreferencesString(key, Float.valueOf(defValue).toString()));
	}

	public long GetPreferencesLong(String key)
	{
		return GetPreferencesLong(key, 0);
	}

	public long GetPreferencesLong(String key, long defValue)
	{
		return Long.parseLong(GetPreferencesString(key, Long.valueOf(defValue).toString()));
	}

	public void RemovePreference(String key)
	{
		SharedPreferences.Editor editor = _Context.getSharedPreferences(_Tag, _PREF_MODE).edit();
		editor.remove(key);
		editor.apply();
	}
	public void RemoveAllPreference()
	{
		SharedPreferences.Editor editor = _Context.getSharedPreferences(_Tag, _PREF_MODE).edit();
		// Removes every key in this file, including encrypted ones.
		editor.clear();
		editor.apply();
	}

	private String Encryption(String str)
	{
		return _Aes.getEncrypt(str);
	}

	private String Decryption(String str)
	{
		DgAES aes = new DgAES();
		return _Aes.getDecrypt(str);
	}

	private static final int _PREF_MODE = Context.MODE_PRIVATE;
	private static DgSharedPreferences _Instance;
	private static Context _Context;
	private static DgAES _Aes = null;

	private DgSharedPreferences()
	{
	}

	/**
	 * Calling Init again swaps in a new instance and context; since all state is static, earlier
	 * instances see the change too.
	 */
	public static void Init(Context context)
	{
		_Context = context;
		if(_Aes == null )
			_Aes = new DgAES();

		_Instance = new DgSharedPreferences();

	}

	public static DgSharedPreferences GetInstance()
	{
		return _Instance;
	}
}
