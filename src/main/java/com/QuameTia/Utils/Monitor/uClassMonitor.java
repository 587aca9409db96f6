/*
 * Lists an object's declared fields and their current values as text, but only when uSetting
 * reports debug mode; otherwise it returns an empty string. Each field is read by reflection and
 * filtered on its Field object's accessFlags before its name and value are added as one line.
 */
package com.QuameTia.Utils.Monitor;

import com.QuameTia.Debug.uSetting;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class uClassMonitor
{

	public static String GetMembersString(Object obj)
	{
		String result = "";
		if (uSetting.isDebugMode() == true)
		{

			result += "====== " + obj.getClass().getSimpleName() + " ======\r\n";

			for (Field m : obj.getClass().getDeclaredFields())
			{
				try
				{
					boolean isStatic = false;

					try
					{
						Field modifier = m.getClass().getDeclaredField("accessFlags");
						modifier.setAccessible(true);

						// Example: a public static field has flags 1|8 = 9, which matches neither
						// PUBLIC (1) nor PRIVATE (2), so it is left out; a plain private field (2)
						// is kept.
						int modifierValue = (int)modifier.get(m);

						modifier.setAccessible(false);

						// Only fields whose flags are exactly public or exactly private are listed
						if (modifierValue == Modifier.PUBLIC || modifierValue == Modifier.PRIVATE)
						{
							isStatic = false;
						}
						else
						{
							isStatic = true;
						}
					}
					catch (NoSuchFieldException e)
					{
						// No accessFlags field on this runtime: every field is listed
					}

					if (isStatic == false)
					{
						// Opening access lets private fields be read as well.
						m.setAccessible(true);

						result += "\"" + m.getName() + "\":";
						if (m.getType() == String.class)
						{
							try
							{
								// String values are quoted, and each entry ends with CRLF.
								result += "\"" + (String) m.get(obj) + "\"\r\n";
							}
							catch (IllegalAccessException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							result += m.get(obj) + "\r\n";
						}


						m.setAccessible(false);
					}
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
