/*
 * Wraps a nullable String as a uValue with text, JSON, CDATA-wrapped XML, byte and Parcel forms.
 * Unlike the numeric wrappers, toString returns the raw value and can therefore return null. ToXml
 * treats an empty string the same as null.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class uValueString extends uValue<String> {

    // <editor-fold defaultstate="collapsed" desc="Single Value">
    public uValueString() {
        _Value = null;
    }

    public uValueString(String param) {

        _Value = param;
    }

    @Override
    public String GetData() {
        return _Value;
    }

    @Override
    public void SetData(String param) {

        _Value = param;
    }

    // </editor-fold> // ============================================================================
    @Override
    public String toString() {

        // Returns null itself, not the text "null", when no value is set.
        return _Value;
    }

    // <editor-fold defaultstate="collapsed" desc="Interface Implements">
    @Override
    public String ToJson() {

        // The value is quoted and escaped, so an embedded quote, backslash or newline stays valid
        // JSON.
        String strResult = _Value == null ? "null" : JSONObject.quote(_Value);

        return strResult;
    }

    @Override
    public String ToXml() {

        String strResult = "";

        // Both null and "" give an empty element body, so the two cannot be told apart in the XML.
        if (_Value != null && !_Value.isEmpty()) {
            strResult = "<![CDATA[" + String.valueOf(_Value) + "]]>";
        }

        return strResult;
    }

    @Override
    public byte[] GetBytes() {

        // Encodes with the platform default charset, and the value must be non-null.
        return _Value.getBytes();
    }
// </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString preserves null, so a null value comes back as null from readFromParcel.
        dest.writeString(_Value);
    }

    @Override
    protected void readFromParcel(Parcel in) {

        _Value = in.readString();
    }

    public uValueString(Parcel in) {

        readFromParcel(in);
    }

    public static final Parcelable.Creator<uValueString> CREATOR = new Parcelable.Creator<uValueString>() {
        public uValueString createFromParcel(Parcel in) {
            return new uValueString(in);
        }

        public uValueString[] newArray(int size) {
            return new uValueString[size];
        }
    };

    // </editor-fold> // ============================================================================
}
