/*
 * Wraps a Float, which may be null, and gives it byte, XML, JSON, string and Parcel forms.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class uValueFloat extends uValue<Float> {
    public static final Parcelable.Creator<uValueFloat> CREATOR = new Creator<uValueFloat>() {
        public uValueFloat[] newArray(int size) {
            return new uValueFloat[size];
        }

        public uValueFloat createFromParcel(Parcel source) {
            return new uValueFloat(source);
        }
    };

    public uValueFloat() {
        this._Value = null;
    }

    public uValueFloat(float value) {
        this._Value = value;
    }

    public Float GetData() {
        return _Value;
    }

    public void SetData(Float value) {
        this._Value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(_Value);
    }

    @Override
    public byte[] GetBytes() {
        byte[] buffer;
        int length = 4;
        // Produces four big-endian IEEE 754 bytes, so 1.0f becomes 3F 80 00 00; a null value
        // cannot be unboxed.
        buffer = ByteBuffer.allocate(length).putFloat(_Value).array();
        return buffer;
    }

    @Override
    public String ToXml() {
        String value = "";
        // A non-null value is wrapped in CDATA, e.g. <![CDATA[1.5]]>; null yields an empty string.
        value += _Value != null ? "<![CDATA[" + String.valueOf(_Value) + "]]>" : "";
        return value;
    }

    @Override
    public String ToJson() {
        String value = "";
        // Null becomes the literal null; otherwise Float's string form, such as 1.5, is emitted
        // unquoted.
        value += _Value == null ? "null" : String.valueOf(_Value);
        return value;
    }

    // region 解析类

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The float written here is the one readFromParcel reads back, so both methods must stay
        // in step.
        dest.writeFloat(_Value);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        _Value = source.readFloat();
    }

    public uValueFloat(Parcel source) {
        readFromParcel(source);
    }
}
