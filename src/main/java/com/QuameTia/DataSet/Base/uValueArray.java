/*
 * Wraps an ordered list of uValue elements as one value. Elements are added through AddChild,
 * which recreates the list on demand if it was set to null, and are read back with GetSize and
 * GetChild. toString and GetBytes walk the list in order and delegate to each element. The Parcel
 * methods write and read the whole list.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数组包装类
 * <p>
 */
public class uValueArray extends uValue<ArrayList<uValue>> {

    public static final Parcelable.Creator<uValueArray> CREATOR = new Creator<uValueArray>() {

        public uValueArray[] newArray(int size) {
            return new uValueArray[size];
        }

        public uValueArray createFromParcel(Parcel source) {
            return new uValueArray(source);
        }
    };

    public uValueArray() {
        this._Value = new ArrayList();
    }

    /**
     * Keeps the given list itself, so later changes made through either reference are seen by
     * both.
     */
    public uValueArray(ArrayList<uValue> value) {
        this._Value = value;
    }

    public ArrayList<uValue> GetData() {
        return _Value;
    }

    public void SetData(ArrayList<uValue> value) {
        this._Value = value;
    }

    @Override
    public String toString() {
        String ret = "Array#";
        if (_Value == null) {
            return ret + "null";
        }
        ret += "[";
        for (int i = 0; i < _Value.size(); i++) {
            // Elements are joined with ", ", so a list holding true and 1.0 prints Array#[true,
            // 1.0].
            ret += _Value.get(i).toString() + (i < _Value.size() - 1 ? ", " : "");
        }
        ret += "]";
        return ret;
    }

    @Override
    public byte[] GetBytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (_Value == null) {
            // A null list yields null rather than an empty byte array.
            return null;
        }
        for (int i = 0; i < _Value.size(); i++) {
            uValue u = (uValue) _Value.get(i);
            // uValueObject elements contribute no bytes; the rest are concatenated in order, so
            // [true, 1.0] gives 1 + 8 = 9 bytes.
            if (!(u instanceof uValueObject)) {
                buffer.write(u.GetBytes());
            }
        }
        return buffer.toByteArray();
    }

    @Override
    public String ToXml() {
        String buffer = "";
        return buffer;
    }

    @Override
    public String ToJson() {
        String value = "";
        return value;
    }

    public int GetSize() {
        return (this._Value == null ? 0 : _Value.size());
    }

    public uValue GetChild(int index) {
        // Returns null only when the list is null; an index outside 0..size-1 still throws
        // IndexOutOfBoundsException.
        return this._Value == null ? null : this._Value.get(index);
    }

    private void InitArray() {
        // Lets AddChild work after SetData(null) or after a Parcel read that produced no list.
        if (this._Value == null) {
            this._Value = new ArrayList<uValue>();
        }
    }

    public void AddChild(uValue child) {
        InitArray();
        ((ArrayList) this._Value).add(child);
    }

    public void AddChild(long child) {
        // Each primitive overload wraps its value in the matching uValue subclass before
        // appending.
        InitArray();
        ((ArrayList) this._Value).add(new uValueLong(child));
    }

    public void AddChild(int child) {
        InitArray();
        ((ArrayList) this._Value).add(new uValueInteger(child));
    }

    public void AddChild(float child) {
        InitArray();
        ((ArrayList) this._Value).add(new uValueFloat(child));
    }

    public void AddChild(double child) {
        InitArray();
        ((ArrayList) this._Value).add(new uValueDouble(child));
    }

    public void AddChild(boolean child) {
        InitArray();
        ((ArrayList) this._Value).add(new uValueBoolean(child));
    }

    public void RemoveChild(uValue child) {
        if (this._Value == null) {
            return;
        }
        this._Value.remove(child);
    }

    public void Clear() {
        if (this._Value == null) {
            return;
        }
        this._Value.clear();
    }

    // region 解析类

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written together with its class, so readFromParcel can rebuild the list
        // using uValue's class loader.
        dest.writeList((List) _Value);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        _Value = source.readArrayList(uValue.class.getClassLoader());
    }

    public uValueArray(Parcel source) {
        readFromParcel(source);
    }
}
