/*
 * Holds one game record, built either from a uParam through the inherited GetString, GetInteger
 * and GetArray readers, or rebuilt from a Parcel. Text fields are copied straight through, and
 * each Integer field may be null. The member list is built from the nested members array, one
 * DgMembersModel per element. The Parcel constructor reads fields in exactly the order that
 * writeToParcel writes them, after the DgModel part, so any field added must go in the same
 * position in both methods. DgMatchHistoryModel writes its own data after everything here.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.util.ArrayList;

/**
 * Its parcel data is a prefix of DgMatchHistoryModel's, which appends a field after everything
 * written here, so read and write must stay in step in this class alone.
 */
public class DgGameModel extends DgModel implements Parcelable {
    /**
     * super(param) runs first so the Get calls below read from this param. Key spellings must
     * match exactly and are mixed in style, for example secret_yn with an underscore next to
     * allianceYn in camel case.
     */
    public DgGameModel(uParam param) {
        super(param);
        SetTitle(GetString("title"));
        SetType(GetString("type"));
        SetTypeNm(GetString("typeNm"));
        SetEvent(GetString("event"));
        SetEventNm(GetString("eventNm"));
        SetPersons(GetString("persons"));
        SetPersonsNm(GetString("personsNm"));
        SetAverage(GetString("average"));
        SetAverageTo(GetString("averageTo"));
        SetAverageNm(GetString("averageNm"));
        SetAverageToNm(GetString("averageToNm"));
        SetBhIdx(GetInteger("bhIdx"));
        SetGameDate(GetString("gameDate"));
        SetGameDateTime(GetString("gameDateTime"));
        SetStartTime(GetString("startTime"));
        SetEndTime(GetString("endTime"));
        SetStatus(GetString("status"));
        SetSecret_Yn(GetString("secret_yn"));

        // The list is created before the array is read, so a record built here always has a
        // non-null, possibly empty, member list, even when members is absent and GetArray gives
        // null.
        _Members = new ArrayList<>();
        ArrayList<uValueObject> array = GetArray("members");
        if(array != null) {
            for(uValueObject object : array) {
                // Each array element's data is passed to a DgMembersModel constructor, which keeps
                // the source order.
                _Members.add(new DgMembersModel(object.GetData()));
            }
        }

        SetHallName(GetString("hallName"));
        SetHallAddr(GetString("hallAddr"));
        SetLatitude(GetString("latitude"));
        SetLongitude(GetString("longitude"));
        SetJoinCount(GetInteger("joinCount"));
        SetCommentCount(GetInteger("commentCount"));
        SetAllianceYn(GetString("allianceYn"));
        SetMidx(GetInteger("midx"));
        SetGidx(GetInteger("gidx"));
        SetPassword(GetString("password"));
        SetPrice(GetInteger("price"));
    }

    // region Parcelable
    // Nullable integers are preceded by a presence byte (0 = null, 1 = value follows)
    protected DgGameModel(Parcel in) {
        // The superclass fields come first, matching writeToParcel, which calls
        // super.writeToParcel before anything else. A read that is out of order or of the wrong
        // type makes every later field read the wrong bytes.
        super(in);
        _Title = in.readString();
        _Type = in.readString();
        _TypeNm = in.readString();
        _Event = in.readString();
        _EventNm = in.readString();
        _Persons = in.readString();
        _PersonsNm = in.readString();
        _Average = in.readString();
        _AverageTo = in.readString();
        _AverageNm = in.readString();
        _AverageToNm = in.readString();
        if (in.readByte() == 0) {
            _BhIdx = null;
        } else {
            _BhIdx = in.readInt();
        }
        _GameDate = in.readString();
        _GameDateTime = in.readString();
        _StartTime = in.readString();
        _EndTime = in.readString();
        _Status = in.readString();
        _Secret_Yn = in.readString();
        // createTypedArrayList returns null when a null list was written, so this path can leave
        // _Members null after the sender called SetMembers(null), unlike the uParam constructor.
        _Members = in.createTypedArrayList(DgMembersModel.CREATOR);
        _HallName = in.readString();
        _HallAddr = in.readString();
        _Latitude = in.readString();
        _Longitude = in.readString();
        if (in.readByte() == 0) {
            _JoinCount = null;
        } else {
            _JoinCount = in.readInt();
        }
        if (in.readByte() == 0) {
            _CommentCount = null;
        } else {
            _CommentCount = in.readInt();
        }
        _AllianceYn = in.readString();
        if (in.readByte() == 0) {
            _Midx = null;
        } else {
            _Midx = in.readInt();
        }
        if (in.readByte() == 0) {
            _Gidx = null;
        } else {
            _Gidx = in.readInt();
        }
        _Password = in.readString();
        if (in.readByte() == 0) {
            _Price = null;
        } else {
            _Price = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(_Title);
        dest.writeString(_Type);
        dest.writeString(_TypeNm);
        dest.writeString(_Event);
        dest.writeString(_EventNm);
        dest.writeString(_Persons);
        dest.writeString(_PersonsNm);
        dest.writeString(_Average);
        dest.writeString(_AverageTo);
        dest.writeString(_AverageNm);
        dest.writeString(_AverageToNm);
        // The presence byte lets null survive the trip, because writing the int alone would unbox
        // _BhIdx and throw on null.
        if (_BhIdx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_BhIdx);
        }
        dest.writeString(_GameDate);
        dest.writeString(_GameDateTime);
        dest.writeString(_StartTime);
        dest.writeString(_EndTime);
        dest.writeString(_Status);
        dest.writeString(_Secret_Yn);
        // writeTypedList writes the size and then each DgMembersModel through its own
        // writeToParcel, or -1 for a null list, which the reader turns back into null.
        dest.writeTypedList(_Members);
        dest.writeString(_HallName);
        dest.writeString(_HallAddr);
        dest.writeString(_Latitude);
        dest.writeString(_Longitude);
        if (_JoinCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_JoinCount);
        }
        if (_CommentCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_CommentCount);
        }
        dest.writeString(_AllianceYn);
        if (_Midx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_Midx);
        }
        if (_Gidx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_Gidx);
        }
        dest.writeString(_Password);
        if (_Price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_Price);
        }
    }

    /**
     * Android calls this to rebuild instances, and createFromParcel expects the whole stream from
     * writeToParcel, including the superclass part.
     */
    public static final Parcelable.Creator<DgGameModel> CREATOR = new Parcelable.Creator<DgGameModel>() {
        @Override
        public DgGameModel createFromParcel(Parcel in) {
            return new DgGameModel(in);
        }

        @Override
        public DgGameModel[] newArray(int size) {
            return new DgGameModel[size];
        }
    };
    // endregion

    // region Private Property
    private String _Title;
    private String _Type;
    private String _TypeNm;
    private String _Event;
    private String _EventNm;
    private String _Persons;
    private String _PersonsNm;
    private String _Average;
    private String _AverageTo;
    private String _AverageNm;
    private String _AverageToNm;
    private Integer _BhIdx;
    private String _GameDate;
    private String _GameDateTime;
    private String _StartTime;
    private String _EndTime;
    private String _Status;
    private String _Secret_Yn;
    /**
     * Filled in order from the members array or the parcel, and shared by reference through
     * GetMembers and SetMembers.
     */
    private ArrayList<DgMembersModel> _Members;
    private String _HallName;
    private String _HallAddr;
    private String _Latitude;
    private String _Longitude;
    private Integer _JoinCount;
    private Integer _CommentCount;
    private String _AllianceYn;
    private Integer _Midx;
    private Integer _Gidx;
    private String _Password;
    private Integer _Price;
    // endregion

    // region Public Property
    public String GetTitle() {
        return _Title;
    }
    public void SetTitle(String value) {
        _Title = value;
    }
    public String GetType() {
        return _Type;
    }
    public void SetType(String value) {
        _Type = value;
    }
    public String GetTypeNm() {
        return _TypeNm;
    }
    public void SetTypeNm(String value) {
        _TypeNm = value;
    }
    public String GetEvent() {
        return _Event;
    }
    public void SetEvent(String value) {
        _Event = value;
    }
    public String GetEventNm() {
        return _EventNm;
    }
    public void SetEventNm(String value) {
        _EventNm = value;
    }
    public String GetPersons() {
        return _Persons;
    }
    public void SetPersons(String value) {
        _Persons = value;
    }
    public String GetPersonsNm() {
        return _PersonsNm;
    }
    public void SetPersonsNm(String value) {
        _PersonsNm = value;
    }
    public String GetAverage() {
        return _Average;
    }
    public void SetAverage(String value) {
        _Average = value;
    }
    public String GetAverageNm() {
        return _AverageNm;
    }
    public void SetAverageNm(String value) {
        _AverageNm = value;
    }
    public String GetAverageTo() {
        return _AverageTo;
    }
    public void SetAverageTo(String value) {
        _AverageTo = value;
    }
    public String GetAverageToNm() {
        return _AverageToNm;
    }
    public void SetAverageToNm(String value) {
        _AverageToNm = value;
    }
    public Integer GetBhIdx() {
        return _BhIdx;
    }
    public void SetBhIdx(Integer value) {
        _BhIdx = value;
    }
    public String GetGameDateTime() {
        return _GameDateTime;
    }
    public void SetGameDateTime(String value) {
        _GameDateTime = value;
    }
    public String GetGameDate() {
        return _GameDate;
    }
    public void SetGameDate(String value) {
        _GameDate = value;
    }
    public String GetStartTime() {
        return _StartTime;
    }
    public void SetStartTime(String value) {
        _StartTime = value;
    }
    public String GetEndTime() {
        return _EndTime;
    }
    public void SetEndTime(String value) {
        _EndTime = value;
    }
    public String GetStatus() {
        return _Status;
    }
    public void SetStatus(String value) {
        _Status = value;
    }
    public String GetSecret_Yn() {
        return _Secret_Yn;
    }

    public void SetSecret_Yn(String value) {
        _Secret_Yn = value;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this
     * object and in what is later parceled.
     */
    public ArrayList<DgMembersModel> GetMembers() {
        return _Members;
    }
    public void SetMembers(ArrayList<DgMembersModel> value) {
        _Members = value;
    }
    public String GetHallName() {
        return _HallName;
    }
    public void SetHallName(String value) {
        _HallName = value;
    }
    public String GetHallAddr() {
        return _HallAddr;
    }
    public void SetHallAddr(String value) {
        _HallAddr = value;
    }
    public String GetLatitude() {
        return _Latitude;
    }
    public void SetLatitude(String value) {
        _Latitude = value;
    }
    public String GetLongitude() {
        return _Longitude;
    }
    public void SetLongitude(String value) {
        _Longitude = value;
    }

    public Integer GetJoinCount() {
        return _JoinCount;
    }

    public void SetJoinCount(Integer value) {
        _JoinCount = value;
    }

    public Integer GetCommentCount() {
        return _CommentCount;
    }

    public void SetCommentCount(Integer value) {
        _CommentCount = value;
    }

    public String GetAllianceYn() {
        return _AllianceYn;
    }

    public void SetAllianceYn(String value) {
        _AllianceYn = value;
    }

    public Integer GetMidx() {
        return _Midx;
    }

    public void SetMidx(Integer value) {
        _Midx = value;
    }

    public Integer GetGidx() {
        return _Gidx;
    }

    public void SetGidx(Integer value) {
        _Gidx = value;
    }

    public String GetPassword() {
        return _Password;
    }

    public void SetPassword(String value) {
        _Password = value;
    }

    public Integer GetPrice() {
        return _Price;
    }

    public void SetPrice(Integer value) {
        _Price = value;
    }
    // endregion

    // region Override Method
    @Override
    public uParam GetParam() {
        // Returns null, and builds no param from this record's fields.
        return null;
    }
    // endregion
}
