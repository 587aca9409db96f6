/*
 * Holds one event record, filled either from a uParam by key lookup or rebuilt from an Android
 * Parcel. The uParam constructor copies each keyed value through the matching setter, using
 * GetInteger and GetString inherited from DgModel. writeToParcel and the protected Parcel
 * constructor form a pair that must write and read this class's fields in the same order, after
 * the DgModel part. CREATOR is the hook Android calls to rebuild an instance on the receiving
 * side.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.util.ArrayList;

public class DgEventModel extends DgModel implements Parcelable {
    private String _youtubeId;
    /**
     * Set only through SetAdvKey; neither constructor nor the parcel code touches it, so an
     * instance rebuilt through CREATOR has it null.
     */
    private String _advKey;
    /**
     * Nested event list, set only through SetEList and never written to the parcel, so it is null
     * after either constructor and after unparceling.
     */
    private ArrayList<DgEventModel> elist;

    /**
     * super(param) must run first because GetInteger and GetString below read through DgModel.
     * Each key is looked up by its exact spelling, and whatever the lookup returns is stored as
     * is, so the getters hand back that same value.
     */
    public DgEventModel(uParam param) {
        super(param);

        SetIdx(GetInteger("idx"));
        SetBhIdx(GetInteger("bhIdx"));
        SetEgIdx(GetInteger("egIdx"));
        SetKindCd(GetString("kindCd"));
        SetBhName(GetString("bhName"));
        SetStatus(GetString("status"));
        SetEventTitle(GetString("eventTitle"));
        SetEventTag(GetString("eventTag"));
        SetEgTitle(GetString("egTitle"));
        SetThumbImg(GetString("thumbImg"));
        SetContentImg(GetString("contentImg"));
        SetContentText(GetString("contentText"));
        SetLinkUrl(GetString("linkUrl"));
        SetDongCode(GetString("dongCode"));
        SetDateFrom(GetString("dateFrom"));
        SetDateEnd(GetString("dateEnd"));
        // Kept as an Integer rather than a boolean, so it can be null; writeToParcel carries that
        // null through its flag byte.
        SetIsNotice(GetInteger("isNotice"));
        SetEventKind(GetString("eventKind"));
        SetYoutubeId(GetString("youtubeId"));
        SetInsDate(GetString("insDate"));
        SetUpdDate(GetString("updDate"));
    }

    /**
     * Leaves every field null; callers fill the model through the setters.
     */
    public DgEventModel() {

    }

    private String _ContentText;
    public String GetContentText() {
        return _ContentText;
    }
    public void SetContentText(String contentText) {
        this._ContentText = contentText;
    }

    private Integer _BhIdx;
    public Integer GetBhIdx() {
        return _BhIdx;
    }
    public void SetBhIdx(Integer bhIdx) {
        this._BhIdx = bhIdx;
    }

    private Integer _EgIdx;
    public Integer GetEgIdx() {
        return _EgIdx;
    }
    public void SetEgIdx(Integer egIdx) {
        this._EgIdx = egIdx;
    }

    private String _KindCd;
    public String GetKindCd() {
        return _KindCd;
    }
    public void SetKindCd(String kindCd) {
        this._KindCd = kindCd;
    }

    private String _BhName;
    public String GetBhName() {
        return _BhName;
    }
    public void SetBhName(String bhName) {
        this._BhName = bhName;
    }

    private String _Status;
    public String GetStatus() {
        return _Status;
    }
    public void SetStatus(String status) {
        this._Status = status;
    }

    private String _EventTitle;
    public String GetEventTitle() {
        return _EventTitle;
    }
    public void SetEventTitle(String eventTitle) {
        this._EventTitle = eventTitle;
    }


    private String _EventTag;
    public String GetEventTag() {
        return _EventTag;
    }
    public void SetEventTag(String egTag) {
        this._EventTag = egTag;
    }


    private String _EgTitle;
    /**
     * The getter is spelled GeEgTitle, and writeToParcel calls it by that name, so a rename must
     * update that call too.
     */
    public String GeEgTitle() {
        return _EgTitle;
    }
    public void SetEgTitle(String egTitle) {
        this._EgTitle = egTitle;
    }

    private String _ThumbImg;
    public String GetThumbImg() {
        return _ThumbImg;
    }
    public void SetThumbImg(String thumbImg) {
        this._ThumbImg = thumbImg;
    }

    private String _ContentImg;
    public String GetContentImg() {
        return _ContentImg;
    }
    public void SetContentImg(String contentImg) {
        this._ContentImg = contentImg;
    }

    private String _LinkUrl;
    public String GetLinkUrl() {
        return _LinkUrl;
    }
    public void SetLinkUrl(String linkUrl) {
        this._LinkUrl = linkUrl;
    }

    private String _DongCode;
    public String GetDongCode() {
        return _DongCode;
    }
    public void SetDongCode(String dongCode) {
        this._DongCode = dongCode;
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

    private String _InsDate;
    public String GetInsDate() {
        return _InsDate;
    }
    public void SetInsDate(String insDate) {
        this._InsDate = insDate;
    }

    private String _UpdDate;
    public String GetUpdDate() {
        return _UpdDate;
    }
    public void SetUpdDate(String updDate) {
        this._UpdDate = updDate;
    }

    private Integer _isNotice;
    public Integer GetIsNotice() {
        return _isNotice;
    }
    public void SetIsNotice(Integer isNotice) {
        this._isNotice = isNotice;
    }

    private String _eventKind;
    public String GetEventKind() {
        return _eventKind;
    }
    public void SetEventKind(String eventKind) {
        this._eventKind = eventKind;
    }

    public String GetYoutubeId() {
        return _youtubeId;
    }
    public void SetYoutubeId(String youtubeId) {
        this._youtubeId = youtubeId;
    }

    public String GetAdvKey() {
        return _advKey;
    }
    public void SetAdvKey(String advKey) {
        this._advKey = advKey;
    }
    private Integer _Idx;
    public Integer GetIdx() {
        return _Idx;
    }
    public void SetIdx(Integer idx) {
        this._Idx = idx;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this model.
     */
    public ArrayList<DgEventModel> GetEList() {
        return elist;
    }
    public void SetEList(ArrayList<DgEventModel> elist) {
        this.elist = elist;
    }




    @Override
    public uParam GetParam() {
        return null;
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The DgModel part is written first, then this class's fields in a fixed order. The Parcel
     * constructor reads them back one for one, so adding, removing or reordering a write here
     * without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each nullable Integer is written as a presence byte, 0 for null or 1 followed by the
        // int, because writeInt takes a primitive and unboxing null would throw. For example, Idx
        // null and BhIdx 7 give byte 0, then byte 1 and int 7.
        if (this.GetIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetIdx());
        }


        if (this.GetBhIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetBhIdx());
        }

        if (this.GetEgIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetEgIdx());
        }

        // writeString records null strings itself, so the String fields need no flag byte.
        dest.writeString(this.GetKindCd());
        dest.writeString(this.GetBhName());
        dest.writeString(this.GetStatus());
        dest.writeString(this.GetEventTitle());
        dest.writeString(this.GetEventTag());
        dest.writeString(this.GeEgTitle());
        dest.writeString(this.GetThumbImg());
        dest.writeString(this.GetContentImg());
        dest.writeString(this.GetContentText());
        dest.writeString(this.GetLinkUrl());
        dest.writeString(this.GetDongCode());
        dest.writeString(this.GetDateFrom());
        dest.writeString(this.GetDateEnd());

        // The isNotice flag sits between DateEnd and EventKind, and the reader must expect it at
        // exactly that spot.
        if (this.GetIsNotice() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetIsNotice());
        }


        // The stream ends after UpdDate; advKey and the event list are not written.
        dest.writeString(this.GetEventKind());
        dest.writeString(this.GetYoutubeId());
        dest.writeString(this.GetInsDate());
        dest.writeString(this.GetUpdDate());
    }

    /**
     * Mirrors writeToParcel read for read, starting with super(in) so the DgModel part is consumed
     * before this class's first flag byte.
     */
    protected DgEventModel(Parcel in) {
        super(in);

        // A flag of 0 restores null; any other byte value is taken as present, and an int follows
        // it.
        if (in.readByte() == 0) {
            this.SetIdx(null);
        } else {
            this.SetIdx(in.readInt());
        }

        if (in.readByte() == 0) {
            this.SetBhIdx(null);
        } else {
            this.SetBhIdx(in.readInt());
        }

        if (in.readByte() == 0) {
            this.SetEgIdx(null);
        } else {
            this.SetEgIdx(in.readInt());
        }

        this.SetKindCd(in.readString());
        this.SetBhName(in.readString());
        this.SetStatus(in.readString());
        this.SetEventTitle(in.readString());
        this.SetEventTag(in.readString());
        this.SetEgTitle(in.readString());

        this.SetThumbImg(in.readString());
        this.SetContentImg(in.readString());
        this.SetContentText(in.readString());

        this.SetLinkUrl(in.readString());
        this.SetDongCode(in.readString());
        this.SetDateFrom(in.readString());
        this.SetDateEnd(in.readString());
        if (in.readByte() == 0) {
            this.SetIsNotice(null);
        } else {
            this.SetIsNotice(in.readInt());
        }
        this.SetEventKind(in.readString());
        this.SetYoutubeId(in.readString());
        this.SetInsDate(in.readString());
        this.SetUpdDate(in.readString());
    }

    /**
     * createFromParcel routes through the protected Parcel constructor, and newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final Creator<DgEventModel> CREATOR = new Creator<DgEventModel>() {
        @Override
        public DgEventModel createFromParcel(Parcel source) {
            return new DgEventModel(source);
        }

        @Override
        public DgEventModel[] newArray(int size) {
            return new DgEventModel[size];
        }
    };
}
