// Stand-in for the chat plugin SDK's FilenameUtils: the file-name helper the app calls.
package com.dordavel.channel.plugin.android.util.io;

public class FilenameUtils {

    /** The text after the last dot of the file name, "" when there is none; null for null. */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        int dot = filename.lastIndexOf('.');
        return dot > slash ? filename.substring(dot + 1) : "";
    }
}
