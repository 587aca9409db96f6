/*
 * Wraps a Double, which may be null, and gives it byte, XML, JSON, string and Parcel forms.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

/**
 * 浮点型包装类。
 * <p>
 */
public class uValueDouble extends uValue<Double> {
    public static final Parcelable.Creator<uValueDouble> CREATOR = new Creator<uValueDouble>() {
        public uValueDouble[] newArray(int size) {
            return new uValueDouble[size];
        }

        public uValueDouble createFromParcel(Parcel source) {
            return new uValueDouble(source);
        }
    };

    public uValueDouble() {
        this._Value = null;
    }

    public uValueDouble(double value) {
        this._Value = value;
    }

    public Double GetData() {
        return _Value;
    }

    public void SetData(Double value) {
        this._Value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(_Value);
    }

    @Override
    public byte[] GetBytes() {
        byte[] buffer;
        int length = 8;
        // ByteBuffer writes big-endian IEEE 754, so 1.0 becomes 3F F0 00 00 00 00 00 00; the value
        // must be non-null to unbox.
        buffer = ByteBuffer.allocate(length).putDouble(_Value).array();
        return buffer;
    }

    @Override
    public String ToXml() {
        String value = "";
        // A non-null value is wrapped in CDATA, e.g. <![CDATA[2.5]]>; null yields an empty string.
        value += _Value != null ? "<![CDATA[" + String.valueOf(_Value) + "]]>" : "";
        return value;
    }

    @Override
    public String ToJson() {
        String value = "";
        // Null becomes the literal null; otherwise Double's string form, such as 2.5 or 1.0E10, is
        // emitted unquoted.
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
        // Writes a primitive double, so the value must be non-null here; readFromParcel reads it
        // back from the same position.
        dest.writeDouble(_Value);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        _Value = source.readDouble();
    }

    public uValueDouble(Parcel source) {
        readFromParcel(source);
    }
}
