/*
 * Reads a whole response stream into text, logs it, and turns it into a JSONArray when it starts
 * with "[" or a JSONObject otherwise. The listener set through uParser gets flag 16 before
 * reading, 17 with the parsed object on success, and 32 before a JSON or I/O exception is rethrown
 * to the caller.
 */
package com.QuameTia.LinkageManager.Parser.Json;

import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Super.uParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class uJSonParser extends uParser
{

    private static final String TAG = "QuameTia";

    @Override
    public void parser(InputStream data) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        String line;
        _Listener.OnParsing(16, null, _Query);

        BufferedReader reader = new BufferedReader(new InputStreamReader(data));
        try
        {

            while ((line = reader.readLine()) != null)
            {
                // readLine strips line endings, so each line gets a newline back; JSON parsing
                // ignores it.
                sb.append(line + "\n");
            }

            reader.close();

            uLog.i(TAG, "응답 URL : [" + _Query.GetRequestParam().GetQueryName() + "] " + _Query.GetRequestParam().GetUrl());
            uLog.i(TAG, "응답 PARAM : " + sb);

            Object json = null;
            // Only a leading "[" picks the array branch, so text with whitespace before "[" goes
            // to JSONObject instead.
            if (sb.toString().startsWith("["))
            {
                json = new JSONArray(sb.toString());
            }
            else json = new JSONObject(sb.toString());

            _Listener.OnParsing(17, json, _Query);

        } catch (JSONException ex)
        {
            _Listener.OnParsing(32, null, _Query);
            throw ex;
        } catch (IOException ex)
        {
            _Listener.OnParsing(32, null, _Query);
            throw ex;
        }

    }

}
