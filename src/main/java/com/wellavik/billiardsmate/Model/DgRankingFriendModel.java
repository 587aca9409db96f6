/*
 * Carries one flat record of twenty-eight values: seven nullable Integers and twenty-one Strings.
 * It is built either from a uParam through key lookups or from a Parcel when Android rebuilds it
 * after a transfer. Both constructors hand the source to DgModel first and then fill the fields
 * declared here. The Parcel constructor must mirror writeToParcel field for field. Strings are
 * written directly, and each Integer is preceded by a presence byte so that null is kept. The
 * remaining methods are plain get/set pairs over the fields.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

/**
 * Objects are made either from a uParam or, through CREATOR, from a Parcel. The base class
 * receives the source first in both constructors, so its state is in place before these fields are
 * set.
 */
public class DgRankingFriendModel extends DgModel
        implements Parcelable {

    private String _NickName;
    private String _ProfileImg;
    private String _SiCode;
    /**
     * Each code field (_SiCode, _GuCode, _DongCode) has a matching Nm field read from its own key.
     * Nothing here keeps a code and its Nm value consistent.
     */
    private String _GuCode;
    private String _DongCode;
    private String _SiCodeNm;
    private String _GuCodeNm;
    private String _DongCodeNm;
    private String _AddresNm;
    /**
     * The seven Integer fields, from _RankNo through _fIdx, may be null after either constructor,
     * so unboxing them needs a null check first.
     */
    private Integer _RankNo;
    private Integer _RankBno;
    /**
     * _Average is kept as text. No numeric parsing or formatting happens here, so it holds exactly
     * what the source supplied.
     */
    private String _Average;
    private String _AverageNm;
    private Integer _ResultWin;
    private Integer _ResultLose;
    private Integer _MIdx;
    private Integer _MfIdx;
    private Integer _fIdx;
    private String _Sex;
    private String _FriendYn;
    private String _Event;
    private String _EventNm;
    /**
     * The three rno values and the three Nm values that follow are plain Strings, passed through
     * unchanged in both directions.
     */
    private String _rnoCarom3;
    private String _rnoCarom4;
    private String _rnoPool;
    private String _carom3Nm;
    private String _carom4Nm;
    private String _poolNm;

    /**
     * Reads in the same sequence writeToParcel writes: nine Strings, two Integers, two Strings,
     * five Integers, then ten Strings. Changing that sequence on only one side misaligns every
     * following read. super(in) is called first because the base class wrote its data first.
     */
    protected DgRankingFriendModel(Parcel in) {
        super(in);
        _NickName = in.readString();
        _ProfileImg = in.readString();
        _SiCode = in.readString();
        _GuCode = in.readString();
        _DongCode = in.readString();
        _SiCodeNm = in.readString();
        _GuCodeNm = in.readString();
        _DongCodeNm = in.readString();
        _AddresNm = in.readString();
        // Flag 0 means the writer had null and emitted no int, so no readInt happens. Any other
        // value means an int follows.
        byte tmpRankNo = in.readByte();
        _RankNo = tmpRankNo == 0 ? null : in.readInt();
        byte tmpRankBno = in.readByte();
        _RankBno = tmpRankBno == 0 ? null : in.readInt();
        _Average = in.readString();
        _AverageNm = in.readString();
        byte tmpResultWin = in.readByte();
        _ResultWin = tmpResultWin == 0 ? null : in.readInt();
        byte tmpResultLose = in.readByte();
        _ResultLose = tmpResultLose == 0 ? null : in.readInt();
        byte tmpMIdx = in.readByte();
        _MIdx = tmpMIdx == 0 ? null : in.readInt();
        byte tmpMfIdx = in.readByte();
        _MfIdx = tmpMfIdx == 0 ? null : in.readInt();
        byte tmpfIdx = in.readByte();
        _fIdx = tmpfIdx == 0 ? null : in.readInt();
        _Sex = in.readString();
        _FriendYn = in.readString();
        _Event = in.readString();
        _EventNm = in.readString();
        _rnoCarom3 = in.readString();
        _rnoCarom4 = in.readString();
        _rnoPool = in.readString();
        _carom3Nm = in.readString();
        _carom4Nm = in.readString();
        _poolNm = in.readString();
    }

    /**
     * Nullable Integers become a flag byte plus value. _RankNo = 3 writes byte 1 then int 3, while
     * a null _ResultWin writes only byte 0, and the reader maps that back to null without
     * consuming an int. String fields use writeString, which carries null on its own.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(_NickName);
        dest.writeString(_ProfileImg);
        dest.writeString(_SiCode);
        dest.writeString(_GuCode);
        dest.writeString(_DongCode);
        dest.writeString(_SiCodeNm);
        dest.writeString(_GuCodeNm);
        dest.writeString(_DongCodeNm);
        dest.writeString(_AddresNm);
        if (_RankNo == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_RankNo);
        }
        if (_RankBno == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_RankBno);
        }
        dest.writeString(_Average);
        dest.writeString(_AverageNm);
        if (_ResultWin == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_ResultWin);
        }
        if (_ResultLose == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_ResultLose);
        }
        // The three index fields _MIdx, _MfIdx and _fIdx are written back to back in this order.
        // The Parcel constructor reads them in the same order, so swapping any two here would swap
        // their values on the reading side.
        if (_MIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_MIdx);
        }
        if (_MfIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_MfIdx);
        }
        if (_fIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_fIdx);
        }
        dest.writeString(_Sex);
        dest.writeString(_FriendYn);
        dest.writeString(_Event);
        dest.writeString(_EventNm);
        dest.writeString(_rnoCarom3);
        dest.writeString(_rnoCarom4);
        dest.writeString(_rnoPool);
        dest.writeString(_carom3Nm);
        dest.writeString(_carom4Nm);
        dest.writeString(_poolNm);
    }

    /**
     * Returns 0 because none of the fields declared here is a file descriptor; they are only
     * Strings and Integers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name when unparcelling. createFromParcel calls the
     * protected Parcel constructor, and newArray only sizes an array of nulls.
     */
    public static final Creator<DgRankingFriendModel> CREATOR = new Creator<DgRankingFriendModel>() {
        @Override
        public DgRankingFriendModel createFromParcel(Parcel in) {
            return new DgRankingFriendModel(in);
        }

        @Override
        public DgRankingFriendModel[] newArray(int size) {
            return new DgRankingFriendModel[size];
        }
    };

    /**
     * Fills each field from an inherited GetInteger or GetString lookup with a fixed key. The keys
     * differ from the field names in places: "midx" feeds _MIdx and "fidx" feeds _fIdx, while
     * "mfIdx" keeps its inner capital. Renaming a field or setter therefore leaves the key it
     * reads unchanged.
     */
    public DgRankingFriendModel(uParam data) {

        super(data);
        SetNickName(GetString("nickName"));
        SetProfileImg(GetString("profileImg"));
        SetSiCode(GetString("siCode"));
        SetGuCode(GetString("guCode"));
        SetDongCode(GetString("dongCode"));
        SetSiCodeNm(GetString("siCodeNm"));
        SetGuCodeNm(GetString("guCodeNm"));
        SetDongCodeNm(GetString("dongCodeNm"));
        SetAddresNm(GetString("addresNm"));
        SetRankNo(GetInteger("rankNo"));
        SetRankBno(GetInteger("rankBno"));
        SetAverage(GetString("average"));
        SetAverageNm(GetString("averageNm"));
        SetResultWin(GetInteger("resultWin"));
        SetResultLose(GetInteger("resultLose"));
        SetMIdx(GetInteger("midx"));
        SetMfIdx(GetInteger("mfIdx"));
        SetFIdx(GetInteger("fidx"));

        // These lookups write separate fields, so their order relative to each other and to the
        // Integer lookups above does not affect the result.
        SetSex(GetString("sex"));
        SetFriendYn(GetString("friendYn"));
        SetEvent(GetString("event"));
        SetEventNm(GetString("eventNm"));
        SetRnoCarom3(GetString("rnoCarom3"));
        SetRnoCarom4(GetString("rnoCarom4"));
        SetRnoPool(GetString("rnoPool"));
        SetCarom3Nm(GetString("carom3Nm"));
        SetCarom4Nm(GetString("carom4Nm"));
        SetPoolNm(GetString("poolNm"));

    }

    public String GetNickName() {
        return _NickName;
    }

    public void SetNickName(String _NickName) {
        this._NickName = _NickName;
    }

    public String GetProfileImg() {
        return _ProfileImg;
    }

    public void SetProfileImg(String _ProfileImg) {
        this._ProfileImg = _ProfileImg;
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

    public String GetSiCodeNm() {
        return _SiCodeNm;
    }

    public void SetSiCodeNm(String _SiCodeNm) {
        this._SiCodeNm = _SiCodeNm;
    }

    public String GetGuCodeNm() {
        return _GuCodeNm;
    }

    public void SetGuCodeNm(String _GuCodeNm) {
        this._GuCodeNm = _GuCodeNm;
    }

    public String GetDongCodeNm() {
        return _DongCodeNm;
    }

    public void SetDongCodeNm(String _DongCodeNm) {
        this._DongCodeNm = _DongCodeNm;
    }

    public String GetAddresNm() {
        return _AddresNm;
    }

    public void SetAddresNm(String _AddresNm) {
        this._AddresNm = _AddresNm;
    }

    public Integer GetRankNo() {
        return _RankNo;
    }

    public void SetRankNo(Integer _RankNo) {
        this._RankNo = _RankNo;
    }

    public Integer GetRankBno() {
        return _RankBno;
    }

    public void SetRankBno(Integer _RankBno) {
        this._RankBno = _RankBno;
    }

    public String GetAverage() {
        return _Average;
    }

    public void SetAverage(String _Average) {
        this._Average = _Average;
    }

    public String GetAverageNm() {
        return _AverageNm;
    }

    public void SetAverageNm(String _AverageNm) {
        this._AverageNm = _AverageNm;
    }

    public Integer GetResultWin() {
        return _ResultWin;
    }

    public void SetResultWin(Integer _ResultWin) {
        this._ResultWin = _ResultWin;
    }

    public Integer GetResultLose() {
        return _ResultLose;
    }

    public void SetResultLose(Integer _ResultLose) {
        this._ResultLose = _ResultLose;
    }

    public Integer GetMIdx() {
        return _MIdx;
    }

    public void SetMIdx(Integer _MIdx) {
        this._MIdx = _MIdx;
    }

    public Integer GetMfIdx() {
        return _MfIdx;
    }

    public void SetMfIdx(Integer _MfIdx) {
        this._MfIdx = _MfIdx;
    }

    /**
     * GetFIdx and SetFIdx work on the field _fIdx; in the uParam constructor it is filled from the
     * key "fidx".
     */
    public Integer GetFIdx() {
        return _fIdx;
    }

    public void SetFIdx(Integer _fIdx) {
        this._fIdx = _fIdx;
    }

    public String GetSex() {
        return _Sex;
    }

    public void SetSex(String _Sex) {
        this._Sex = _Sex;
    }

    public String GetFriendYn() {
        return _FriendYn;
    }

    public void SetFriendYn(String _FriendYn) {
        this._FriendYn = _FriendYn;
    }

    public String GetEvent() {
        return _Event;
    }

    public void SetEvent(String _Event) {
        this._Event = _Event;
    }

    public String GetEventNm() {
        return _EventNm;
    }

    public void SetEventNm(String _EventNm) {
        this._EventNm = _EventNm;
    }

    public String GetRnoCarom3() {
        return _rnoCarom3;
    }

    public void SetRnoCarom3(String _rnoCarom3) {
        this._rnoCarom3 = _rnoCarom3;
    }

    public String GetRnoCarom4() {
        return _rnoCarom4;
    }

    public void SetRnoCarom4(String _rnoCarom4) {
        this._rnoCarom4 = _rnoCarom4;
    }

    public String GetRnoPool() {
        return _rnoPool;
    }

    public void SetRnoPool(String _rnoPool) {
        this._rnoPool = _rnoPool;
    }

    public String GetCarom3Nm() {
        return _carom3Nm;
    }

    public void SetCarom3Nm(String _carom3Nm) {
        this._carom3Nm = _carom3Nm;
    }

    public String GetCarom4Nm() {
        return _carom4Nm;
    }

    public void SetCarom4Nm(String _carom4Nm) {
        this._carom4Nm = _carom4Nm;
    }

    public String GetPoolNm() {
        return _poolNm;
    }

    public void SetPoolNm(String _poolNm) {
        this._poolNm = _poolNm;
    }

    /**
     * This override returns null rather than a uParam, so a caller that uses the result must
     * handle null.
     */
    @Override
    public uParam GetParam() {
        return null;
    }

}
