/*
 * Holds one popup record, built from a uParam by reading seven keys through DgModel's GetInteger
 * and GetString, or rebuilt from a Parcel. After the DgModel part, the parcel layout is a presence
 * byte for Idx, optionally followed by its int, then six strings. The Parcel constructor reads
 * exactly what writeToParcel writes, and CREATOR routes unparceling through that constructor.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgEventPopupModel extends DgModel implements Parcelable {
    /**
     * Calls super(param) first so the key lookups below read from the given uParam; with no
     * no-argument constructor here, every instance comes from a uParam or a Parcel.
     */
    public DgEventPopupModel(uParam param) {
        super(param);

        SetIdx(GetInteger("idx"));
        SetKindCd(GetString("kindCd"));
        SetPopupTitle(GetString("popupTitle"));
        SetPopupImg(GetString("popupImg"));
        SetLinkUrl(GetString("linkUrl"));
        SetDateFrom(GetString("dateFrom"));
        SetDateEnd(GetString("dateEnd"));
    }

    private Integer _Idx;
    public Integer GetIdx() {
        return _Idx;
    }
    public void SetIdx(Integer idx) {
        this._Idx = idx;
    }

    private String _KindCd;
    public String GetKindCd() {
        return _KindCd;
    }
    public void SetKindCd(String kindCd) {
        this._KindCd = kindCd;
    }

    private String _PopupTitle;
    public String GetPopupTitle() {
        return _PopupTitle;
    }
    public void SetPopupTitle(String popupTitle) {
        this._PopupTitle = popupTitle;
    }

    private String _PopupImg;
    public String GetPopupImg() {
        return _PopupImg;
    }
    public void SetPopupImg(String popupImg) {
        this._PopupImg = popupImg;
    }

    private String _LinkUrl;
    public String GetLinkUrl() {
        return _LinkUrl;
    }
    public void SetLinkUrl(String linkUrl) {
        this._LinkUrl = linkUrl;
    }

    private String _DateFrom;
    public String GetDateFrom() {
        return _DateFrom;
    }
    public void SetDateFrom(String dateFrom) {
        this._DateFrom = dateFrom;
    }

    private String _DateEnd;
    public String GetDateEnd() {
        return _DateEnd;
    }
    public void SetDateEnd(String dateEnd) {
        this._DateEnd = dateEnd;
    }

    @Override
    public uParam GetParam() {
        return null;
    }

    /**
     * Reads in the exact order writeToParcel writes. An Idx flag of 0 restores null; any other
     * value is followed by the int.
     */
    protected DgEventPopupModel(Parcel in) {
        super(in);

        if (in.readByte() == 0) {
            this.SetIdx(null);
        } else {
            this.SetIdx(in.readInt());
        }

        this.SetKindCd(in.readString());
        this.SetPopupTitle(in.readString());
        this.SetPopupImg(in.readString());
        this.SetLinkUrl(in.readString());
        this.SetDateFrom(in.readString());
        this.SetDateEnd(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Idx gets a 0 or 1 byte before its value so a null Integer is never unboxed into
        // writeInt. The strings after it need no flag, because writeString records null itself.
        if (this.GetIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetIdx());
        }

        dest.writeString(this.GetKindCd());
        dest.writeString(this.GetPopupTitle());
        dest.writeString(this.GetPopupImg());
        dest.writeString(this.GetLinkUrl());
        dest.writeString(this.GetDateFrom());
        dest.writeString(this.GetDateEnd());
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of nulls.
     */
    public static final Creator<DgEventPopupModel> CREATOR = new Creator<DgEventPopupModel>() {
        @Override
        public DgEventPopupModel createFromParcel(Parcel in) {
            return new DgEventPopupModel(in);
        }

        @Override
        public DgEventPopupModel[] newArray(int size) {
            return new DgEventPopupModel[size];
        }
    };
}
