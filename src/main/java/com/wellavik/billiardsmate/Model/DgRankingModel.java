/*
 * Holds one ranking entry built from a uParam tree and passes it between Android components as a
 * Parcelable. The uParam constructor pulls sixteen values by key through the inherited GetString
 * and GetInteger helpers and stores each one through its setter. writeToParcel appends these
 * fields after the superclass's own data, and the Parcel constructor reads them back in exactly
 * that order after super(in), so the two lists must change together. Nullable Integer fields
 * travel as a presence byte plus an optional int, while strings rely on Parcel's own null
 * handling.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgRankingModel extends DgModel implements Parcelable
{
    private String _NickName;
    private String _ProfileImg;
    private String _SiCode;
    private String _GuCode;
    private String _DongCode;
    private String _AddresNm;
    /**
     * Boxed so a missing rank can be null; the parcel code writes a presence byte for it instead
     * of a bare int.
     */
    private Integer _RankNo;
    private Integer _RankBno;
    /**
     * The average is kept as text, exactly as GetString returned it, and is never parsed into a
     * number in this class.
     */
    private String _Average;
    private String _AverageNm;
    private Integer _ResultWin;
    private Integer _ResultLose;
    private Integer _MIdx;
    /**
     * Stored as the raw string found under key friendYn; nothing here interprets its value.
     */
    private String _FriendYn;
    private String _Event;
    private String _EventNm;


    @Override
    public uParam GetParam()
    {
        return null;
    }


    // region GETTER & SETTER
    public String GetNickName()
    {
        return _NickName;
    }

    public void SetNickName(String nickname)
    {
        _NickName = nickname;
    }


    public String GetProfileImg()
    {
        return _ProfileImg;
    }

    public void SetProfileImg(String profile_img)
    {
        _ProfileImg = profile_img;
    }


    public String GetSiCode()
    {
        return _SiCode;
    }

    public void SetSiCode(String si_code)
    {
        _SiCode = si_code;
    }


    public String GetGuCode()
    {
        return _GuCode;
    }

    public void SetGuCode(String gu_code)
    {
        _GuCode = gu_code;
    }


    public String GetDongCode()
    {
        return _DongCode;
    }

    public void SetDongCode(String dong_code)
    {
        _DongCode = dong_code;
    }


    public String GetAddresNm()
    {
        return _AddresNm;
    }

    public void SetAddresNm(String addres_nm)
    {
        _AddresNm = addres_nm;
    }


    public Integer GetRankNo()
    {
        return _RankNo;
    }

    public void SetRankNo(Integer rank_no)
    {
        this._RankNo = rank_no;
    }


    public Integer GetRankBno()
    {
        return _RankBno;
    }

    public void SetRankBno(Integer rank_bno)
    {
        this._RankBno = rank_bno;
    }


    public String GetAverage()
    {
        return _Average;
    }

    public void SetAverage(String average)
    {
        this._Average = average;
    }


    public String GetAverageNm()
    {
        return _AverageNm;
    }

    public void SetAverageNm(String average_nm)
    {
        this._AverageNm = average_nm;
    }


    public Integer GetResultWin()
    {
        return _ResultWin;
    }

    public void SetResultWin(Integer result_win)
    {
        this._ResultWin = result_win;
    }


    public Integer GetResultLose()
    {
        return _ResultLose;
    }

    public void SetResultLose(Integer result_lose)
    {
        this._ResultLose = result_lose;
    }


    public Integer GetMIdx()
    {
        return _MIdx;
    }

    public void SetMIdx(Integer m_idx)
    {
        this._MIdx = m_idx;
    }


    public String GetFriendYn()
    {
        return _FriendYn;
    }

    public void SetFriendYn(String friend_yn)
    {
        this._FriendYn = friend_yn;
    }


    public String GetEvent()
    {
        return _Event;
    }

    public void SetEvent(String event)
    {
        this._Event = event;
    }


    public String GetEventNm()
    {
        return _EventNm;
    }

    public void SetEventNm(String event_nm)
    {
        this._EventNm = event_nm;
    }
    // endregion


    public DgRankingModel(uParam param)
    {
        super(param);

        // Each key must match the name used in the incoming uParam exactly; the member index is
        // read from the all-lowercase key midx, not mIdx.
        SetNickName(GetString("nickName"));
        SetProfileImg(GetString("profileImg"));
        SetSiCode(GetString("siCode"));
        SetGuCode(GetString("guCode"));
        SetDongCode(GetString("dongCode"));
        SetAddresNm(GetString("addresNm"));
        // Ranks and results are stored in boxed fields, so whatever GetInteger returns, including
        // null, is kept without conversion.
        SetRankNo(GetInteger("rankNo"));
        SetRankBno(GetInteger("rankBno"));
        SetAverage(GetString("average"));
        SetAverageNm(GetString("averageNm"));
        SetResultWin(GetInteger("resultWin"));
        SetResultLose(GetInteger("resultLose"));
        SetMIdx(GetInteger("midx"));
        SetFriendYn(GetString("friendYn"));
        SetEvent(GetString("event"));
        SetEventNm(GetString("eventNm"));
    }



    // region parcel
    protected DgRankingModel(Parcel in)
    {
        // Must run first so the superclass consumes its part of the parcel; the reads below then
        // start exactly where super.writeToParcel stopped.
        super(in);
        _NickName = in.readString();
        _ProfileImg = in.readString();
        _SiCode = in.readString();
        _GuCode = in.readString();
        _DongCode = in.readString();
        _AddresNm = in.readString();

        // A byte of 0 means the writer had null and sent no int; any other byte means an int
        // follows. Example: writing _RankNo = 3 produces byte 1 then int 3, and this branch
        // restores 3.
        if (in.readByte() == 0)
        {
            _RankNo = null;
        }
        else
        {
            _RankNo = in.readInt();
        }

        if (in.readByte() == 0)
        {
            _RankBno = null;
        }
        else
        {
            _RankBno = in.readInt();
        }

        // Strings are read without a presence byte because writeString already encodes null, and
        // readString gives it back as null.
        _Average = in.readString();
        _AverageNm = in.readString();
        if (in.readByte() == 0)
        {
            _ResultWin = null;
        }
        else
        {
            _ResultWin = in.readInt();
        }

        if (in.readByte() == 0)
        {
            _ResultLose = null;
        }
        else
        {
            _ResultLose = in.readInt();
        }

        if (in.readByte() == 0)
        {
            _MIdx = null;
        }
        else
        {
            _MIdx = in.readInt();
        }

        _FriendYn = in.readString();
        _Event = in.readString();
        _EventNm = in.readString();
    }

    /**
     * Factory the Android framework calls to rebuild single entries and typed arrays of entries
     * from a Parcel.
     */
    public static final Creator<DgRankingModel> CREATOR = new Creator<DgRankingModel>()
    {
        @Override
        public DgRankingModel createFromParcel(Parcel in)
        {
            return new DgRankingModel(in);
        }

        @Override
        public DgRankingModel[] newArray(int size)
        {
            return new DgRankingModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Superclass data goes first; the Parcel constructor calls super(in) before reading, so
        // reversing this would shift every field that follows.
        super.writeToParcel(dest, flags);
        dest.writeString(_NickName);
        dest.writeString(_ProfileImg);
        dest.writeString(_SiCode);
        dest.writeString(_GuCode);
        dest.writeString(_DongCode);
        dest.writeString(_AddresNm);


        // Parcel has no nullable int, so each Integer is written as byte 0 for null, or byte 1
        // followed by the value; calling writeInt on a null Integer would throw while unboxing.
        if (_RankNo == null)
        {
            dest.writeByte((byte) (0));
        }
        else
        {
            dest.writeByte((byte) (1));
            dest.writeInt(_RankNo);
        }


        if (_RankBno == null)
        {
            dest.writeByte((byte) (0));
        }
        else
        {
            dest.writeByte((byte) (1));
            dest.writeInt(_RankBno);
        }

        dest.writeString(_Average);
        dest.writeString(_AverageNm);


        if (_ResultWin == null)
        {
            dest.writeByte((byte) (0));
        }
        else
        {
            dest.writeByte((byte) (1));
            dest.writeInt(_ResultWin);
        }


        if (_ResultLose == null)
        {
            dest.writeByte((byte) (0));
        }
        else
        {
            dest.writeByte((byte) (1));
            dest.writeInt(_ResultLose);
        }


        // The member index follows the two result counts and precedes the three trailing strings;
        // its position must stay identical in the Parcel constructor.
        if (_MIdx == null)
        {
            dest.writeByte((byte) (0));
        }
        else
        {
            dest.writeByte((byte) (1));
            dest.writeInt(_MIdx);
        }

        dest.writeString(_FriendYn);
        dest.writeString(_Event);
        dest.writeString(_EventNm);
    }
    // endregion
}
