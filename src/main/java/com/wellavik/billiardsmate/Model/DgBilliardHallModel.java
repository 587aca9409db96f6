/*
 * Holds one billiard hall's details. The details come either from a uParam tree, read through the
 * typed getters inherited from DgModel, or from a Parcel when the model is passed between Android
 * components. The uParam constructor reads each key into a setter and turns the files and
 * eventCodes arrays into DgHallBannerModel and DgCodeModel lists. writeToParcel and the Parcel
 * constructor must walk the fields in exactly the same order, with a 0/1 flag byte ahead of every
 * boxed number so that null survives the trip. GetTableInfoShort and GetTableInfoLong build
 * display text from the three table counts.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import java.util.ArrayList;

/**
 * DgBookmarkModel extends this class and appends its own fields to the parcel after all of these,
 * so any change to the field order here shifts what the subclass reads.
 */
public class DgBilliardHallModel extends DgModel implements Parcelable {
    private Integer _BhIdx;             /// 당구장 고유번호
    private String _ThumbImg;           /// 프로필 사진
    private ArrayList<DgHallBannerModel> _Files;         /// 당구장 베너 사진들

    private String _Name;               /// 당구장 이름
    private String _HallGreeting;       /// 인사말
    private String _Tel;                /// 연락처
    /**
     * Kept as a Double so a missing value stays null; it is parcelled behind a flag byte like the
     * coordinates.
     */
    private Double _Distance;

    private String _SiCode;             /// 시
    private String _GuCode;             /// 구
    private String _DongCode;           /// 동
    private String _Addr;               /// 주소

    private String _AllianceYn;         /// 매이트 제휴 업체
    private String _BookMarkYn;         /// 즐겨찾기 여부

    private Integer _TableBig;          /// 대대 테이블 개수
    private Integer _TableMiddle;       /// 중대 테이블 개수
    private Integer _TablePocket;       /// 포켓 테이블 개수
    private String _ServiceInfo;        /// 기타 정보
    private String _PriceInfo;          /// 가격 안내

    private String _Week_s_time;        /// 영업시작 시간 (월 ~ 금)
    private String _Week_e_time;
     private String _Sat_s_time;         /// 영업시작 시간 (토)
    private String _Sat_e_time;
     private String _Sun_s_time;         /// 영업시작 시간 (일)
    private String _Sun_e_time;

     private String _SmokingInfo;        /// 흡연 정보
    private String _ParkingInfo;        /// 주차 정보

    private Double _Latitude;           /// 위도
    private Double _Longitude;          /// 경도

    /**
     * Filled from the eventCodes array and parcelled last, after every scalar field.
     */
    private ArrayList<DgCodeModel> _Events;     /// 당구장 이벤트 태그 정보

    /**
     * These four strings sit after the coordinates in the parcel and before the event list;
     * reordering them in only one of the two parcel methods shifts every later read.
     */
    private String _PriceFixed;
    private String _StaticPrice;
    private String _BrandInfo;
    private String _WeekInfo;

    /**
     * Reads every field from the given parameter by key, one setter per key, and applies no
     * defaults of its own.
     */
    public DgBilliardHallModel(uParam param) {
        super(param);

        /// 파라미터에서 값을 변환 한다.
        SetBhIdx(GetInteger("bhIdx"));
        SetThumbImg(GetString("thumbImg"));

        // Each element of the files array is wrapped as a DgHallBannerModel built from its data,
        // and the new list replaces any previous one.
        ArrayList<DgHallBannerModel> list = new ArrayList<DgHallBannerModel>();
        for (uValueObject vo : GetArray("files")) list.add(new DgHallBannerModel(vo.GetData()));
        SetFiles(list);

        SetName(GetString("name"));
        SetHallGreeting(GetString("hallGreeting"));
        SetTel(GetString("tel"));
        SetDistance(GetDouble("distance"));
        SetSiCode(GetString("siCode"));
        SetGuCode(GetString("guCode"));
        SetDongCode(GetString("dongCode"));
        SetAddr(GetString("addr"));
        SetAllianceYn(GetString("allianceYn"));
        SetBookMarkYn(GetString("bookMarkYn"));
        SetTableBig(GetInteger("tableBig"));
        SetTableMiddle(GetInteger("tableMiddle"));
        SetTablePocket(GetInteger("tablePocket"));
        SetServiceInfo(GetString("serviceInfo"));
        SetPriceInfo(GetString("priceInfo"));
        SetWeek_s_time(GetString("week_s_time"));
        SetWeek_e_time(GetString("week_e_time"));
        SetSat_s_time(GetString("sat_s_time"));
        SetSat_e_time(GetString("sat_e_time"));
        SetSun_s_time(GetString("sun_s_time"));
        SetSun_e_time(GetString("sun_e_time"));
        SetSmokingInfo(GetString("smokingInfo"));
        SetParkingInfo(GetString("parkingInfo"));
        SetLatitude(GetDouble("latitude"));
        SetLongitude(GetDouble("longitude"));

        ArrayList<DgCodeModel> eventList = new ArrayList<DgCodeModel>();
        // eventCodes is null-checked, so a hall without that key still ends up with an empty,
        // non-null event list.
        ArrayList<uValueObject> eventCodes = GetArray("eventCodes");
        if (eventCodes != null) for (uValueObject vo : eventCodes) eventList.add(new DgCodeModel(vo.GetData()));

        SetPriceFixed(GetString("priceFixed"));
        SetStaticPrice(GetString("staticPrice"));
        SetBrandInfo(GetString("brandInfo"));
        SetWeekInfo(GetString("weekInfo"));

        // The event list is assigned after the price and brand strings even though it was built
        // earlier; because the setters only store values, this order has no effect on the result.
        SetEvents(eventList);
    }

    /**
     * Must read fields in the same order and with the same null flags as writeToParcel; the
     * superclass part comes first because writeToParcel also writes it first.
     */
    protected DgBilliardHallModel(Parcel in) {
        super(in);
        // A flag byte of 0 means the value was null and no int follows; any other byte means an
        // int follows. For example, a stored index 42 arrives as byte 1 and then int 42.
        if (in.readByte() == 0) {
            SetBhIdx(null);
        } else {
            SetBhIdx(in.readInt());
        }
        SetThumbImg(in.readString());
        // createTypedArrayList rebuilds each banner through DgHallBannerModel.CREATOR, matching
        // writeTypedList on the write side.
        SetFiles(in.createTypedArrayList(DgHallBannerModel.CREATOR));
        SetName(in.readString());
        SetHallGreeting(in.readString());
        SetTel(in.readString());
        if (in.readByte() == 0) {
            SetDistance(null);
        } else {
            SetDistance(in.readDouble());
        }
        SetSiCode(in.readString());
        SetGuCode(in.readString());
        SetDongCode(in.readString());
        SetAddr(in.readString());
        SetAllianceYn(in.readString());
        SetBookMarkYn(in.readString());
        if (in.readByte() == 0) {
            SetTableBig(null);
        } else {
            SetTableBig(in.readInt());
        }
        if (in.readByte() == 0) {
            SetTableMiddle(null);
        } else {
            SetTableMiddle(in.readInt());
        }
        if (in.readByte() == 0) {
            SetTablePocket(null);
        } else {
            SetTablePocket(in.readInt());
        }
        SetServiceInfo(in.readString());
        SetPriceInfo(in.readString());
        SetWeek_s_time(in.readString());
        SetWeek_e_time(in.readString());
        SetSat_s_time(in.readString());
        SetSat_e_time(in.readString());
        SetSun_s_time(in.readString());
        SetSun_e_time(in.readString());
        SetSmokingInfo(in.readString());
        SetParkingInfo(in.readString());
        if (in.readByte() == 0) {
            SetLatitude(null);
        } else {
            SetLatitude(in.readDouble());
        }
        if (in.readByte() == 0) {
            SetLongitude(null);
        } else {
            SetLongitude(in.readDouble());
        }

        SetPriceFixed(in.readString());
        SetStaticPrice(in.readString());
        SetBrandInfo(in.readString());
        SetWeekInfo(in.readString());

        // Read last, mirroring writeTypedList(GetEvents()) at the end of writeToParcel.
        SetEvents(in.createTypedArrayList(DgCodeModel.CREATOR));
    }

    @Override
    public String toString() {
        // Shows the hall by its name alone and returns null when no name was set.
        return GetName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written before any hall field, and a subclass such as
        // DgBookmarkModel appends its own fields after this method returns.
        super.writeToParcel(dest, flags);
        // Flag byte then value: a null index writes only byte 0, while index 7 writes byte 1
        // followed by int 7.
        if (GetBhIdx() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetBhIdx());
        }
        dest.writeString(GetThumbImg());
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList reads
        // back as null.
        dest.writeTypedList(GetFiles());
        dest.writeString(GetName());
        dest.writeString(GetHallGreeting());
        dest.writeString(GetTel());
        if (GetDistance() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(GetDistance());
        }
        dest.writeString(GetSiCode());
        dest.writeString(GetGuCode());
        dest.writeString(GetDongCode());
        dest.writeString(GetAddr());
        dest.writeString(GetAllianceYn());
        dest.writeString(GetBookMarkYn());
        if (GetTableBig() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetTableBig());
        }
        if (GetTableMiddle() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetTableMiddle());
        }
        if (GetTablePocket() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(GetTablePocket());
        }
        dest.writeString(GetServiceInfo());
        dest.writeString(GetPriceInfo());
        dest.writeString(GetWeek_s_time());
        dest.writeString(GetWeek_e_time());
        dest.writeString(GetSat_s_time());
        dest.writeString(GetSat_e_time());
        dest.writeString(GetSun_s_time());
        dest.writeString(GetSun_e_time());
        dest.writeString(GetSmokingInfo());
        dest.writeString(GetParkingInfo());
        if (GetLatitude() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(GetLatitude());
        }
        if (GetLongitude() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(GetLongitude());
        }

        dest.writeString(GetPriceFixed());
        dest.writeString(GetStaticPrice());
        dest.writeString(GetBrandInfo());
        dest.writeString(GetWeekInfo());

        dest.writeTypedList(GetEvents());
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<DgBilliardHallModel> CREATOR = new Creator<DgBilliardHallModel>() {
        @Override
        public DgBilliardHallModel createFromParcel(Parcel in) {
            return new DgBilliardHallModel(in);
        }

        @Override
        public DgBilliardHallModel[] newArray(int size) {
            return new DgBilliardHallModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Returns the inherited _Param field as it stands; none of the setters here update it.
     */
    public uParam GetParam() {
        return _Param;
    }

    public Integer GetBhIdx() {
        return _BhIdx;
    }

    public void SetBhIdx(Integer bhIdx) {
        _BhIdx = bhIdx;
    }

    public String GetThumbImg() {
        return _ThumbImg;
    }

    public void SetThumbImg(String thumbImg) {
        _ThumbImg = thumbImg;
    }

    public ArrayList<DgHallBannerModel> GetFiles() {
        return _Files;
    }

    public void SetFiles(ArrayList<DgHallBannerModel> files) {
        _Files = files;
    }

    public String GetName() {
        return _Name;
    }

    public void SetName(String name) {
        _Name = name;
    }

    public String GetHallGreeting() {
        return _HallGreeting;
    }

    public void SetHallGreeting(String hallGreeting) {
        _HallGreeting = hallGreeting;
    }

    public String GetTel() {
        return _Tel;
    }

    public void SetTel(String tel) {
        _Tel = tel;
    }

    public Double GetDistance() {
        return _Distance;
    }

    public void SetDistance(Double distance) {
        _Distance = distance;
    }

    public String GetSiCode() {
        return _SiCode;
    }

    public void SetSiCode(String siCode) {
        _SiCode = siCode;
    }

    public String GetGuCode() {
        return _GuCode;
    }

    public void SetGuCode(String guCode) {
        _GuCode = guCode;
    }

    public String GetDongCode() {
        return _DongCode;
    }

    public void SetDongCode(String dongCode) {
        _DongCode = dongCode;
    }

    public String GetAddr() {
        return _Addr;
    }

    public void SetAddr(String addr) {
        _Addr = addr;
    }

    public String GetAllianceYn() {
        return _AllianceYn;
    }

    public void SetAllianceYn(String allianceYn) {
        _AllianceYn = allianceYn;
    }

    public String GetBookMarkYn() {
        return _BookMarkYn;
    }

    public void SetBookMarkYn(String bookMarkYn) {
        _BookMarkYn = bookMarkYn;
    }

    /**
     * Joins the counts above zero in the fixed order big, middle, pocket, with a space after big
     * and after middle; null, zero or negative counts are skipped. For example, big 3, middle 0
     * and pocket 2 give "대대 : 3 포켓 : 2", while big 3, middle 2 and pocket null leave a trailing
     * space after the 2.
     */
    public String GetTableInfoShort() {
        String retStr = "";
        if (GetTableBig() != null && 0 < GetTableBig()) retStr += "대대 : " + GetTableBig() + " ";
        if (GetTableMiddle() != null && 0 < GetTableMiddle()) retStr += "중대 : " + GetTableMiddle() + " ";
        if (GetTablePocket() != null && 0 < GetTablePocket()) retStr += "포켓 : " + GetTablePocket();

        // compareTo against the empty string returns 0 only when no count qualified, so in that
        // case the fallback text replaces the empty result.
        if (retStr.compareTo("") == 0) retStr = "테이블 정보 없음";
        return retStr;
    }

    /**
     * Follows the same rules as GetTableInfoShort but separates entries with newlines, so big 3
     * and pocket 2 come out as two lines.
     */
    public String GetTableInfoLong() {
        String retStr = "";
        if (GetTableBig() != null && 0 < GetTableBig()) retStr += "대대 : " + GetTableBig() + "\n";
        if (GetTableMiddle() != null && 0 < GetTableMiddle()) retStr += "중대 : " + GetTableMiddle() + "\n";
        if (GetTablePocket() != null && 0 < GetTablePocket()) retStr += "포켓 : " + GetTablePocket();

        if (retStr.compareTo("") == 0) retStr = "테이블 정보 없음";
        return retStr;
    }

    public Integer GetTableBig() {
        return _TableBig;
    }

    public void SetTableBig(Integer tableBig) {
        _TableBig = tableBig;
    }

    public Integer GetTableMiddle() {
        return _TableMiddle;
    }

    public void SetTableMiddle(Integer tableMiddle) {
        _TableMiddle = tableMiddle;
    }

    public Integer GetTablePocket() {
        return _TablePocket;
    }

    public void SetTablePocket(Integer tablePocket) {
        _TablePocket = tablePocket;
    }

    public String GetServiceInfo() {
        return _ServiceInfo;
    }

    public void SetServiceInfo(String serviceInfo) {
        _ServiceInfo = serviceInfo;
    }

    public String GetPriceInfo() {
        return _PriceInfo;
    }

    public void SetPriceInfo(String priceInfo) {
        _PriceInfo = priceInfo;
    }

    public String GetWeek_s_time() {
        return _Week_s_time;
    }

    public void SetWeek_s_time(String week_s_time) {
        _Week_s_time = week_s_time;
    }

    public String GetWeek_e_time() {
        return _Week_e_time;
    }

    public void SetWeek_e_time(String week_e_time) {
        _Week_e_time = week_e_time;
    }

    public String GetSat_s_time() {
        return _Sat_s_time;
    }

    public void SetSat_s_time(String sat_s_time) {
        _Sat_s_time = sat_s_time;
    }

    public String GetSat_e_time() {
        return _Sat_e_time;
    }

    public void SetSat_e_time(String sat_e_time) {
        _Sat_e_time = sat_e_time;
    }

    public String GetSun_s_time() {
        return _Sun_s_time;
    }

    public void SetSun_s_time(String sun_s_time) {
        _Sun_s_time = sun_s_time;
    }

    public String GetSun_e_time() {
        return _Sun_e_time;
    }

    public void SetSun_e_time(String sun_e_time) {
        _Sun_e_time = sun_e_time;
    }

    public String GetSmokingInfo() {
        return _SmokingInfo;
    }

    public void SetSmokingInfo(String smokingInfo) {
        _SmokingInfo = smokingInfo;
    }

    public String GetParkingInfo() {
        return _ParkingInfo;
    }

    public void SetParkingInfo(String parkingInfo) {
        _ParkingInfo = parkingInfo;
    }

    public Double GetLatitude() {
        return _Latitude;
    }

    public void SetLatitude(Double latitude) {
        _Latitude = latitude;
    }

    public Double GetLongitude() {
        return _Longitude;
    }

    public void SetLongitude(Double longitude) {
        _Longitude = longitude;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show up in this model and in the
     * next parcel.
     */
    public ArrayList<DgCodeModel> GetEvents() {
        return _Events;
    }

    public void SetPriceFixed(String priceFixed) {
        this._PriceFixed = priceFixed;
    }

    public String GetPriceFixed() {
        return _PriceFixed;
    }

    public void SetStaticPrice(String staticPrice) {
        this._StaticPrice = staticPrice;
    }

    public String GetStaticPrice() {
        return _StaticPrice;
    }

    public void SetBrandInfo(String brandInfo) {
        this._BrandInfo = brandInfo;
    }

    public String GetBrandInfo() {
        return _BrandInfo;
    }

    public void SetEvents(ArrayList<DgCodeModel> events) {
        _Events = events;
    }

    public void SetWeekInfo(String _WeekInfo) {
        this._WeekInfo = _WeekInfo;
    }

    public String GetWeekInfo() {
        return _WeekInfo;
    }
}
