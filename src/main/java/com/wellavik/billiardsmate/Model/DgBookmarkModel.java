/*
 * Represents a bookmarked hall. The hall fields come from a nested billiardHall child of the
 * parameter, while the bookmark's own two indices come from the outer one. Parcelling reuses the
 * hall layout and appends these two fields after it, each behind a null flag byte.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;

public class DgBookmarkModel extends DgBilliardHallModel implements Parcelable {
    private Integer _BbIdx;
    private Integer _MIdx;

    public DgBookmarkModel(uParam param) {
        // Hall fields are built from the billiardHall child; _Param is then set to the whole outer
        // parameter before bbIdx and midx are read, so GetParam returns the outer one.
        super(param.SelectChild("billiardHall"));
        _Param = param;

        SetBbIdx(GetInteger("bbIdx"));
        SetMIdx(GetInteger("midx"));
    }

    protected DgBookmarkModel(Parcel in) {
        super(in);
        // These reads must follow the full hall section, because writeToParcel calls the hall
        // writer first; byte 0 means null, otherwise an int follows.
        if (in.readByte() == 0) {
            SetBbIdx(null);
        } else {
            SetBbIdx(in.readInt());
        }

        if (in.readByte() == 0) {
            SetMIdx(null);
        } else {
            SetMIdx(in.readInt());
        }
    }

    /**
     * Declared here so that unparcelling yields a DgBookmarkModel with its two indices rather than
     * a plain hall.
     */
    public static final Creator<DgBookmarkModel> CREATOR = new Creator<DgBookmarkModel>() {
        @Override
        public DgBookmarkModel createFromParcel(Parcel in) {
            return new DgBookmarkModel(in);
        }

        @Override
        public DgBookmarkModel[] newArray(int size) {
            return new DgBookmarkModel[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (GetBbIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetBbIdx());
        }

        if (GetMIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetMIdx());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer GetBbIdx() {
        return _BbIdx;
    }

    public void SetBbIdx(Integer bbIdx) {
        _BbIdx = bbIdx;
    }

    public Integer GetMIdx() {
        return _MIdx;
    }

    public void SetMIdx(Integer mIdx) {
        _MIdx = mIdx;
    }
}
