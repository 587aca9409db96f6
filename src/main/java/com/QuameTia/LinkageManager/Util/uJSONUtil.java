/*
 * Null-tolerant wrappers around org.json reads and writes. Each getter checks isNull first, which
 * is true for a missing key or index and for an explicit JSON null. In either case the getter
 * returns null or the caller's default. A JSONException from a type mismatch or bad index is
 * printed and swallowed, so callers always get a value back instead of an exception. The Put
 * helpers create the container when given null and return it, so calls can be chained from
 * nothing.
 */
package com.QuameTia.LinkageManager.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class uJSONUtil {

    /**
     * Unlike the other overloads, this one also catches NullPointerException, so a null obj yields
     * null instead of throwing.
     */
    public static String GetString(JSONObject obj, String name){

        String strResult = null;

        try {
            if(!obj.isNull(name)) {
                strResult = obj.getString(name);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * The default is also returned when the key is missing, is JSON null, or the read throws; a
     * null obj is not caught here.
     */
    public static String GetString(JSONObject obj, String name, String DefaultValue){

        String strResult = DefaultValue;

        try {
            if(!obj.isNull(name))
                strResult = obj.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Returns DefaultValue for a missing key, a JSON null, or a value that getInt rejects; for
     * example, {"a":null} with default 7 gives 7.
     */
    public static int GetInt(JSONObject obj, String name, int DefaultValue){

        int intResult = DefaultValue;

        try {
            if(!obj.isNull(name))
                intResult = obj.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intResult;
    }

    /**
     * Returns DefaultValue for a missing key, a JSON null, or a value getBoolean rejects; the
     * boxed return lets a caller pass null as the default.
     */
    public static Boolean GetBoolean(JSONObject obj, String name, Boolean DefaultValue){

        Boolean BooleanResult = DefaultValue;

        try {
            if(!obj.isNull(name))
                BooleanResult = obj.getBoolean(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BooleanResult;
    }

    /**
     * Returns null when the key is absent, JSON null, or not an array.
     */
    public static JSONArray GetArray(JSONObject obj, String name){

        JSONArray arrayObj = null;

        try {
            if(!obj.isNull(name))
                arrayObj = obj.getJSONArray(name);
        } catch (JSONException e) {	e.printStackTrace(); }
        return arrayObj;
    }

    /**
     * Returns null for a JSON-null slot or for an index that getString rejects.
     */
    public static String GetArrayString(JSONArray array, int num){

        String strResult = null;

        try {
            if(!array.isNull(num))
                strResult = array.getString(num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Returns null for a JSON-null slot or an element that is not an object.
     */
    public static JSONObject GetArrayJSONObject(JSONArray array, int num){

        JSONObject jsonObject = null;

        try {
            if(!array.isNull(num))
                jsonObject = array.getJSONObject(num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Reads a string field from the object at index num; a missing field and an empty string both
     * come back as null.
     */
    public static String GetArrayString(JSONArray array, int num, String name){

        String strResult = null;

        try {
            if(!array.isNull(num)) {
                strResult = array.getJSONObject(num).getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Folds an empty string into null, so callers test only for null.
        if("".equals(strResult)){
            return null;
        }

        return strResult;
    }

    /**
     * Unlike the three-argument overload, this keeps an empty string as it is and falls back to
     * DefaultValue only on a JSON-null slot or an exception.
     */
    public static String GetArrayString(JSONArray array, int num, String name, String DefaultValue){

        String strResult = DefaultValue;

        try {
            if(!array.isNull(num))
                strResult = array.getJSONObject(num).getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Returns null for a missing key, a JSON null, or a non-object value.
     */
    public static JSONObject GetJSONObject(JSONObject obj, String name){

        JSONObject tObj = null;

        try {
            if(!obj.isNull(name))
                tObj = obj.getJSONObject(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(tObj == null){
            return null;
        }else{
            return tObj;
        }
    }

    /**
     * Parses only the first JSON value in str and casts it to JSONObject; malformed text prints
     * the exception and returns null.
     */
    public static JSONObject GetStringToJSON(String str){
        JSONTokener jsonParser = new JSONTokener(str);
        // change String to JSONObject
        JSONObject object = null;

        try {
            object = (JSONObject) jsonParser.nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

        /**
         * A null obj is replaced by a new JSONObject, and the same object is returned so puts can
         * be chained, e.g. PutJsonObject(PutJsonObject(null,"a",1),"b",2).
         */
        public static JSONObject PutJsonObject(JSONObject obj, String name, Object value){

        if(obj == null)
            obj = new JSONObject();

        try {
            obj.put(name, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * A null array is replaced by a new JSONArray, and value is appended at its end.
     */
    public static JSONArray PutJsonArrayObject(JSONArray jsonObject, Object value){

        if(jsonObject == null)
            jsonObject = new JSONArray();

        try {
            jsonObject.put(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * True only when getJSONArray succeeds; a missing key, wrong type or any other exception gives
     * false.
     */
    public static boolean IsArrayJson(JSONObject obj, String name){
        JSONArray tmp = null;
        try{
            tmp = obj.getJSONArray(name);
        } catch (Exception e) {
        }
        return (tmp != null);
    }

    /**
     * True only when getJSONObject succeeds; any exception, including a missing key, gives false.
     */
    public static boolean IsJSONObject(JSONObject obj, String name){
        JSONObject tmp = null;
        try{
            tmp = obj.getJSONObject(name);
        } catch (Exception e) {
        }
        return (tmp != null);
    }
}
