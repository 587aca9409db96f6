/*
 * Holds one code entry (an index, a description, a code and a name) and converts it between a
 * uParam, a Parcel and plain text. The uParam constructor hands the param to the DgModel base
 * first and then reads four keys through the inherited getters. GetParam goes the other way but
 * sends only the code. The Parcel constructor must read the same fields in the same order that
 * writeToParcel writes them, with the base data first.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgCodeModel extends DgModel implements Parcelable
{//-------------------------------------------------------------------------------------------------

    //region > propertys

    private Integer _Cidx;

    public Integer GetCidx() {
        return _Cidx;
    }
    public void SetCidx(Integer value) {
        _Cidx = value;
    }

    private String _Description;

    public String GetDescription() {
        return _Description;
    }
    public void SetDescription(String value) {
        _Description = value;
    }

    private String _CCode;

    public String GetCCode() {
        return _CCode;
    }
    public void SetCCode(String value) {
        _CCode = value;
    }

    private String _CName;

    public String GetCName() {
        return _CName;
    }
    public void SetCName(String value) {
        _CName = value;
    }



    //endregion

    //region > constructor

    public DgCodeModel()
    {

    }

    public DgCodeModel(uParam param)
    {
        // The base constructor must run first; the four fields are then read by key with the
        // inherited GetInteger and GetString.
        super(param);

        SetCidx(GetInteger("cidx"));
        SetDescription(GetString("description"));
        SetCCode(GetString("ccode"));
        SetCName(GetString("cname"));
    }

    /**
     * Uses the one string as both name and code, so new DgCodeModel("A") shows as "A" through
     * toString and sends "A" as ccode from GetParam, while the index and description stay null.
     */
    public DgCodeModel(String Cname)
    {
        SetCName(Cname);
        SetCCode(Cname);
    }

    @Override
    public String toString() {
        // Returns the name as this object's text, which is null when no name has been set.
        return GetCName();
    }

    //endregion

    //region > Override

    //region > toParam

    @Override
    public uParam GetParam()
    {
        // Only the code goes into the param; the index, description and name are left out.
        uParam root = uParam.CreateRootParam();
        root.AddChild("ccode", GetCCode());
        return root;
    }

    //endregion

    //region <Parcelable>

    protected DgCodeModel(Parcel in)
    {
        super(in);

        // A flag byte comes before the index: 0 means null and no int follows, and any other value
        // means an int follows, as writeToParcel lays it out.
        if (in.readByte () == 0) {SetCidx(null);}
        else {SetCidx(in.readInt());}

        SetDescription(in.readString());
        SetCCode(in.readString());
        SetCName(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // A null index writes only byte 0, while index 7 writes byte 1 and then int 7; these
        // writes must stay in the same order as the reads in the Parcel constructor.
        if(GetCidx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetCidx ());
        }

        dest.writeString(GetDescription());
        dest.writeString(GetCCode());
        dest.writeString(GetCName());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<DgCodeModel> CREATOR = new Creator<DgCodeModel>()
    {
        @Override
        public DgCodeModel createFromParcel(Parcel in)
        {
            return new DgCodeModel(in);
        }

        @Override
        public DgCodeModel[] newArray(int size)
        {
            return new DgCodeModel[size];
        }
    };

    //endregion

    //endregion
}
