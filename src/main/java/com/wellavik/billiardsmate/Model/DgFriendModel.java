/*
 * Holds one friend entry built from a uParam, or rebuilt from a Parcel. It carries three Integer
 * indexes (MfIdx, MIdx, FIdx), status and use strings, a nickname, and code fields that each pair
 * with an Nm field (SiCode, GuCode, DongCode, Carom3, Carom4, Pool). The uParam constructor reads
 * each value by key through DgModel's lookups. writeToParcel and the Parcel constructor share a
 * fixed layout after the DgModel part, and CREATOR is the entry point Android uses to rebuild an
 * instance.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgFriendModel extends DgModel implements Parcelable {

    /**
     * The keys are read after super(param), so GetInteger and GetString see the given uParam.
     */
    public DgFriendModel(uParam param) {
        super(param);

        SetMfIdx(GetInteger("mfIdx"));
        SetStatus(GetString("status"));
        SetUseYn(GetString("useYn"));
        SetNickName(GetString("nickName"));
        SetSiCode(GetString("siCode"));
        SetSiCodeNm(GetString("siCodeNm"));
        SetGuCode(GetString("guCode"));
        SetGuCodeNm(GetString("guCodeNm"));
        SetDongCode(GetString("dongCode"));
        SetDongCodeNm(GetString("dongCodeNm"));
        SetCarom3(GetString("carom3"));
        SetCarom3Nm(GetString("carom3Nm"));
        SetCarom4(GetString("carom4"));
        SetCarom4Nm(GetString("carom4Nm"));
        SetPool(GetString("pool"));
        SetPoolNm(GetString("poolNm"));
        // These last two keys are spelled in lowercase, "midx" and "fidx", unlike the other keys
        // and the setter names. The lookup uses them exactly as written, so the data must use the
        // same spelling.
        SetMIdx(GetInteger("midx"));
        SetFIdx(GetInteger("fidx"));
    }

    private Integer _MfIdx;
    public Integer GetMfIdx() {
        return _MfIdx;
    }
    public void SetMfIdx(Integer mfIdx) {
        this._MfIdx = mfIdx;
    }

    private String _Status;
    public String GetStatus() {
        return _Status;
    }
    public void SetStatus(String status) {
        this._Status = status;
    }

    private String _UseYn;
    public String GetUseYn() {
        return _UseYn;
    }
    public void SetUseYn(String useYn) {
        this._UseYn = useYn;
    }

    private String _NickName;
    public String GetNickName() {
        return _NickName;
    }
    public void SetNickName(String nickName) {
        this._NickName = nickName;
    }

    private String _SiCode;
    public String GetSiCode() {
        return _SiCode;
    }
    public void SetSiCode(String siCode) {
        _SiCode = siCode;
    }

    private String _SiCodeNm;
    public String GetSiCodeNm() {
        return _SiCodeNm;
    }
    public void SetSiCodeNm(String siCodeNm) {
        this._SiCodeNm = siCodeNm;
    }

    private String _GuCode;
    public String GetGuCode() {
        return _GuCode;
    }
    public void SetGuCode(String guCode) {
        this._GuCode = guCode;
    }

    private String _GuCodeNm;
    public String GetGuCodeNm() {
        return _GuCodeNm;
    }
    public void SetGuCodeNm(String guCodeNm) {
        this._GuCodeNm = guCodeNm;
    }

    private String _DongCode;
    public String GetDongCode() {
        return _DongCode;
    }
    public void SetDongCode(String dongCode) {
        this._DongCode = dongCode;
    }

    private String _DongCodeNm;
    public String GetDongCodeNm() {
        return _DongCodeNm;
    }
    public void SetDongCodeNm(String dongCodeNm) {
        this._DongCodeNm = dongCodeNm;
    }

    private String _Carom3;
    public String GetCarom3() {
        return _Carom3;
    }
    public void SetCarom3(String carom3) {
        this._Carom3 = carom3;
    }

    private String _Carom3Nm;
    public String GetCarom3Nm() {
        return _Carom3Nm;
    }
    public void SetCarom3Nm(String carom3Nm) {
        this._Carom3Nm = carom3Nm;
    }

    private String _Carom4;
    public String GetCarom4() {
        return _Carom4;
    }
    public void SetCarom4(String carom4) {
        this._Carom4 = carom4;
    }

    private String _Carom4Nm;
    public String GetCarom4Nm() {
        return _Carom4Nm;
    }
    public void SetCarom4Nm(String carom4Nm) {
        this._Carom4Nm = carom4Nm;
    }

    private String _Pool;
    public String GetPool() {
        return _Pool;
    }
    public void SetPool(String pool) {
        this._Pool = pool;
    }

    private String _PoolNm;
    public String GetPoolNm() {
        return _PoolNm;
    }
    public void SetPoolNm(String poolNm) {
        this._PoolNm = poolNm;
    }

    private Integer _MIdx;
    public Integer GetMIdx() {
        return _MIdx;
    }
    public void SetMIdx(Integer mIdx) {
        this._MIdx = mIdx;
    }

    private Integer _FIdx;
    public Integer GetFIdx() {
        return _FIdx;
    }
    public void SetFIdx(Integer fIdx) {
        this._FIdx = fIdx;
    }

    @Override
    public uParam GetParam() {
        return null;
    }


    /**
     * Reads back exactly what writeToParcel wrote: a flagged MfIdx, fifteen strings in setter
     * order, then flagged MIdx and FIdx. A flag byte of 0 restores null; any other value is
     * followed by the int.
     */
    protected DgFriendModel(Parcel in) {
        super(in);
        if (in.readByte() == 0) {
            this.SetMfIdx(null);
        } else {
            this.SetMfIdx(in.readInt());
        }
        this.SetStatus(in.readString());
        this.SetUseYn(in.readString());
        this.SetNickName(in.readString());
        this.SetSiCode(in.readString());
        this.SetSiCodeNm(in.readString());
        this.SetGuCode(in.readString());
        this.SetGuCodeNm(in.readString());
        this.SetDongCode(in.readString());
        this.SetDongCodeNm(in.readString());
        this.SetCarom3(in.readString());
        this.SetCarom3Nm(in.readString());
        this.SetCarom4(in.readString());
        this.SetCarom4Nm(in.readString());
        this.SetPool(in.readString());
        this.SetPoolNm(in.readString());

        // MIdx and FIdx come after PoolNm, so their flag bytes are read only once all fifteen
        // strings have been consumed.
        if (in.readByte() == 0) {
            this.SetMIdx(null);
        } else {
            this.SetMIdx(in.readInt());
        }

        if (in.readByte() == 0) {
            this.SetFIdx(null);
        } else {
            this.SetFIdx(in.readInt());
        }
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The DgModel part goes first, matching super(in) on the reading side. For example, with MfIdx
     * 12, MIdx null and FIdx 5, the layout is byte 1 and int 12, the fifteen strings, byte 0, then
     * byte 1 and int 5.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag byte keeps a null Integer from being unboxed into writeInt, which would throw a
        // NullPointerException.
        if (this.GetMfIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetMfIdx());
        }
        // Strings go through writeString, which records null itself, so they need no flag. Their
        // order here must stay in step with the reads in the Parcel constructor.
        dest.writeString(this.GetStatus());
        dest.writeString(this.GetUseYn());
        dest.writeString(this.GetNickName());
        dest.writeString(this.GetSiCode());
        dest.writeString(this.GetSiCodeNm());
        dest.writeString(this.GetGuCode());
        dest.writeString(this.GetGuCodeNm());
        dest.writeString(this.GetDongCode());
        dest.writeString(this.GetDongCodeNm());
        dest.writeString(this.GetCarom3());
        dest.writeString(this.GetCarom3Nm());
        dest.writeString(this.GetCarom4());
        dest.writeString(this.GetCarom4Nm());
        dest.writeString(this.GetPool());
        dest.writeString(this.GetPoolNm());

        if (this.GetMIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetMIdx());
        }

        if (this.GetFIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.GetFIdx());
        }
    }

    /**
     * createFromParcel routes through the protected Parcel constructor, and newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final Creator<DgFriendModel> CREATOR = new Creator<DgFriendModel>() {
        @Override
        public DgFriendModel createFromParcel(Parcel in) {
            return new DgFriendModel(in);
        }

        @Override
        public DgFriendModel[] newArray(int size) {
            return new DgFriendModel[size];
        }
    };
}
