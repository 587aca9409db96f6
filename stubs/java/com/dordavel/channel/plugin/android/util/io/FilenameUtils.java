// Stand-in for the chat plugin SDK's FilenameUtils: the extension of a file name or path, without the dot: the text
// after the last '.' of the last path segment; "" when it has none, null for null.
package com.dordavel.channel.plugin.android.util.io;

public class FilenameUtils
{
    public static String getExtension(String path)
    {
        if (path == null) return null;
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
