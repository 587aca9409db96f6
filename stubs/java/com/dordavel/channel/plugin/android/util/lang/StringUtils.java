// Stand-in for the chat plugin SDK's StringUtils: splits a text at a character, leaving out empty pieces
// ("/user_chats/x" gives "user_chats", "x").
package com.dordavel.channel.plugin.android.util.lang;

import java.util.ArrayList;

public class StringUtils
{
    public static String[] split(String text, char separator)
    {
        ArrayList<String> pieces = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= text.length(); i++)
        {
            if (i == text.length() || text.charAt(i) == separator)
            {
                if (i > start) pieces.add(text.substring(start, i));
                start = i + 1;
            }
        }
        return pieces.toArray(new String[0]);
    }
}
