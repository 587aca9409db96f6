/*
 * Holds one inquiry record with its title, content, answer, status, dates and two integer indexes,
 * built from a uParam or rebuilt from a Parcel. The two Encode fields are URL-decoded as UTF-8
 * when they are set through their setters, so their getters return decoded text. The Parcel
 * constructor assigns those two fields directly, because writeToParcel sends the already decoded
 * values. Other fields go through plain setters in both paths, and integers travel behind a
 * presence byte.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DgInquiryModel extends DgModel implements Parcelable {
    public DgInquiryModel(uParam param) {
        super(param);
        SetIdx(GetInteger("idx"));
        SetInquiryTitle(GetString("inquiryTitle"));
        SetInquiryTitleEncode(GetString("inquiryTitleEncode"));
        SetInquiryContent(GetString("inquiryContent"));
        SetInquiryContentEncode(GetString("inquiryContentEncode"));
        SetAnswerContent(GetString("answerContent"));
        SetStatus(GetString("status"));
        SetInsDate(GetString("insDate"));
        SetUpdDate(GetString("updDate"));
        // The key is mIdx with a lower-case m, unlike the idx key above.
        SetMIdx(GetInteger("mIdx"));
    }

    // region Parcelable
    protected DgInquiryModel(Parcel in) {
        // Superclass data is read first, matching the super.writeToParcel call that opens
        // writeToParcel.
        super(in);
        if (in.readByte() == 0) {
            SetIdx(null);
        } else {
            SetIdx(in.readInt());
        }
        SetInquiryTitle(in.readString());
        // stored values are already decoded
        _InquiryTitleEncode = in.readString();
        SetInquiryContent(in.readString());
        // Assigned directly for the same reason as the title.
        _InquiryContentEncode = in.readString();
        SetAnswerContent(in.readString());
        SetStatus(in.readString());
        SetInsDate(in.readString());
        SetUpdDate(in.readString());
        if (in.readByte() == 0) {
            SetMIdx(null);
        } else {
            SetMIdx(in.readInt());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The marker byte comes before the int so that a null GetIdx is never unboxed. The reader
        // at the top of the Parcel constructor checks this byte.
        if (GetIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetIdx());
        }
        dest.writeString(GetInquiryTitle());
        dest.writeString(GetInquiryTitleEncode());
        dest.writeString(GetInquiryContent());
        dest.writeString(GetInquiryContentEncode());
        dest.writeString(GetAnswerContent());
        dest.writeString(GetStatus());
        dest.writeString(GetInsDate());
        dest.writeString(GetUpdDate());
        if (GetMIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetMIdx());
        }
    }

    public static final Creator<DgInquiryModel> CREATOR = new Creator<DgInquiryModel>() {
        @Override
        public DgInquiryModel createFromParcel(Parcel in) {
            return new DgInquiryModel(in);
        }

        @Override
        public DgInquiryModel[] newArray(int size) {
            return new DgInquiryModel[size];
        }
    };
    // endregion

    // region Private Property
    private Integer _Idx;
    private String _InquiryTitle;
    private String _InquiryTitleEncode;
    private String _InquiryContent;
    private String _InquiryContentEncode;
    private String _AnswerContent;
    private String _Status;
    private String _InsDate;
    private String _UpdDate;
    private Integer _MIdx;
    // endregion

    // region Public Property
    public Integer GetIdx() {
        return _Idx;
    }

    public void SetIdx(Integer value) {
        _Idx = value;
    }

    public String GetInquiryTitle() {
        return _InquiryTitle;
    }

    public void SetInquiryTitle(String value) {
        _InquiryTitle = value;
    }

    public String GetInquiryTitleEncode() {
        return _InquiryTitleEncode;
    }

    public void SetInquiryTitleEncode(String value) {
        // URLDecoder turns + into a space and decodes each %XX escape as UTF-8 bytes, so a%20b+c
        // becomes a b c. If UnsupportedEncodingException is thrown, the stack trace is printed and
        // the field keeps its previous value. A malformed escape such as a lone % throws
        // IllegalArgumentException, which is not caught here and reaches the caller.
        try {
            _InquiryTitleEncode = value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String GetInquiryContent() {
        return _InquiryContent;
    }

    public void SetInquiryContent(String value) {
        _InquiryContent = value;
    }

    public String GetInquiryContentEncode() {
        return _InquiryContentEncode;
    }

    public void SetInquiryContentEncode(String value) {
        // Decodes the same way as SetInquiryTitleEncode, with the same null pass-through and
        // exception behaviour.
        try {
            _InquiryContentEncode = value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String GetAnswerContent() {
        return _AnswerContent;
    }

    public void SetAnswerContent(String value) {
        _AnswerContent = value;
    }

    public String GetStatus() {
        return _Status;
    }

    public void SetStatus(String value) {
        _Status = value;
    }

    public String GetInsDate() {
        return _InsDate;
    }

    public void SetInsDate(String value) {
        _InsDate = value;
    }

    public String GetUpdDate() {
        return _UpdDate;
    }

    public void SetUpdDate(String value) {
        _UpdDate = value;
    }

    public Integer GetMIdx() {
        return _MIdx;
    }

    public void SetMIdx(Integer value) {
        _MIdx = value;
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
