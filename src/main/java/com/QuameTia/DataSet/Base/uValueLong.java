/*
 * Wraps a nullable Long as a uValue and renders it as text, JSON, CDATA-wrapped XML, eight bytes
 * or an Android Parcel entry. A null value prints as "null" in toString and JSON and as an empty
 * string in XML. GetBytes and writeToParcel unbox the value, so they need it to be set.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class uValueLong extends uValue<Long> {

    // <editor-fold defaultstate="collapsed" desc="Single Value">
    public uValueLong() {
        _Value = null;
    }

    public uValueLong(long param) {
        _Value = param;
    }

    @Override
    public Long GetData() {
        return _Value;
    }

    @Override
    public void SetData(Long param) {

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

        // ByteBuffer is big-endian by default, so 1L becomes seven zero bytes followed by 01.
        return ByteBuffer.allocate(8).putLong(_Value).array();
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the single long that readFromParcel reads back; unboxing means the value must be
        // non-null here.
        dest.writeLong(_Value);
    }

    @Override
    protected void readFromParcel(Parcel in) {

        _Value = in.readLong();
    }

    public uValueLong(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads the one long written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<uValueLong> CREATOR = new Parcelable.Creator<uValueLong>() {
        public uValueLong createFromParcel(Parcel in) {
            return new uValueLong(in);
        }

        public uValueLong[] newArray(int size) {
            return new uValueLong[size];
        }
    };

    // </editor-fold> // ============================================================================
}
