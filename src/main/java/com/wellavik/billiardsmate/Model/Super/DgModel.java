/*
 * Base for models backed by a uParam tree, which it keeps in _Param, with typed lookups by child
 * path. Each instance getter forwards to a static twin. The twin returns null when the tree is
 * null, the path has no child, or the child's value is null; otherwise the child converts its own
 * value. Parcel support writes only _Param, so subclasses call super(in) and super.writeToParcel
 * first and append their own fields after that.
 */
package com.wellavik.billiardsmate.Model.Super;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;

import java.util.ArrayList;

public abstract class DgModel implements Parcelable {

    /**
     * Each subclass decides whether to expose its tree, and an implementation may return null.
     */
    abstract public uParam GetParam();

    /**
     * This is the source tree for every instance getter. It stays null after the no-arg
     * constructor, and then every getter returns null.
     */
    protected uParam _Param;

    public DgModel()
    {
    }

    public DgModel(uParam pParam)
    {
        _Param = pParam;
    }

    public Boolean GetBoolean(String strPath)
    {
        return DgModel.GetBoolean(_Param, strPath);
    }

    public String GetString(String strPath)
    {
        return DgModel.GetString(_Param, strPath);
    }
    public Integer GetInteger(String strPath)
    {
        return DgModel.GetInteger(_Param, strPath);
    }
    public Long GetLong(String strPath)
    {
        return DgModel.GetLong(_Param, strPath);
    }
    public Float GetFloat(String strPath)
    {
        return DgModel.GetFloat(_Param, strPath);
    }
    public Double GetDouble(String strPath)
    {
        return DgModel.GetDouble(_Param, strPath);
    }
    public ArrayList<uValueObject> GetArray(String strPath)
    {
        return DgModel.GetArray(_Param, strPath);
    }

    /**
     * Returns true only when the child at strPath exists and holds a non-null value. A null tree
     * yields false without any lookup.
     */
    public static boolean CheckNullValue(uParam pParam, String strPath)
    {
        if(pParam == null)
            return false;

        uParam SearchParam = pParam.SelectChild(strPath);
        if(SearchParam == null || SearchParam.GetValue() == null)
            return false;

        return true;
    }

    public static Boolean GetBoolean(uParam pParam, String strPath)
    {
        // Example: when strPath matches no child, CheckNullValue is false, so GetBoolean returns
        // null rather than false.
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }
        // The child is looked up a second time after the check, and converting its value to the
        // requested type is left to uParam.
        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetBoolean() : null;
    }

    public static String GetString(uParam pParam, String strPath)
    {
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }

        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetString() : null;
    }

    public static Integer GetInteger(uParam pParam, String strPath)
    {
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }
        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetInteger() : null;
    }

    public static Long GetLong(uParam pParam, String strPath)
    {
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }
        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetLong() : null;
    }

    public static Float GetFloat(uParam pParam, String strPath)
    {
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }
        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetFloat() : null;
    }

    public static Double GetDouble(uParam pParam, String strPath)
    {
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }
        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetDouble() : null;
    }

    public static ArrayList<uValueObject> GetArray(uParam pParam, String strPath)
    {
        if(!CheckNullValue(pParam, strPath)) {
            return null;
        }
        uParam SearchParam = pParam.SelectChild(strPath);
        return SearchParam != null ? SearchParam.GetArray() : null;
    }

    protected DgModel(Parcel in) {
        // Reads the tree with uParam's class loader. This must be the first read so that it
        // matches writeToParcel, where _Param is written before any subclass field.
        _Param = in.readParcelable(uParam.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_Param, flags);
    }
}
