/*
 * Tracks named requests as pending or answered: Request stores false for a key, Response stores
 * true, and CheckStatus reports whether every stored key is true.
 */
package com.wellavik.billiardsmate.Component.ProgressManager;

import com.QuameTia.Debug.uLog;

import java.util.HashMap;

public class DgProgressManager
{
    private HashMap<String, Boolean> _RequestStatus = new HashMap<String, Boolean>();

    public void Request(String o)
    {
        _RequestStatus.put(o, false);
    }

    public void Response(String o)
    {
        _RequestStatus.put(o, true);
    }

    public boolean CheckStatus()
    {
        boolean bRet = true;
        String strStateLog = "";

        for(String key : _RequestStatus.keySet())
        {
            boolean bReq = _RequestStatus.get(key);

            // Once any flag is false the running result stays false, and the log shows that
            // running result beside each key; an empty map returns true.
            if(bRet && bReq)
            {
                bRet = true;
            }
            else
            {
                bRet = false;
            }

            strStateLog += key + "[" + bRet + "] ";
        }
        uLog.d("PROGRESS", strStateLog);
        return bRet;
    }

}
