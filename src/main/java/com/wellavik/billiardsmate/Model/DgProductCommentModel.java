/*
 * Holds one comment record as nullable fields, filled either from a uParam tree by key lookup or
 * back from an Android Parcel. The uParam constructor pulls each field through the inherited
 * GetInteger and GetString lookups, and the contentEncode text goes through a UTF-8 URL decode.
 * writeToParcel and the Parcel constructor must keep the same field order after the superclass
 * part, because a Parcel is read back by position. Each Integer is preceded by a presence byte, so
 * null survives the round trip.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DgProductCommentModel extends DgModel implements Parcelable {

    public DgProductCommentModel(uParam param){
        super(param);
        SetPcIdx(this.GetInteger("pcIdx"));
        SetMIdx(this.GetInteger("midx"));
        SetNickName(this.GetString("nickName"));
        SetContent(this.GetString("content"));
        // Goes through SetContentEncode, so the field holds the URL-decoded form, not the raw text
        // from the tree.
        SetContentEncode(this.GetString("contentEncode"));
        SetRegDt(this.GetString("regDt"));
        SetPNo(this.GetInteger("pNo"));
    }

    protected DgProductCommentModel(Parcel in) {
        super(in);
        // Presence byte from writeToParcel: 0 means the value was null and no int follows;
        // anything else means an int follows.
        if (in.readByte() == 0) {
            SetPcIdx(null);
        } else {
            SetPcIdx(in.readInt());
        }
        if (in.readByte() == 0) {
            SetMIdx(null);
        } else {
            SetMIdx(in.readInt());
        }
        SetNickName(in.readString());
        SetContent(in.readString());
        // Stored value is already decoded; decoding it again would alter or reject it
        _ContentEncode = in.readString();
        SetRegDt(in.readString());
        if (in.readByte() == 0) {
            SetPNo(null);
        } else {
            SetPNo(in.readInt());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Example: pcIdx null and midx 7 write the byte 0, then the byte 1 followed by the int 7.
        // The reader consumes them in the same order.
        if (GetPcIdx() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetPcIdx());
        }
        if (GetMIdx() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetMIdx());
        }
        dest.writeString(GetNickName());
        dest.writeString(GetContent());
        // Writes the already-decoded text, which the Parcel constructor assigns straight to the
        // field.
        dest.writeString(GetContentEncode());
        dest.writeString(GetRegDt());
        if (GetPNo() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(GetPNo());
        }
    }

    public static final Creator<DgProductCommentModel> CREATOR = new Creator<DgProductCommentModel>() {
        @Override
        public DgProductCommentModel createFromParcel(Parcel in) {
            return new DgProductCommentModel(in);
        }

        @Override
        public DgProductCommentModel[] newArray(int size) {
            return new DgProductCommentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private String _NickName;
    public String GetNickName() { return _NickName; }
    public void SetNickName(String value) { _NickName = value; }

    private String _Content;
    public String GetContent() { return _Content; }
    public void SetContent(String value) { _Content = value; }

    private String _ContentEncode;
    public String GetContentEncode() { return _ContentEncode; }
    /**
     * Decodes plus signs to spaces and %XX escapes as UTF-8 bytes, so 'a%20b+c' is stored as 'a b
     * c'. If UTF-8 were reported unsupported, the exception is printed and the field keeps its
     * previous value.
     */
    public void SetContentEncode(String value) {
        try {
            _ContentEncode = URLDecoder.decode(value,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String _RegDt;
    public String GetRegDt() { return _RegDt; }
    public void SetRegDt(String value) { _RegDt = value; }

    private Integer _PcIdx;
    public Integer GetPcIdx() { return _PcIdx; }
    public void SetPcIdx(Integer value) { _PcIdx = value; }

    private Integer _MIdx;
    public Integer GetMIdx() { return _MIdx; }
    public void SetMIdx(Integer value) { _MIdx = value; }

    private Integer _PNo;
    public Integer GetPNo() { return _PNo; }
    public void SetPNo(Integer value) { _PNo = value; }

    /**
     * Returns null instead of building a uParam tree, unlike DgProfileImageModel, which returns
     * its fileUrl.
     */
    @Override
    public uParam GetParam() {
        return null;
    }
}
