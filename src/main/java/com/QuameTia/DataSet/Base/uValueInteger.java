/*
 * Wraps a nullable Integer as a uValue and renders it as text, JSON, CDATA-wrapped XML, four bytes
 * or an Android Parcel entry. A null value prints as "null" in toString and JSON and as an empty
 * string in XML. GetBytes and writeToParcel unbox the value, so they need it to be set.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class uValueInteger extends uValue<Integer> {

    // <editor-fold defaultstate="collapsed" desc="Single Value">
    public uValueInteger() {
        _Value = null;
    }

    public uValueInteger(int param) {
        _Value = param;
    }

    @Override
    public Integer GetData() {
        return _Value;
    }

    @Override
    public void SetData(Integer param) {

        _Value = param;
    }

    // </editor-fold> // ============================================================================
    @Override
    public String toString() {

        return String.valueOf(_Value);
    }
    // <editor-fold defaultstate="collapsed" desc="Interface Implements">

    @Override
    public String ToJson() {

        String strResult = _Value == null ? "null" : String.valueOf(_Value);

        return strResult;
    }

    @Override
    public String ToXml() {

        String strResult = "";

        if (_Value != null) {
            strResult = "<![CDATA[" + String.valueOf(_Value) + "]]>";
        }

        return strResult;
    }

    @Override
    public byte[] GetBytes() {

        // ByteBuffer is big-endian by default, so 258 becomes 00 00 01 02 in a buffer sized
        // exactly to one int.
        return ByteBuffer.allocate(4).putInt(_Value).array();
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the single int that readFromParcel reads back; unboxing means the value must be
        // non-null here.
        dest.writeInt(_Value);
    }

    @Override
    protected void readFromParcel(Parcel in) {

        _Value = in.readInt();
    }

    public uValueInteger(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads the one int written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<uValueInteger> CREATOR = new Parcelable.Creator<uValueInteger>() {
        public uValueInteger createFromParcel(Parcel in) {
            return new uValueInteger(in);
        }

        public uValueInteger[] newArray(int size) {
            return new uValueInteger[size];
        }
    };

    // </editor-fold> // ============================================================================
}
