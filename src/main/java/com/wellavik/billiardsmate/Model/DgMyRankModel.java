/*
 * Carries one player's ranking summary: nickname, profile image, points, three region codes with
 * an address name, and three suffix groups (Carom3, Carom4, Pool) of six strings each. It is built
 * either from a parsed uParam, reading each value by a server key, or from a Parcel. writeToParcel
 * emits the values in the same order that the Parcel constructor reads them back. Both paths go
 * through the public getters and setters rather than the fields, so a change to an accessor also
 * changes what is parceled. Only _Point and _Midx are Integers; every other value, averages and
 * win/loss values included, is kept as a String.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

// 마이 랭킹 모델
public class DgMyRankModel extends DgModel implements Parcelable {
    private String _NickName;
    private String _ProfileImg;
    private Integer _Point;
    /**
     * Three region codes, read from the keys "siCode", "guCode" and "dongCode" and stored as
     * given.
     */
    private String _SiCode;
    private String _GuCode;
    private String _DongCode;
    /**
     * Read from the server key "addresNm", whose spelling differs from the field name.
     */
    private String _AddressNm;
    /**
     * Carom3 group: six strings read from the keys rnoCarom3, rbnoCarom3, averageCarom3,
     * averageCarom3Nm, resultWcarom3 and resultLcarom3. The Carom4 and Pool groups below follow
     * the same pattern with their own suffix. The win/loss fields and accessors are spelled
     * "Caram" while their keys use "carom".
     */
    private String _RnoCarom3;
    private String _RbnoCarom3;
    private String _AverageCarom3;
    private String _AverageCarom3Nm;
    private String _ResultWCaram3;
    private String _ResultLCaram3;
    private String _RnoCarom4;
    private String _RbnoCarom4;
    private String _AverageCarom4;
    private String _AverageCarom4Nm;
    private String _ResultWCaram4;
    private String _ResultLCaram4;
    private String _RnoPool;
    private String _RbnoPool;
    private String _AveragePool;
    private String _AveragePoolNm;
    private String _ResultWPool;
    private String _ResultLPool;
    /**
     * Written last in the Parcel, after all strings, using the same presence-byte scheme as
     * _Point.
     */
    private Integer _Midx;

    /**
     * Android looks up this field by name when unparceling; it delegates to the protected Parcel
     * constructor.
     */
    public  static final Creator<DgMyRankModel> CREATOR = new Creator<DgMyRankModel>() {
        @Override
        public DgMyRankModel createFromParcel(Parcel in) {
            return new DgMyRankModel(in);
        }

        @Override
        public DgMyRankModel[] newArray(int size) {
            return new DgMyRankModel[size];
        }
    };

    /**
     * Reads in write order: base fields, nickname, profile image, _Point, the three region codes
     * and the address name, then the Carom3, Carom4 and Pool groups, with _Midx last. That makes
     * 26 values after the base data.
     */
    protected DgMyRankModel(Parcel in) {
        super(in);
        SetNickName(in.readString());
        SetProfileImg(in.readString());
        // A 0 byte means null with no int after it. Otherwise the next int is the value: byte 1
        // followed by int 1500 restores _Point = 1500.
        if (in.readByte() == 0) {
            SetPoint(null);
        } else {
            SetPoint(in.readInt());
        }
        SetSiCode(in.readString());
        SetGuCode(in.readString());
        SetDongCode(in.readString());
        SetAddressNm(in.readString());
        SetRnoCarom3(in.readString());
        SetRbnoCarom3(in.readString());
        SetAverageCarom3(in.readString());
        SetAverageCarom3Nm(in.readString());
        SetResultWCaram3(in.readString());
        SetResultLCaram3(in.readString());
        SetRnoCarom4(in.readString());
        SetRbnoCarom4(in.readString());
        SetAverageCarom4(in.readString());
        SetAverageCarom4Nm(in.readString());
        SetResultWCaram4(in.readString());
        SetResultLCaram4(in.readString());
        SetRnoPool(in.readString());
        SetRbnoPool(in.readString());
        SetAveragePool(in.readString());
        SetAveragePoolNm(in.readString());
        SetResultWPool(in.readString());
        SetResultLPool(in.readString());
        // _Midx is the last value read, so an extra or missing write anywhere above leaves this
        // read misaligned.
        if (in.readByte() == 0) {
            SetMidx(null);
        } else {
            SetMidx(in.readInt());
        }
    }

    /**
     * Must mirror the Parcel constructor step for step. A new field has to be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class data goes first, so the DgModel Parcel constructor consumes it before this
        // class's values are read.
        super.writeToParcel(dest, flags);
        dest.writeString(GetNickName());
        dest.writeString(GetProfileImg());
        // GetPoint() is called again inside the else branch. For a non-null value it writes byte 1
        // and then the unboxed int.
        if (GetPoint() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetPoint());
        }
        dest.writeString(GetSiCode());
        dest.writeString(GetGuCode());
        dest.writeString(GetDongCode());
        dest.writeString(GetAddressNm());
        dest.writeString(GetRnoCarom3());
        dest.writeString(GetRbnoCarom3());
        dest.writeString(GetAverageCarom3());
        dest.writeString(GetAverageCarom3Nm());
        dest.writeString(GetResultWCaram3());
        dest.writeString(GetResultLCaram3());
        dest.writeString(GetRnoCarom4());
        dest.writeString(GetRbnoCarom4());
        dest.writeString(GetAverageCarom4());
        dest.writeString(GetAverageCarom4Nm());
        dest.writeString(GetResultWCaram4());
        dest.writeString(GetResultLCaram4());
        dest.writeString(GetRnoPool());
        dest.writeString(GetRbnoPool());
        dest.writeString(GetAveragePool());
        dest.writeString(GetAveragePoolNm());
        dest.writeString(GetResultWPool());
        dest.writeString(GetResultLPool());
        if (GetMidx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetMidx());
        }
    }

    /**
     * Each value is looked up by key through the base class's GetString or GetInteger. What is
     * stored for a missing key depends on those base methods. Keys are matched exactly as written,
     * for example "addresNm" and "resultWcarom3".
     */
    public DgMyRankModel(uParam Param) {
        super(Param);
        SetNickName(GetString("nickName"));
        SetProfileImg(GetString("profileImg"));
        // Only point and midx are read as integers. Averages and win/loss values stay strings, so
        // a caller must parse them before doing arithmetic.
        SetPoint(GetInteger("point"));

        SetSiCode(GetString("siCode"));
        SetGuCode(GetString("guCode"));
        SetDongCode(GetString("dongCode"));

        SetAddressNm(GetString("addresNm"));

        SetRnoCarom3(GetString("rnoCarom3"));
        SetRbnoCarom3(GetString("rbnoCarom3"));
        SetAverageCarom3(GetString("averageCarom3"));
        SetAverageCarom3Nm(GetString("averageCarom3Nm"));
        SetResultWCaram3(GetString("resultWcarom3"));
        SetResultLCaram3(GetString("resultLcarom3"));

        SetRnoCarom4(GetString("rnoCarom4"));
        SetRbnoCarom4(GetString("rbnoCarom4"));
        SetAverageCarom4(GetString("averageCarom4"));
        SetAverageCarom4Nm(GetString("averageCarom4Nm"));
        SetResultWCaram4(GetString("resultWcarom4"));
        SetResultLCaram4(GetString("resultLcarom4"));

        SetRnoPool(GetString("rnoPool"));
        SetRbnoPool(GetString("rbnoPool"));
        SetAveragePool(GetString("averagePool"));
        SetAveragePoolNm(GetString("averagePoolNm"));
        SetResultWPool(GetString("resultWpool"));
        SetResultLPool(GetString("resultLpool"));

        // midx is the last key read here; its order in this constructor does not matter, unlike in
        // the Parcel methods.
        SetMidx(GetInteger("midx"));
    }

    /**
     * Returns null, so this model is not turned back into a uParam.
     */
    @Override
    public uParam GetParam() {
        return null;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters store values as given, including null, with no checks. The Parcel and uParam
     * constructors rely on them to fill every field.
     */
    public String GetNickName() {
        return _NickName;
    }

    public void SetNickName(String _NickName) {
        this._NickName = _NickName;
    }

    public Integer GetPoint() {
        return _Point;
    }

    public void SetPoint(Integer _Point) {
        this._Point = _Point;
    }

    public String GetSiCode() {
        return _SiCode;
    }

    public void SetSiCode(String _SiCode) {
        this._SiCode = _SiCode;
    }

    public String GetGuCode() {
        return _GuCode;
    }

    public void SetGuCode(String _GuCode) {
        this._GuCode = _GuCode;
    }

    public String GetDongCode() {
        return _DongCode;
    }

    public void SetDongCode(String _DongCode) {
        this._DongCode = _DongCode;
    }

    public String GetAddressNm() {
        return _AddressNm;
    }

    public void SetAddressNm(String _AddressNm) {
        this._AddressNm = _AddressNm;
    }

    public String GetRnoCarom3() {
        return _RnoCarom3;
    }

    public void SetRnoCarom3(String _RnoCarom3) {
        this._RnoCarom3 = _RnoCarom3;
    }

    public String GetRbnoCarom3() {
        return _RbnoCarom3;
    }

    public void SetRbnoCarom3(String _RbnoCarom3) {
        this._RbnoCarom3 = _RbnoCarom3;
    }

    public String GetAverageCarom3() {
        return _AverageCarom3;
    }

    public void SetAverageCarom3(String _AverageCarom3) {
        this._AverageCarom3 = _AverageCarom3;
    }

    public String GetAverageCarom3Nm() {
        return _AverageCarom3Nm;
    }

    public void SetAverageCarom3Nm(String _AverageCarom3Nm) {
        this._AverageCarom3Nm = _AverageCarom3Nm;
    }

    public String GetResultWCaram3() {
        return _ResultWCaram3;
    }

    public void SetResultWCaram3(String _ResultWCaram3) {
        this._ResultWCaram3 = _ResultWCaram3;
    }

    public String GetResultLCaram3() {
        return _ResultLCaram3;
    }

    public void SetResultLCaram3(String _ResultLCaram3) {
        this._ResultLCaram3 = _ResultLCaram3;
    }

    public String GetRnoCarom4() {
        return _RnoCarom4;
    }

    public void SetRnoCarom4(String _RnoCarom4) {
        this._RnoCarom4 = _RnoCarom4;
    }

    public String GetRbnoCarom4() {
        return _RbnoCarom4;
    }

    public void SetRbnoCarom4(String _RbnoCarom4) {
        this._RbnoCarom4 = _RbnoCarom4;
    }

    public String GetAverageCarom4() {
        return _AverageCarom4;
    }

    public void SetAverageCarom4(String _AverageCarom4) {
        this._AverageCarom4 = _AverageCarom4;
    }

    public String GetAverageCarom4Nm() {
        return _AverageCarom4Nm;
    }

    public void SetAverageCarom4Nm(String _AverageCarom4Nm) {
        this._AverageCarom4Nm = _AverageCarom4Nm;
    }

    public String GetResultWCaram4() {
        return _ResultWCaram4;
    }

    public void SetResultWCaram4(String _ResultWCaram4) {
        this._ResultWCaram4 = _ResultWCaram4;
    }

    public String GetResultLCaram4() {
        return _ResultLCaram4;
    }

    public void SetResultLCaram4(String _ResultLCaram4) {
        this._ResultLCaram4 = _ResultLCaram4;
    }

    public String GetRnoPool() {
        return _RnoPool;
    }

    public void SetRnoPool(String _RnoPool) {
        this._RnoPool = _RnoPool;
    }

    public String GetRbnoPool() {
        return _RbnoPool;
    }

    public void SetRbnoPool(String _RbnoPool) {
        this._RbnoPool = _RbnoPool;
    }

    public String GetAveragePool() {
        return _AveragePool;
    }

    public void SetAveragePool(String _AveragePool) {
        this._AveragePool = _AveragePool;
    }

    public String GetAveragePoolNm() {
        return _AveragePoolNm;
    }

    public void SetAveragePoolNm(String _AveragePoolNm) {
        this._AveragePoolNm = _AveragePoolNm;
    }

    public String GetResultWPool() {
        return _ResultWPool;
    }

    public void SetResultWPool(String _ResultWPool) {
        this._ResultWPool = _ResultWPool;
    }

    public String GetResultLPool() {
        return _ResultLPool;
    }

    public void SetResultLPool(String _ResultLPool) {
        this._ResultLPool = _ResultLPool;
    }

    public Integer GetMidx() {
        return _Midx;
    }

    public void SetMidx(Integer _Midx) {
        this._Midx = _Midx;
    }

    /**
     * These accessors sit at the end of the class, but the profile image is the second value in
     * Parcel order, right after the nickname.
     */
    public String GetProfileImg() {
        return _ProfileImg;
    }

    public void SetProfileImg(String _ProfileImg) {
        this._ProfileImg = _ProfileImg;
    }
}
