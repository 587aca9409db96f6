/*
 * Carries one flat record of seventeen values: eight nullable Integers and nine Strings. It is
 * built either from a uParam through key lookups or from a Parcel when Android rebuilds it after a
 * transfer. Both constructors hand the source to DgModel first and then fill the fields declared
 * here. The Parcel constructor must read in exactly the order writeToParcel writes. Nullable
 * Integers are framed with a presence byte so that null survives the round trip, while Strings
 * rely on Parcel's own null handling. The rest is plain get/set pairs over the same fields.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

/**
 * Instances come from the uParam constructor for incoming key/value data, or from CREATOR when a
 * Parcel is read back. In both cases the base class takes the source before any field here is
 * assigned.
 */
public class DgQPointHistoryModel extends DgModel
        implements Parcelable {

    /**
     * Integer fields stay null when the source gives no value or the parcel flag byte is 0, so
     * auto-unboxing one without a null check throws NullPointerException.
     */
    private Integer _PaIdx;
    private Integer _PiIdx;
    private String _Sort;
    private Integer _Point;
    private String _Content;
    private String _UseYn;
    private Integer _PoIdx;
    private String _MethodName;
    private Integer _Price;
    private String _Unit;
    private String _CardAuthNo;
    private Integer _BhIdx;
    private String _BhName;

    private String _RegDt;
    private String _RegId;
    private Integer _Gidx;
    private Integer _Midx;

    /**
     * Reads fields in the same sequence writeToParcel writes them. Adding, dropping or reordering
     * a field on only one side shifts every later read and corrupts the object. super(in) runs
     * first because the base class wrote its data ahead of these fields.
     */
    protected DgQPointHistoryModel(Parcel in) {
        super(in);
        // A flag of 0 means the writer had null and wrote no int, so readInt is skipped. Any other
        // byte means an int follows.
        byte tmpPaIdx = in.readByte();
        _PaIdx = tmpPaIdx == 0 ? null : in.readInt();
        byte tmpPiIdx = in.readByte();
        _PiIdx = tmpPiIdx == 0 ? null : in.readInt();
        _Sort = in.readString();
        byte tmpPoint = in.readByte();
        _Point = tmpPoint == 0 ? null : in.readInt();
        _Content = in.readString();
        _UseYn = in.readString();
        byte tmpPoIdx = in.readByte();
        _PoIdx = tmpPoIdx == 0 ? null : in.readInt();
        _MethodName = in.readString();
        byte tmpPrice = in.readByte();
        _Price = tmpPrice == 0 ? null : in.readInt();
        _Unit = in.readString();
        _CardAuthNo = in.readString();
        byte tmpBhIdx = in.readByte();
        _BhIdx = tmpBhIdx == 0 ? null : in.readInt();
        _BhName = in.readString();
        _RegDt = in.readString();
        _RegId = in.readString();
        byte tmpGidx = in.readByte();
        _Gidx = tmpGidx == 0 ? null : in.readInt();
        byte tmpMidx = in.readByte();
        _Midx = tmpMidx == 0 ? null : in.readInt();
    }

    /**
     * Each nullable Integer goes out as a flag byte plus value. _PaIdx = 12 writes byte 1 and then
     * int 12, while a null _PaIdx writes only byte 0, which the Parcel constructor turns back into
     * null. Strings go straight through writeString, which encodes null itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (_PaIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_PaIdx);
        }
        if (_PiIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_PiIdx);
        }
        dest.writeString(_Sort);
        if (_Point == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_Point);
        }
        dest.writeString(_Content);
        dest.writeString(_UseYn);
        if (_PoIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_PoIdx);
        }
        dest.writeString(_MethodName);
        if (_Price == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_Price);
        }
        dest.writeString(_Unit);
        dest.writeString(_CardAuthNo);
        if (_BhIdx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_BhIdx);
        }
        dest.writeString(_BhName);
        dest.writeString(_RegDt);
        dest.writeString(_RegId);
        if (_Gidx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_Gidx);
        }
        if (_Midx == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(_Midx);
        }
    }

    /**
     * Returns 0 because none of the fields declared here holds a file descriptor; they are all
     * Strings and Integers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel the class. createFromParcel delegates to
     * the protected Parcel constructor, and newArray only allocates an array of the requested size
     * filled with nulls.
     */
    public static final Creator<DgQPointHistoryModel> CREATOR = new Creator<DgQPointHistoryModel>() {
        @Override
        public DgQPointHistoryModel createFromParcel(Parcel in) {
            return new DgQPointHistoryModel(in);
        }

        @Override
        public DgQPointHistoryModel[] newArray(int size) {
            return new DgQPointHistoryModel[size];
        }
    };

    /**
     * Each field is filled by an inherited GetInteger or GetString lookup with a fixed key, such
     * as "paIdx" for _PaIdx and "gidx" for _Gidx. Renaming a field does not change the key it
     * reads. The setters are independent, so their order does not matter.
     */
    public DgQPointHistoryModel(uParam data) {

        super(data);
        SetPaIdx(GetInteger("paIdx"));
        SetPiIdx(GetInteger("piIdx"));
        SetSort(GetString("sort"));
        SetPoint(GetInteger("point"));
        SetContent(GetString("content"));
        SetUseYn(GetString("useYn"));
        SetPoIdx(GetInteger("poIdx"));
        SetMethodName(GetString("methodName"));
        SetPrice(GetInteger("price"));
        SetUnit(GetString("unit"));
        SetCardAuthNo(GetString("cardAuthNo"));
        SetBhIdx(GetInteger("bhIdx"));
        SetBhName(GetString("bhName"));
        SetRegDt(GetString("regDt"));
        SetRegId(GetString("regId"));
        SetGidx(GetInteger("gidx"));
        SetMidx(GetInteger("midx"));
    }

    public Integer GetPaIdx() {
        return _PaIdx;
    }

    public void SetPaIdx(Integer _PaIdx) {
        this._PaIdx = _PaIdx;
    }

    public Integer GetPiIdx() {
        return _PiIdx;
    }

    public void SetPiIdx(Integer _PiIdx) {
        this._PiIdx = _PiIdx;
    }

    public String GetSort() {
        return _Sort;
    }

    public void SetSort(String _Sort) {
        this._Sort = _Sort;
    }

    public Integer GetPoint() {
        return _Point;
    }

    public void SetPoint(Integer _Point) {
        this._Point = _Point;
    }

    public String GetContent() {
        return _Content;
    }

    public void SetContent(String _Content) {
        this._Content = _Content;
    }

    public String GetUseYn() {
        return _UseYn;
    }

    public void SetUseYn(String _UseYn) {
        this._UseYn = _UseYn;
    }

    public Integer GetPoIdx() {
        return _PoIdx;
    }

    public void SetPoIdx(Integer _PoIdx) {
        this._PoIdx = _PoIdx;
    }

    public String GetMethodName() {
        return _MethodName;
    }

    public void SetMethodName(String _MethodName) {
        this._MethodName = _MethodName;
    }

    public Integer GetPrice() {
        return _Price;
    }

    public void SetPrice(Integer _Price) {
        this._Price = _Price;
    }

    public String GetUnit() {
        return _Unit;
    }

    public void SetUnit(String _Unit) {
        this._Unit = _Unit;
    }

    public String GetCardAuthNo() {
        return _CardAuthNo;
    }

    public void SetCardAuthNo(String _CardAuthNo) {
        this._CardAuthNo = _CardAuthNo;
    }

    public Integer GetBhIdx() {
        return _BhIdx;
    }

    public void SetBhIdx(Integer _BhIdx) {
        this._BhIdx = _BhIdx;
    }

    public String GetBhName() {
        return _BhName;
    }

    public void SetBhName(String _BhName) {
        this._BhName = _BhName;
    }

    public String GetRegDt() {
        return _RegDt;
    }

    public void SetRegDt(String _RegDt) {
        this._RegDt = _RegDt;
    }

    public String GetRegId() {
        return _RegId;
    }

    public void SetRegId(String _RegId) {
        this._RegId = _RegId;
    }

    public Integer GetGidx() {
        return _Gidx;
    }

    public void SetGidx(Integer _Gidx) {
        this._Gidx = _Gidx;
    }

    public Integer GetMidx() {
        return _Midx;
    }

    public void SetMidx(Integer _Midx) {
        this._Midx = _Midx;
    }

    /**
     * This override returns null instead of a uParam, so any caller that uses the result must
     * check for null first.
     */
    @Override
    public uParam GetParam() {
        return null;
    }
}
