/*
 * Holds a static lookup helper that takes a tag and a map of uNode values keyed by string.
 */
package com.QuameTia.LinkageManager.Util;

import com.QuameTia.DataSet.Base.uNode;

import java.util.HashMap;

public class uNodeUtils {

    static public uNode getuNode(String tag, HashMap<String, uNode> nodeList) {


        return null;
    }

}
