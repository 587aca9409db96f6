/*
 * Wraps a Boolean, which may be null, and gives it byte, XML, JSON, string and Parcel forms.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 布尔类型包装类
 * <p>
 */
public class uValueBoolean extends uValue<Boolean> {
    public static final Parcelable.Creator<uValueBoolean> CREATOR = new Creator<uValueBoolean>() {
        public uValueBoolean[] newArray(int size) {
            return new uValueBoolean[size];
        }

        public uValueBoolean createFromParcel(Parcel source) {
            return new uValueBoolean(source);
        }
    };

    public uValueBoolean() {
        this._Value = null;
    }

    public uValueBoolean(Boolean value) {
        this._Value = value;
    }

    public Boolean GetData() {
        return _Value;
    }

    public void SetData(Boolean value) {
        this._Value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(_Value);
    }

    @Override
    public byte[] GetBytes() {
        byte[] buffer;

        // Produces a single byte, 1 for true and 0 for false; a null value cannot be unboxed here
        // and throws NullPointerException.
        if (_Value)
            buffer = new byte[]{1};
        else
            buffer = new byte[]{0};


        return buffer;
    }

    @Override
    public String ToXml() {
        String value = "";
        // A non-null value is wrapped as <![CDATA[true]]> or <![CDATA[false]]>; null gives an
        // empty string.
        value += _Value != null ? "<![CDATA[" + String.valueOf(_Value) + "]]>" : "";
        return value;
    }

    @Override
    public String ToJson() {
        String value = "";
        // Null becomes the JSON literal null; otherwise the output is the unquoted true or false.
        value += _Value == null ? "null" : String.valueOf(_Value);
        return value;
    }

    // region 解析过程

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as the int 1 or 0 to match readFromParcel, which treats any nonzero int as true.
        dest.writeInt(_Value ? 1 : 0);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        _Value = source.readInt() != 0;
    }

    public uValueBoolean(Parcel source) {
        readFromParcel(source);
    }
}
