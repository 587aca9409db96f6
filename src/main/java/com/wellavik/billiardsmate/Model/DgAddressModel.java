/*
 * Holds a code and a name for an address and carries them across Android parcels. It can be built
 * from raw values or from a uParam keyed "code" and "name". GetParam turns it back into a uParam
 * that carries only the code.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgAddressModel extends DgModel implements Parcelable
{
    private String _Code;
    private String _Name;

    // region[Constructor]
    public DgAddressModel()
    {
        super();
    }

    public DgAddressModel(String name)
    {
        super();
        SetName(name);
    }

    public DgAddressModel(String name, String code)
    {
        super();
        SetName(name);
        SetCode(code);
    }

    public DgAddressModel(uParam param)
    {
        super(param);

        SetCode(GetString("code"));
        SetName(GetString("name"));
    }
    // endregion

    @Override
    public uParam GetParam()
    {
        uParam param = uParam.CreateRootParam();

        param.AddChild("code", GetCode());

        return param;
    }

    // region[Parcelable]
    protected DgAddressModel(Parcel in)
    {
        // Parent state is read first, then code, then name, mirroring writeToParcel. Changing
        // either order shifts every field that follows.
        super(in);
        SetCode(in.readString());
        SetName(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(GetCode());
        dest.writeString(GetName());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<DgAddressModel> CREATOR = new Creator<DgAddressModel>()
    {
        @Override
        public DgAddressModel createFromParcel(Parcel in)
        {
            return new DgAddressModel(in);
        }

        @Override
        public DgAddressModel[] newArray(int size)
        {
            return new DgAddressModel[size];
        }
    };
    //endregion

    public String GetCode()
    {
        // Concatenating with "" turns an unset code into the text "null" instead of a null
        // reference, so callers of GetCode never receive null.
        return _Code+"";
    }

    public void SetCode(String code)
    {
        _Code = code;
    }

    public String GetName()
    {
        // May be null when only the code was set or when the no-argument constructor was used.
        return _Name;
    }

    public void SetName(String name)
    {
        _Name = name;
    }

    @Override
    public String toString()
    {
        return GetName();
    }
}
