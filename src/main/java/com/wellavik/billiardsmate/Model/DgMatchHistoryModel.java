/*
 * Extends the game record with one result string. Both constructors let DgGameModel read all of
 * its fields first and then read the result. writeToParcel appends the result after the parent's
 * data, so the parcel layout is DgGameModel's followed by one string. Its own CREATOR makes
 * unparceling return this subclass rather than a plain DgGameModel.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;

public class DgMatchHistoryModel extends DgGameModel implements Parcelable {
    public DgMatchHistoryModel(uParam param) {
        super(param);
        SetResult(GetString("result"));
    }

    // region Parcelable
    protected DgMatchHistoryModel(Parcel in) {
        super(in);
        // Read last, after all of DgGameModel's data, matching the write after super.writeToParcel
        // below.
        SetResult(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(GetResult());
    }

    public static final Parcelable.Creator<DgMatchHistoryModel> CREATOR = new Parcelable.Creator<DgMatchHistoryModel>() {
        @Override
        public DgMatchHistoryModel createFromParcel(Parcel in) {
            return new DgMatchHistoryModel(in);
        }

        @Override
        public DgMatchHistoryModel[] newArray(int size) {
            return new DgMatchHistoryModel[size];
        }
    };
    // endregion

    // region Private Property
    private String _Result;
    // endregion

    // region Public Property
    public String GetResult() {
        return _Result;
    }

    public void SetResult(String value) {
        _Result = value;
    }
    // endregion
}
