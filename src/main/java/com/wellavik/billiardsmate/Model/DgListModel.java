/*
 * Holds a name/value pair that GetParam turns into a parameter tree with "name" and "value"
 * children, and that travels between components as a Parcel.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

/**
 * One row of DgListDialog: the text shown and the value chosen with it.
 */
public class DgListModel extends DgModel
{
    private String _Name;
    private String _Value;

    public DgListModel()
    {
    }

    public String getName() {
        return _Name;
    }
    public void setName(String value) {
        _Name = value;
    }

    public String getValue() {
        return _Value;
    }
    public void setValue(String value) {
        _Value = value;
    }

    @Override
    public uParam GetParam()
    {
        uParam root = uParam.CreateRootParam();
        root.AddChild("name", getName());
        root.AddChild("value", getValue());
        return root;
    }

    protected DgListModel(Parcel in)
    {
        // Fields are read in the order writeToParcel writes them, after the DgModel part; changing
        // one side alone shifts every later field.
        super(in);
        setName(in.readString());
        setValue(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(getName());
        dest.writeString(getValue());
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DgListModel> CREATOR = new Creator<DgListModel>()
    {
        @Override
        public DgListModel createFromParcel(Parcel in)
        {
            return new DgListModel(in);
        }

        @Override
        public DgListModel[] newArray(int size)
        {
            return new DgListModel[size];
        }
    };
}
