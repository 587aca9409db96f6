/*
 * Carries one board post's fields, filled from a uParam by key or from a Parcel. writeToParcel
 * writes the fields in the same order the Parcel constructor reads them. GetParam builds a request
 * parameter from the index alone.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgBoardModel extends DgModel implements Parcelable {
    /**
     * Stored boxed but exposed only through int accessors, so every read and write unboxes or
     * boxes it.
     */
    private Integer _Idx;
    private String _KindCd;
    private String _FaqCd;
    private String _BbsTitle;
    private String _BbsContent;
    /**
     * The view count is kept as text as delivered, not as a number.
     */
    private String _ViewCount;
    private String _InsDate;
    private String _NewRow;

    /**
     * Builds a root parameter holding "idx" and returns it.
     */
    public uParam GetParam() {
        // Builds a new root parameter on each call rather than returning a stored one, so a later
        // SetIdx is reflected in the next call.
        uParam param = uParam.CreateRootParam();
        param.AddChild("idx", GetIdx());
        return param;
    }

    public DgBoardModel(uParam param) {
        super(param);
        // SetIdx takes an int, so the Integer from GetInteger is unboxed at this call.
        SetIdx(GetInteger("idx"));
        SetKindCd(GetString("kindCd"));
        SetFaqCd(GetString("faqCd"));
        SetBbsTitle(GetString("bbsTitle"));
        SetBbsContent(GetString("bbsContent"));
        SetViewCount(GetString("viewCount"));
        SetInsDate(GetString("insDate"));
        SetNewRow(GetString("newRow"));
    }

    protected DgBoardModel(Parcel in) {
        super(in);
        // Unlike the hall model, the index is read as a plain int with no null flag, matching
        // writeInt in writeToParcel; superclass state comes first on both sides.
        SetIdx(in.readInt());
        SetKindCd(in.readString());
        SetFaqCd(in.readString());
        SetBbsTitle(in.readString());
        SetBbsContent(in.readString());
        SetViewCount(in.readString());
        SetInsDate(in.readString());
        SetNewRow(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(GetIdx());
        dest.writeString(GetKindCd());
        dest.writeString(GetFaqCd());
        dest.writeString(GetBbsTitle());
        dest.writeString(GetBbsContent());
        dest.writeString(GetViewCount());
        dest.writeString(GetInsDate());
        dest.writeString(GetNewRow());
    }

    /**
     * Android uses this static field to rebuild a post from a Parcel; newArray only allocates an
     * empty array.
     */
    public static final Creator<DgBoardModel> CREATOR = new Creator<DgBoardModel>() {
        @Override
        public DgBoardModel createFromParcel(Parcel in) {
            return new DgBoardModel(in);
        }

        @Override
        public DgBoardModel[] newArray(int size) {
            return new DgBoardModel[size];
        }
    };

    public int GetIdx() {
        return _Idx;
    }

    public void SetIdx(int idx) {
        this._Idx = idx;
    }

    public String GetKindCd() {
        return _KindCd;
    }

    public void SetKindCd(String kindCd) {
        this._KindCd = kindCd;
    }

    public String GetFaqCd() {
        return _FaqCd;
    }

    public void SetFaqCd(String faqCd) {
        this._FaqCd = faqCd;
    }

    public String GetBbsTitle() {
        return _BbsTitle;
    }

    public void SetBbsTitle(String bbsTitle) {
        this._BbsTitle = bbsTitle;
    }

    public String GetBbsContent() {
        return _BbsContent;
    }

    public void SetBbsContent(String bbsContent) {
        this._BbsContent = bbsContent;
    }

    public String GetViewCount() {
        return _ViewCount;
    }

    public void SetViewCount(String viewCount) {
        this._ViewCount = viewCount;
    }

    public String GetInsDate() {
        return _InsDate;
    }

    public void SetInsDate(String insDate) {
        this._InsDate = insDate;
    }

    public String GetNewRow() {
        return _NewRow;
    }

    public void SetNewRow(String newRow) {
        this._NewRow = newRow;
    }
}
