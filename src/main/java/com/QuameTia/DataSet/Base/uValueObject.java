/*
 * Wraps a reference to a uParam as a uValue for params whose value is a nested object. toString
 * names the referenced param by its key, GetBytes delegates to that param's ToBinary, and
 * parcelling writes the referenced param as a nested Parcelable. The reference may be the very
 * param that holds this value; uParam's own parcel code handles that case by writing a flag
 * instead of this object.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;

import java.io.IOException;

public class uValueObject extends uValue<uParam> {

    // <editor-fold defaultstate="collapsed" desc="Single Value">
    public uValueObject() {
        _Value = null;
    }

    public uValueObject(uParam param) {
        _Value = param;
    }

    public uValueObject(uNode param) {
        // The node must be a uParam, because any other uNode subtype fails this cast with
        // ClassCastException.
        _Value = (uParam) param;
    }

    @Override
    public uParam GetData() {
        return _Value;
    }

    @Override
    public void SetData(uParam param) {

        _Value = param;
    }

    // </editor-fold> // ============================================================================
    @Override
    public String toString() {
        String strResult;

        if (_Value != null) {
            // A param keyed "size" gives "uValueObject#size", while a keyless param and an empty
            // wrapper both give "uValueObject#null".
            strResult = "uValueObject#" + (_Value.GetKey() == null ? "null" : _Value.GetKey());
        } else {
            strResult = "uValueObject#" + ("null");
        }

        return strResult;
    }

    // <editor-fold defaultstate="collapsed" desc="Interface Implements">
    @Override
    public String ToJson() {

        String strResult = "";

        return strResult;
    }

    @Override
    public String ToXml() {

        String strResult = "";

        return strResult;
    }

    @Override
    public byte[] GetBytes() throws IOException {

        byte[] binary = null;

        // instanceof is also false for null, so an empty wrapper returns a null array rather than
        // throwing.
        if (_Value instanceof uParam) {

            binary = _Value.ToBinary();
        }

        return binary;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the whole referenced param, including its children, through uParam.writeToParcel.
        dest.writeParcelable(this._Value, flags);
    }

    @Override
    protected void readFromParcel(Parcel in) {

        // The uNode class loader is used to resolve the uParam class that the parcel names.
        _Value = in.readParcelable(uNode.class.getClassLoader());
    }

    public uValueObject(Parcel in) {

        readFromParcel(in);
    }

    public static final Parcelable.Creator<uValueObject> CREATOR = new Parcelable.Creator<uValueObject>() {
        public uValueObject createFromParcel(Parcel in) {
            return new uValueObject(in);
        }

        public uValueObject[] newArray(int size) {
            return new uValueObject[size];
        }
    };

    class StackItem {

        public StringBuilder Result;
        public int ChildNext;
        public uParam Current;

        public StackItem(StringBuilder result, int childNext, uParam current) {
            Result = result;
            ChildNext = childNext;
            Current = current;
        }
    }

    // </editor-fold> // ============================================================================
}
