/*
 * Holds banner data: two nullable integer indexes plus kind code, title, image, link and a date
 * range, all kept as strings. It is filled from a uParam by key and passed between components as a
 * Parcelable. The parcel constructor and writeToParcel must read and write the same fields in the
 * same order, after the parent's own state.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgBannerModel extends DgModel implements Parcelable
{
    // region[Variables]
    private Integer _Idx;
    private String _KindCd;
    private String _BannerTitle;
    private String _BannerImg;
    private String _LinkUrl;
    /**
     * Dates stay as the raw strings they were given, and no parsing or range check happens here.
     */
    private String _DateFrom;
    private String _DateEnd;
    private Integer _bhIdx;
    // endregion

    // region[Constructor]
    public DgBannerModel(uParam param)
    {
        super(param);

        SetIdx(GetInteger("idx"));
        SetKindCd(GetString("kindCd"));
        SetBannerTitle(GetString("bannerTitle"));
        SetBannerImg(GetString("bannerImg"));
        SetLinkUrl(GetString("linkUrl"));
        SetDateFrom(GetString("dateFrom"));
        SetDateEnd(GetString("dateEnd"));
        SetBhIdx(GetInteger("bhIdx"));
    }
    //endregion

    // region[Parcelable]
    protected DgBannerModel(Parcel in)
    {
        super(in);
        // Each nullable Integer is stored as a flag byte followed by an int, written only when the
        // flag is 1. An idx of 7 is written as 1 then 7, while a null idx is a lone 0, so the
        // reader must check the flag before reading the int.
        if (in.readByte() == 0)
        {
            SetIdx(null);
        }
        else
        {
            SetIdx(in.readInt());
        }
        // The six strings follow in field order, and writeString and readString carry null
        // themselves, so they need no flag.
        SetKindCd(in.readString());
        SetBannerTitle(in.readString());
        SetBannerImg(in.readString());
        SetLinkUrl(in.readString());
        SetDateFrom(in.readString());
        SetDateEnd(in.readString());
        // bhIdx uses the same flag scheme and comes last in the parcel.
        if (in.readByte() == 0)
        {
            SetBhIdx(null);
        }
        else
        {
            SetBhIdx(in.readInt());
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent fields go first, matching super(in) in the reading constructor.
        super.writeToParcel(dest, flags);
        // Each Integer is checked for null before writeInt, because unboxing a null would throw.
        if (GetIdx() == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(GetIdx());
        }
        dest.writeString(GetKindCd());
        dest.writeString(GetBannerTitle());
        dest.writeString(GetBannerImg());
        dest.writeString(GetLinkUrl());
        dest.writeString(GetDateFrom());
        dest.writeString(GetDateEnd());
        if (GetBhIdx() == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(GetBhIdx());
        }
    }

    public static final Creator<DgBannerModel> CREATOR = new Creator<DgBannerModel>()
    {
        @Override
        public DgBannerModel createFromParcel(Parcel in)
        {
            // Parcel uses CREATOR to rebuild the object, and it simply defers to the protected
            // parcel constructor.
            return new DgBannerModel(in);
        }

        @Override
        public DgBannerModel[] newArray(int size)
        {
            return new DgBannerModel[size];
        }
    };
    //endregion

    // region[Getter/Setter]
    public Integer GetIdx()
    {
        return _Idx;
    }

    public void SetIdx(Integer idx)
    {
        _Idx = idx;
    }

    public String GetKindCd()
    {
        return _KindCd;
    }

    public void SetKindCd(String kindCd)
    {
        this._KindCd = kindCd;
    }

    public String GetBannerTitle()
    {
        return _BannerTitle;
    }

    public void SetBannerTitle(String bannerTitle)
    {
        this._BannerTitle = bannerTitle;
    }

    public String GetBannerImg()
    {
        return _BannerImg;
    }

    public void SetBannerImg(String bannerImg)
    {
        this._BannerImg = bannerImg;
    }

    public String GetLinkUrl()
    {
        return _LinkUrl;
    }

    public void SetLinkUrl(String linkUrl)
    {
        this._LinkUrl = linkUrl;
    }

    public String GetDateFrom()
    {
        return _DateFrom;
    }

    public void SetDateFrom(String dateFrom)
    {
        this._DateFrom = dateFrom;
    }

    public String GetDateEnd()
    {
        return _DateEnd;
    }

    public void SetDateEnd(String dateEnd)
    {
        this._DateEnd = dateEnd;
    }

    public Integer GetBhIdx()
    {
        return _bhIdx;
    }

    public void SetBhIdx(Integer bhIdx)
    {
        this._bhIdx = bhIdx;
    }
    @Override
    public uParam GetParam()
    {
        return null;
    }


    // endregion

}
