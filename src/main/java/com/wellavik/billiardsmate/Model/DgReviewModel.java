/*
 * Holds one review record, filled either from a uParam by key through the inherited GetInteger and
 * GetString helpers or from a Parcel. Every field, strings included, is parceled as a presence
 * byte followed by the value only when that byte is 1. writeToParcel and the Parcel constructor
 * handle the twelve fields in the same fixed order after the superclass data. Unlike the uParam
 * path, a string that was null before parceling comes back as an empty string.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

// 모델 정보를 저장하기 위한 모델 레이어 클래스
public class DgReviewModel extends DgModel implements Parcelable {
    private Integer _bh_idx;
    private Integer _br_idx;
    private Integer _m_idx;
    /**
     * Boxed Integer so an absent point stays null through both constructors and the parcel round
     * trip.
     */
    private Integer _br_point;
    private String _br_subject;
    private String _br_content;
    private Integer _br_fav_cnt;
    private Integer _br_bad_cnt;
    /**
     * Kept as the raw text found under key regDt; no date parsing happens in this class.
     */
    private String _reg_dt;
    private String _nick_name;
    /**
     * Kept as an Integer rather than a boolean, exactly as GetInteger returns it for isFav; isBad
     * below is handled the same way.
     */
    private Integer _is_fav;
    private Integer _is_bad;


    // 생성자
    public DgReviewModel(uParam param ) {
        super(param);

        // The counts are read under keys brFavCnt and brBadCnt but stored through SetFavCnt and
        // SetBadCnt; the member index uses the lowercase key midx.
        SetBhIdx(this.GetInteger("bhIdx"));
        SetBrIdx(this.GetInteger("brIdx"));
        SetMIdx(this.GetInteger("midx"));
        SetBrPoint(this.GetInteger("brPoint"));
        SetFavCnt(this.GetInteger("brFavCnt"));
        SetBadCnt(this.GetInteger("brBadCnt"));
        SetBrSubject(this.GetString("brSubject"));
        SetBrContent(this.GetString("brContent"));
        SetRegDt(this.GetString("regDt"));
        SetNickName(this.GetString("nickName"));
        SetIsFav(this.GetInteger("isFav"));
        SetIsBad(this.GetInteger("isBad"));
    }


    // region parcel
    protected DgReviewModel(Parcel in) {
        super(in);
        // Each read consumes the presence byte first and reads the int only when that byte is
        // non-zero, mirroring the writer, which sends no int for null.
        SetBhIdx(in.readByte() == 0 ? null : in.readInt());
        SetBrIdx(in.readByte() == 0 ? null : in.readInt());
        SetMIdx(in.readByte() == 0 ? null : in.readInt());
        SetBrPoint(in.readByte() == 0 ? null : in.readInt());
        SetFavCnt(in.readByte() == 0 ? null : in.readInt());
        SetBadCnt(in.readByte() == 0 ? null : in.readInt());
        // A 0 byte yields an empty string rather than null, so a model with a null subject,
        // content, date or nickname reads back with "" in that field.
        SetBrSubject(in.readByte() == 0 ? "" : in.readString());
        SetBrContent(in.readByte() == 0 ? "" : in.readString());
        SetRegDt(in.readByte() == 0 ? "" : in.readString());
        SetNickName(in.readByte() == 0 ? "" : in.readString());
        SetIsFav(in.readByte() == 0 ? null : in.readInt());
        SetIsBad(in.readByte() == 0 ? null : in.readInt());
    }

    public static final Creator<DgReviewModel> CREATOR = new Creator<DgReviewModel>() {
        @Override
        public DgReviewModel createFromParcel(Parcel in) {
            return new DgReviewModel(in);
        }

        @Override
        public DgReviewModel[] newArray(int size) {
            return new DgReviewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The subject serves as the text form of the object, so this returns null when no subject was
     * set.
     */
    @Override
    public String toString() {
        return GetBrSubject();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data is written first because the Parcel constructor calls super(in) before
        // reading these fields.
        super.writeToParcel(dest, flags);

        // These twelve blocks must follow the Parcel constructor's order exactly: six integers,
        // four strings, then isFav and isBad. Example: BhIdx 5 writes byte 1 then int 5; a null
        // BrIdx writes only byte 0.
        if (GetBhIdx() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetBhIdx());
        }
        if (GetBrIdx() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetBrIdx());
        }
        if (GetMIdx() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetMIdx());
        }
        if (GetBrPoint() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetBrPoint());
        }
        if (GetFavCnt() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetFavCnt());
        }
        if (GetBadCnt() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetBadCnt());
        }

        // Strings carry a presence byte, matching the reading constructor
        if (GetBrSubject() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(GetBrSubject());
        }
        if (GetBrContent() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(GetBrContent());
        }
        if (GetRegDt() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(GetRegDt());
        }
        if (GetNickName() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(GetNickName());
        }

        // The two flag integers come last, after the nickname string, matching the final two reads
        // in the Parcel constructor.
        if (GetIsFav() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetIsFav());
        }
        if (GetIsBad() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetIsBad());
        }
    }
    // endregion


    // region GETTER & SETTER
    @Override
    public uParam GetParam() {
        // Returns the inherited _Param reference directly, with no copy or rebuild, unlike
        // DgSignUpModel, which assembles a new tree on every call.
        return this._Param;
    }

    public Integer GetBhIdx() {
        return _bh_idx;
    }

    public void SetBhIdx(Integer bh_idx) {
        this._bh_idx = bh_idx;
    }

    public Integer GetBrIdx() {
        return _br_idx;
    }

    public void SetBrIdx(Integer br_idx) {
        this._br_idx = br_idx;
    }

    public Integer GetMIdx() {
        return _m_idx;
    }

    public void SetMIdx(Integer m_idx) {
        this._m_idx = m_idx;
    }

    public Integer GetBrPoint() {
        return _br_point;
    }

    public void SetBrPoint(Integer br_point) {
        this._br_point = br_point;
    }

    public Integer GetFavCnt() {
        return _br_fav_cnt;
    }

    public void SetFavCnt(Integer br_fav_cnt) {
        this._br_fav_cnt = br_fav_cnt;
    }

    public Integer GetBadCnt() {
        return _br_bad_cnt;
    }

    public void SetBadCnt(Integer br_bad_cnt) {
        this._br_bad_cnt = br_bad_cnt;
    }

    public String GetBrSubject() {
        return _br_subject;
    }

    public void SetBrSubject(String br_subject) {
        this._br_subject = br_subject;
    }

    public String GetBrContent() {
        return _br_content;
    }

    public void SetBrContent(String br_content) {
        this._br_content = br_content;
    }

    public String GetRegDt() {
        return _reg_dt;
    }

    public void SetRegDt(String reg_dt) {
        this._reg_dt = reg_dt;
    }

    public String GetNickName() {
        return _nick_name;
    }

    public void SetNickName(String nick_name) {
        this._nick_name = nick_name;
    }

    public Integer GetIsFav() {
        return _is_fav;
    }

    public void SetIsFav(Integer is_fav) {
        this._is_fav = is_fav;
    }

    public Integer GetIsBad() {
        return _is_bad;
    }

    public void SetIsBad(Integer is_bad) {
        this._is_bad = is_bad;
    }
    // endregion

}
