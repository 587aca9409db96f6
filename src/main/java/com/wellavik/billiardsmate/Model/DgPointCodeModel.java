/*
 * Holds one code entry (index, type, name, sort, point and a use flag) that can be built from a
 * uParam, from a bare name or from a Parcel, and written back to a Parcel. Its two Integer fields
 * are parceled behind a presence byte so a null value survives the round trip. toString yields the
 * name, so the object can be shown directly wherever its text form is used.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgPointCodeModel extends DgModel implements Parcelable {

    private Integer _PiIdx;
    private String _Type;
    private String _Name;
    private String _Sort;
    private Integer _Point;
    private String _UseYn;


    /**
     * Sets only the name; every other field stays null, which writeToParcel handles through its
     * presence bytes.
     */
    public DgPointCodeModel(String name) {
        SetName(name);
    }
    public DgPointCodeModel(uParam param)
    {
        super(param);

        // The lookup keys are camelCase (piIdx, useYn) and differ from the underscored field
        // names, so they must follow the keys in the supplied uParam rather than the fields.
        SetPiIdx(GetInteger("piIdx"));
        SetType(GetString("type"));
        SetName(GetString("name"));
        SetSort(GetString("sort"));
        SetPoint(GetInteger("point"));
        SetUseYn(GetString("useYn"));
    }

    @Override
    public uParam GetParam() {
        return null;
    }



    protected DgPointCodeModel(Parcel in) {
        super(in);
        // A 0 byte marks a null _PiIdx with no int after it, and any other byte means an int
        // follows; a null index is written as the single byte 0.
        if (in.readByte() == 0) {
            SetPiIdx(null);
        } else {
            SetPiIdx(in.readInt());
        }
        SetType(in.readString());
        SetName(in.readString());
        SetSort(in.readString());
        if (in.readByte() == 0) {
            SetPoint(null);
        } else {
            SetPoint(in.readInt());
        }
        SetUseYn(in.readString());
    }

    public static final Creator<DgPointCodeModel> CREATOR = new Creator<DgPointCodeModel>() {
        @Override
        public DgPointCodeModel createFromParcel(Parcel in) {
            return new DgPointCodeModel(in);
        }

        @Override
        public DgPointCodeModel[] newArray(int size) {
            return new DgPointCodeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Mirrors the reads: byte 0 for null, or byte 1 followed by the int, for both _PiIdx and
        // _Point.
        if (GetPiIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetPiIdx());
        }
        dest.writeString(GetType());
        dest.writeString(GetName());
        dest.writeString(GetSort());
        if (GetPoint() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetPoint());
        }
        dest.writeString(GetUseYn());
    }

    /**
     * Returns the name alone, which is null if no name was set.
     */
    @Override
    public String toString() {
        return GetName();
    }

    public Integer GetPiIdx() {
        return _PiIdx;
    }

    public void SetPiIdx(Integer piIdx) {
        _PiIdx = piIdx;
    }

    public String GetType() {
        return _Type;
    }

    public void SetType(String type) {
        _Type = type;
    }

    public String GetName() {
        return _Name;
    }

    public void SetName(String name) {
        _Name = name;
    }

    public String GetSort() {
        return _Sort;
    }

    public void SetSort(String sort) {
        _Sort = sort;
    }

    public Integer GetPoint() {
        return _Point;
    }

    public void SetPoint(Integer point) {
        _Point = point;
    }

    public String GetUseYn() {
        return _UseYn;
    }

    public void SetUseYn(String useYn) {
        _UseYn = useYn;
    }
}
