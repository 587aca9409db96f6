/*
 * Carries one push message record: sender and receiver indexes, message text, registration time, a
 * location with its name, five free string parameters, a send flag and a page number. It is filled
 * either from a uParam through the base class's GetString and GetInteger lookups or from a Parcel
 * written by writeToParcel. Each Integer field is parcelled behind a presence byte so that null
 * survives the round trip, and the read order in the Parcel constructor must match the write order
 * exactly.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgPushModel extends DgModel implements Parcelable {

    private Integer _fmIdx;
    private Integer _sender_m_idx;
    private Integer _receiver_m_idx;
    private String _message;
    private String _regDt;
    private String _location;
    private String _locationNm;
    private String _param1;
    private String _param2;
    private String _param3;
    private String _param4;
    private String _param5;
    private String _send_yn;
    private Integer _page;

    public DgPushModel(uParam param) {
        super(param);

        SetFmIdx(GetInteger("fmIdx"));
        SetSender_m_idx(GetInteger("sender_m_idx"));
        SetReceiver_m_idx(GetInteger("receiver_m_idx"));
        SetMessage(GetString("message"));
        SetRegDt(GetString("regDt"));
        SetLocation(GetString("location"));
        SetLocationNm(GetString("locationNm"));
        SetParam1(GetString("param1"));
        SetParam2(GetString("param2"));
        SetParam3(GetString("param3"));
        SetParam4(GetString("param4"));
        SetParam5(GetString("param5"));
        SetSendYn(GetString("send_yn"));
        SetPage(GetInteger("page"));
    }

    /**
     * Returns the message text as the record's string form.
     */
    @Override
    public String toString() {
        return GetMessage();
    }

    /**
     * super(in) reads the base class's values first, mirroring super.writeToParcel. For each
     * Integer a 0 byte means null and any other byte means an int follows, so the byte must be
     * read before the int.
     */
    protected DgPushModel(Parcel in) {
        super(in);
        SetFmIdx(in.readByte() == 0 ? null : in.readInt());
        SetSender_m_idx(in.readByte() == 0 ? null : in.readInt());
        SetReceiver_m_idx(in.readByte() == 0 ? null : in.readInt());
        SetMessage(in.readString());
        SetRegDt(in.readString());
        SetLocation(in.readString());
        SetLocationNm(in.readString());
        SetParam1(in.readString());
        SetParam2(in.readString());
        SetParam3(in.readString());
        SetParam4(in.readString());
        SetParam5(in.readString());
        SetSendYn(in.readString());
        SetPage(in.readByte() == 0 ? null : in.readInt());
    }

    /**
     * Parcelable factory the platform looks up by the name CREATOR; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<DgPushModel> CREATOR = new Creator<DgPushModel>() {
        @Override
        public DgPushModel createFromParcel(Parcel in) {
            return new DgPushModel(in);
        }

        @Override
        public DgPushModel[] newArray(int size) {
            return new DgPushModel[size];
        }
    };

    /**
     * Returns the _Param field held by the base class.
     */
    @Override
    public uParam GetParam() { return _Param; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Presence byte then value: a null FmIdx writes only byte 0, while FmIdx 7 writes byte 1
        // followed by int 7, which the Parcel constructor turns back into null or 7 respectively.
        if (GetFmIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetFmIdx());
        }
        if (GetSender_m_idx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetSender_m_idx());
        }
        if (GetReceiver_m_idx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetReceiver_m_idx());
        }
        // Strings need no presence byte, since writeString records a null itself and readString
        // returns it as null.
        dest.writeString(GetMessage());

        dest.writeString(GetRegDt());
        dest.writeString(GetLocation());
        dest.writeString(GetLocationNm());
        dest.writeString(GetParam1());
        dest.writeString(GetParam2());
        dest.writeString(GetParam3());
        dest.writeString(GetParam4());
        dest.writeString(GetParam5());
        dest.writeString(GetSendYn());
        // Page is the last value written, so its read must stay last in the Parcel constructor.
        if (GetPage() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetPage());
        }
    }

    public Integer GetFmIdx() {
        return _fmIdx;
    }
    public void SetFmIdx(Integer fmIdx) { this._fmIdx = fmIdx; }

    public Integer GetSender_m_idx() {
        return _sender_m_idx;
    }
    public void SetSender_m_idx(Integer sender_m_idx) { this._sender_m_idx = sender_m_idx; }

    public Integer GetReceiver_m_idx() { return _receiver_m_idx; }
    public void SetReceiver_m_idx(Integer receiver_m_idx) {
        this._receiver_m_idx = receiver_m_idx;
    }

    public String GetMessage() {
        return _message;
    }
    public void SetMessage(String message) {
        this._message = message;
    }

    public String GetRegDt() {
        return _regDt;
    }
    public void SetRegDt(String regDt) {
        this._regDt = regDt;
    }

    public String GetLocation() {
        return _location;
    }
    public void SetLocation(String location) {
        this._location = location;
    }

    public String GetLocationNm() {
        return _locationNm;
    }
    public void SetLocationNm(String locationNm) {
        this._locationNm = locationNm;
    }

    public String GetParam1() {
        return _param1;
    }
    public void SetParam1(String param1) {
        this._param1 = param1;
    }

    public String GetParam2() {
        return _param2;
    }
    public void SetParam2(String param2) {
        this._param2 = param2;
    }

    public String GetParam3() {
        return _param3;
    }
    public void SetParam3(String param3) {
        this._param3= param3;
    }

    public String GetParam4() {
        return _param4;
    }
    public void SetParam4(String param4) {
        this._param4= param4;
    }

    public String GetParam5() {
        return _param5;
    }
    public void SetParam5(String param5) {
        this._param5 = param5;
    }

    public String GetSendYn() {
        return _send_yn;
    }
    public void SetSendYn(String sendYn) {
        this._send_yn = sendYn;
    }

    public Integer GetPage() {
        return _page;
    }
    public void SetPage(Integer _page) {
        this._page = _page;
    }
}
