/*
 * Holds one comment record (GcIdx, a nickname, the content both as received and URL-decoded, a
 * registration time string and GIdx), built from a uParam and carried between Android components
 * as a Parcel. The uParam constructor passes the param to the DgModel base and then reads six
 * keys, and SetContentEncode decodes contentEncode as it is stored. The Parcel constructor reads
 * back exactly what writeToParcel writes, in the same order: base data first, then a flag byte
 * before each nullable index.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DgCommentModel extends DgModel implements Parcelable
{//-------------------------------------------------------------------------------------------------

    //region > propertys

    private Integer _GcIdx;

    public Integer GetGcIdx() {
        return _GcIdx;
    }
    public void SetGcIdx(Integer value) {
        _GcIdx = value;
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
     * Decodes the value as UTF-8 URL-encoded text, so "a%20b+c" becomes "a b c". If the charset is
     * rejected, the stack trace is printed and the field keeps its previous value.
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

    private Integer _GIdx;

    public Integer GetGIdx() {
        return _GIdx;
    }
    public void SetGIdx(Integer value) {
        _GIdx = value;
    }

    //endregion

    //region > constructor

    public DgCommentModel(uParam param)
    {
        super(param);

        // The content is kept as received, while contentEncode passes through the decoding setter,
        // so the two fields can differ for the same comment.
        SetGcIdx(GetInteger("gcIdx"));
        SetNickName(GetString("nickName"));
        SetContent(GetString("content"));
        SetContentEncode(GetString("contentEncode"));
        SetRegDt(GetString("regDt"));
        SetGIdx(GetInteger("gidx"));
    }

    public DgCommentModel()
    {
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

    protected DgCommentModel(Parcel in)
    {
        super(in);

        // Flag byte 0 means GcIdx was null and no int follows; any other flag means an int is read
        // next.
        if (in.readByte () == 0) {SetGcIdx(null);}
        else {SetGcIdx(in.readInt());}

        SetNickName(in.readString());
        SetContent(in.readString());
        // The parcel carries the already-decoded text, so it is stored as is without decoding again.
        _ContentEncode = in.readString();
        SetRegDt(in.readString());

        if (in.readByte () == 0) {SetGIdx(null);}
        else {SetGIdx(in.readInt());}
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // A null GcIdx writes only byte 0, while 12 writes byte 1 and then int 12; the Parcel
        // constructor reads these back in this order.
        if(GetGcIdx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetGcIdx ());
        }

        dest.writeString(GetNickName());
        dest.writeString(GetContent());
        dest.writeString(GetContentEncode());
        dest.writeString(GetRegDt());

        // GIdx is written last, after the four strings, which matches the final read in the Parcel
        // constructor.
        if(GetGIdx() == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetGIdx ());
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<DgCommentModel> CREATOR = new Creator<DgCommentModel>()
    {
        @Override
        public DgCommentModel createFromParcel(Parcel in)
        {
            return new DgCommentModel(in);
        }

        @Override
        public DgCommentModel[] newArray(int size)
        {
            return new DgCommentModel[size];
        }
    };

    //endregion

    //endregion
}
