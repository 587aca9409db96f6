/*
 * Holds one comment record with four nullable indexes (EcIdx, EcPidx, MIdx and EIdx), a nickname,
 * the content both as received and URL-decoded, and a registration time string. It is built only
 * from a uParam, after the DgModel base has taken the param, or rebuilt from a Parcel; there is no
 * no-argument constructor. Parcel reads and writes must follow one order: base data, the three
 * flagged indexes, the four strings, then the flagged EIdx.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DgEventCommentModel extends DgModel implements Parcelable
{//-------------------------------------------------------------------------------------------------

    //region > propertys

    private Integer _EcIdx;

    public Integer GetEcIdx() {
        return _EcIdx;
    }

    public void SetEcIdx(Integer value) {
        _EcIdx = value;
    }

    private Integer _EcPidx;

    public Integer GetEcPidx() {
        return _EcPidx;
    }

    public void SetEcPidx(Integer value) {
        _EcPidx = value;
    }

    private Integer _MIdx;

    public Integer GetMIdx() {
        return _MIdx;
    }

    public void SetMIdx(Integer value) {
        _MIdx = value;
    }

    private String _NickName;

    public String GetNickName() {
        return _NickName;
    }

    public void SetNickName(String value) {
        _NickName = value;
    }

    private String _Content;

    public String GetContent() {
        return _Content;
    }

    public void SetContent(String value) {
        _Content = value;
    }

    private String _ContentEncode;

    public String GetContentEncode() {
        return _ContentEncode;
    }
    /**
     * Stores the UTF-8 URL-decoded form, so "hi%21+there" becomes "hi! there". If decoding throws
     * UnsupportedEncodingException, the stack trace is printed and the old value stays.
     */
    public void SetContentEncode(String value)
    {
        try {
            _ContentEncode = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String _RegDt;

    public String GetRegDt() {
        return _RegDt;
    }
    public void SetRegDt(String value)
    {
        _RegDt = value;
    }

    private Integer _EIdx;

    public Integer GetEIdx() {
        return _EIdx;
    }

    public void SetEIdx(Integer value) {
        this._EIdx = value;
    }

    //endregion

    //region > constructor

    public DgEventCommentModel(uParam param)
    {
        super(param);

        // Every key is read after the base constructor has taken the param; content is kept as
        // received, while contentEncode is decoded by its setter.
        SetEcIdx(GetInteger("ecIdx"));
        SetEcPidx(GetInteger("ecPidx"));
        SetMIdx(GetInteger("midx"));
        SetNickName(GetString("nickName"));
        SetContent(GetString("content"));
        SetContentEncode(GetString("contentEncode"));
        SetRegDt(GetString("regDt"));
        SetEIdx(GetInteger("eidx"));
    }

    //endregion

    //region > Override

    //region > toParam

    @Override
    public uParam GetParam()
    {
        return null;
    }

    //endregion

    //region <Parcelable>

    protected DgEventCommentModel(Parcel in) {
        super(in);

        // Each nullable index is preceded by a flag byte, with 0 meaning null and no int after it;
        // the three flags here are read in the order EcIdx, EcPidx, MIdx.
        if (in.readByte () == 0) {SetEcIdx(null);}
        else {SetEcIdx(in.readInt());}

        if (in.readByte () == 0) {SetEcPidx(null);}
        else {SetEcPidx(in.readInt());}

        if (in.readByte () == 0) {SetMIdx(null);}
        else {SetMIdx(in.readInt());}

        SetNickName(in.readString());
        SetContent(in.readString());
        // The text was already decoded before parcelling, so it goes straight into the field.
        _ContentEncode = in.readString();
        SetRegDt(in.readString());

        // EIdx comes last, after the four strings, matching the final write in writeToParcel.
        if (in.readByte () == 0) {SetEIdx(null);}
        else {SetEIdx(in.readInt());}
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // EcIdx 5 writes byte 1 and then int 5, while null writes only byte 0. Moving any write
        // here without the same change in the Parcel constructor would shift every later read.
        if(GetEcIdx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetEcIdx ());
        }

        if(GetEcPidx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetEcPidx ());
        }

        if(GetMIdx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetMIdx ());
        }

        dest.writeString(GetNickName());
        dest.writeString(GetContent());
        dest.writeString(GetContentEncode());
        dest.writeString(GetRegDt());

        // This last flag and int mirror the final read in the Parcel constructor, so nothing may
        // be appended after it on one side only.
        if(GetEIdx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetEIdx ());
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Lets Android rebuild this model from a Parcel through the protected constructor, and create
     * typed arrays of a given size.
     */
    public static final Parcelable.Creator<DgEventCommentModel> CREATOR = new Parcelable.Creator<DgEventCommentModel>() {
        @Override
        public DgEventCommentModel createFromParcel(Parcel in) {
            return new DgEventCommentModel(in);
        }

        @Override
        public DgEventCommentModel[] newArray(int size) {
            return new DgEventCommentModel[size];
        }
    };

    //endregion

    //endregion
}
