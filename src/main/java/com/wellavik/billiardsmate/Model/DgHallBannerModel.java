/*
 * Holds one stored image file entry with its directory path, stored name, original name and two
 * integer fields, built from a uParam or rebuilt from a Parcel. GetFileFullPath joins the path and
 * the name, and DgImagePagerModel takes that result as its image path.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgHallBannerModel extends DgModel implements Parcelable {
    public DgHallBannerModel(uParam param) {
        super(param);
        SetFilePath(GetString("filepath"));
        SetFileName(GetString("filename"));
        SetOrgFileName(GetString("orgFilename"));
        // Keys are case-sensitive and mixed, so filepath and filename are lower case while
        // orgFilename and orderIdx use camel case.
        SetOrderIdx(GetInteger("orderIdx"));
        SetFidx(GetInteger("fidx"));
    }

    // region Parcelable
    protected DgHallBannerModel(Parcel in) {
        // Reads in the same order that writeToParcel writes: three strings, then two ints, each
        // after a presence byte.
        super(in);
        SetFilePath(in.readString());
        SetFileName(in.readString());
        SetOrgFileName(in.readString());
        SetOrderIdx(in.readByte() == 0 ? null : in.readInt());
        SetFidx(in.readByte() == 0 ? null : in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(GetFilePath());
        dest.writeString(GetFileName());
        dest.writeString(GetOrgFileName());
        // Written as ints, each after a null marker, like the Integer fields
        // in DgGameModel.
        dest.writeByte((byte) (GetOrderIdx() == null ? 0 : 1));
        // The int goes out only when the marker is 1, and the reader reads the marker first and
        // reads an int only if it is non-zero, so both sides stay aligned when the value is null.
        if (GetOrderIdx() != null) dest.writeInt(GetOrderIdx());
        dest.writeByte((byte) (GetFidx() == null ? 0 : 1));
        if (GetFidx() != null) dest.writeInt(GetFidx());
    }

    public static final Parcelable.Creator<DgHallBannerModel> CREATOR = new Parcelable.Creator<DgHallBannerModel>() {
        @Override
        public DgHallBannerModel createFromParcel(Parcel in) {
            return new DgHallBannerModel(in);
        }

        @Override
        public DgHallBannerModel[] newArray(int size) {
            return new DgHallBannerModel[size];
        }
    };
    // endregion

    // region Private Property
    private String _FilePath;
    private String _FileName;
    private String _OrgFileName;
    private Integer _OrderIdx;
    private Integer _Fidx;
    // endregion

    // region Public Property
    public String GetFilePath() {
        return _FilePath;
    }

    public String GetFileFullPath() {
        // Plain concatenation with no trimming or null checks: path img and name a.png give
        // img/a.png, path img/ gives img//a.png, and a null name gives img/null.
        return GetFilePath() + "/" + GetFileName();
    }

    public void SetFilePath(String value) {
        _FilePath = value;
    }

    public Integer GetOrderIdx() {
        return _OrderIdx;
    }

    public void SetOrderIdx(Integer value) {
        _OrderIdx = value;
    }

    public Integer GetFidx() {
        return _Fidx;
    }

    public void SetFidx(Integer value) {
        _Fidx = value;
    }

    public String GetFileName() {
        return _FileName;
    }

    public void SetFileName(String value) {
        _FileName = value;
    }

    public String GetOrgFileName() {
        return _OrgFileName;
    }

    public void SetOrgFileName(String value) {
        _OrgFileName = value;
    }
    // endregion

    // region Override Method
    @Override
    public uParam GetParam() {
        // Returns null, and builds no param from these fields.
        return null;
    }
    // endregion
}
