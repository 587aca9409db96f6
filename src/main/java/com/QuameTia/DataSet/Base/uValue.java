/*
 * Abstract base for typed value wrappers. Each subclass stores its data in _Value and supplies
 * byte, XML, JSON and string forms, plus its own Parcel reading and writing.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

public abstract class uValue<T> implements Parcelable {

    protected T _Value;

    @Override
    public int describeContents() {
        return 0;
    }

    public uValue(Parcel source) {
        readFromParcel(source);
    }

    protected abstract void readFromParcel(Parcel source);

    public abstract T GetData();

    public abstract void SetData(T val);

    public abstract byte[] GetBytes() throws IOException;

    public abstract String ToXml();

    public abstract String ToJson();

    public abstract String toString();

    public abstract void writeToParcel(Parcel dest, int flags);

    public uValue() {
        _Value = null;
    }

    public uValue(T val) {
        _Value = val;
    }
}
