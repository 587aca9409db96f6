/*
 * Holds one user's profile as a set of string and integer fields, filled either from a uParam
 * through the base class's GetString and GetInteger lookups or from an Android Parcel. One shared
 * instance is kept in a static field: Init builds it from a uParam and GetInstance returns it, so
 * GetInstance gives null until Init has run. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel carries values by position rather than by name. The login
 * type, the member check and the local avatar choice are derived from the stored fields.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;
import com.wellavik.billiardsmate.R;

/**
 * 앱 프로파일 정보를 Container(DgModel) 여기에 작성하자!
 */
public class DgProfileModel extends DgModel implements Parcelable {

    /**
     * Shared profile; each Init call replaces it with a new object, while references taken earlier
     * keep pointing at the old one.
     */
    private static DgProfileModel _Instance ;

    public static void Init(uParam param) { _Instance = new DgProfileModel(param);}
    public static DgProfileModel GetInstance() { return _Instance; }

    /**
     * Values stored in _KakaoLogin; only KAKAO_LOGIN makes isKakaoLogin return true.
     */
    public static final int KAKAO_LOGIN = 1;    // 카카오 로그인
    public static final int LOCAL_LOGIN = 2;    // 로컬 로그인

    /**
     * Five avatar resources each for sex "M" and for any other sex value; GetLocalProfileImageRes
     * indexes into these, so valid indexes are 0 to 4.
     */
    public static final int[] PROFILE_IMAGE_MAN = {
        R.drawable.circle_ic_profile_246x246_01,
        R.drawable.circle_ic_profile_246x246_04,
        R.drawable.circle_ic_profile_246x246_05,
        R.drawable.circle_ic_profile_246x246_06,
        R.drawable.circle_ic_profile_246x246_07,
    };

    public static final int[] PROFILE_IMAGE_WOMAN = {
            R.drawable.circle_ic_profile_246x246_02,
            R.drawable.circle_ic_profile_246x246_03,
            R.drawable.circle_ic_profile_246x246_08,
            R.drawable.circle_ic_profile_246x246_09,
            R.drawable.circle_ic_profile_246x246_10,
    };


    private String _Id;
    private String _KakaoId;
    private String _Nickname;
    private String _Email;
    private String _Phone;
    private String _Sex;
    private String _ProfileImg;
    private String _SiCode;
    private String _SiCodeNm;
    private String _GuCode;
    private String _GuCodeNm;
    private String _DongCode;
    private String _DongCodeNm;
    private String _Carom3;
    private String _Carom3Nm;
    private String _Carom4;
    private String _Carom4Nm;
    private String _Pool;
    private String _PoolNm;
    /**
     * Starts at 0 so that even the no-argument constructor yields a number, while the other
     * Integer fields start null.
     */
    private Integer _AverageCnt = 0;
    private String _UseYn;
    private Integer _Midx;
    private Integer _Point;
    private Integer _KakaoLogin;
    private String _policy05_yn;
    private String _policy06_yn;
    private String _policy07_yn;
    private String _policy08_yn;
    private String _policy09_yn;

    /**
     * Returns null for this model instead of a stored uParam.
     */
    @Override      public uParam GetParam() { return null;  }

    /**
     * Rebuilds a profile from a Parcel written by writeToParcel; super(in) must run first so the
     * base class reads its own values before these fields. The four integer fields come back as
     * plain ints, so a Midx, Point or KakaoLogin that was null when written (and so written as 0)
     * returns as 0, not null.
     */
    protected DgProfileModel(Parcel in) {
        super(in);

        SetId(in.readString());
        SetKakaoId(in.readString());
        SetNickname(in.readString());
        SetEmail(in.readString());
        SetPhone(in.readString());
        SetSex(in.readString());
        SetProfileImg(in.readString());
        SetSiCode(in.readString());
        SetSiCodeNm(in.readString());
        SetGuCode(in.readString());
        SetGuCodeNm(in.readString());
        SetDongCode(in.readString());
        SetDongCodeNm(in.readString());
        SetCarom3(in.readString());
        SetCarom3Nm(in.readString());
        SetCarom4(in.readString());
        SetCarom4Nm(in.readString());
        SetPool(in.readString());
        SetPoolNm(in.readString());
        SetAverageCnt(in.readInt());
        SetUseYn(in.readString());
        SetMidx(in.readInt());
        SetPoint(in.readInt());
        SetKakaoLogin(in.readInt());
        SetPolicy05_yn(in.readString());
        SetPolicy06_yn(in.readString());
        SetPolicy07_yn(in.readString());
        SetPolicy08_yn(in.readString());
        SetPolicy09_yn(in.readString());
    }

    /**
     * Leaves every field null except _AverageCnt, which stays 0.
     */
    public DgProfileModel() { }


    /**
     * Copies each field from the parameter set by its key through the base class's lookups, in the
     * same order the parcel code uses.
     */
    public DgProfileModel(uParam param) {
        super(param);

        SetId(GetString("id"));
        SetKakaoId(GetString("kakaoId"));
        SetNickname(GetString("nickName"));
        SetEmail(GetString("email"));
        SetPhone(GetString("phone"));
        SetSex(GetString("sex"));
        SetProfileImg(GetString("profileImg"));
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
        SetAverageCnt(GetInteger("averageCnt"));
        SetUseYn(GetString("useYn"));
        SetMidx(GetInteger("midx"));
        SetPoint(GetInteger("point"));
        // The login type is not read from the parameters: a profile built this way is always
        // marked LOCAL_LOGIN.
        SetKakaoLogin(LOCAL_LOGIN);
        SetPolicy05_yn(GetString("policy05_yn"));
        SetPolicy06_yn(GetString("policy06_yn"));
        SetPolicy07_yn(GetString("policy07_yn"));
        SetPolicy08_yn(GetString("policy08_yn"));
        SetPolicy09_yn(GetString("policy09_yn"));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its values first, matching super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(GetId());
        dest.writeString(GetKakaoId());
        dest.writeString(GetNickname());
        dest.writeString(GetEmail());
        dest.writeString(GetPhone());
        dest.writeString(GetSex());
        dest.writeString(GetProfileImg());
        dest.writeString(GetSiCode());
        dest.writeString(GetSiCodeNm());
        dest.writeString(GetGuCode());
        dest.writeString(GetGuCodeNm());
        dest.writeString(GetDongCode());
        dest.writeString(GetDongCodeNm());
        dest.writeString(GetCarom3());
        dest.writeString(GetCarom3Nm());
        dest.writeString(GetCarom4());
        dest.writeString(GetCarom4Nm());
        dest.writeString(GetPool());
        dest.writeString(GetPoolNm());
        // GetAverageCnt already maps null to 0, so writeInt never has to unbox a null here.
        dest.writeInt(GetAverageCnt());
        dest.writeString(GetUseYn());
        // Parcel.writeInt takes a primitive int, so a null Integer is written as 0 rather than
        // unboxed; for example a null Midx is read back by the Parcel constructor as 0.
        dest.writeInt(GetMidx() == null ? 0 : GetMidx());
        dest.writeInt(GetPoint() == null ? 0 : GetPoint());
        dest.writeInt(GetKakaoLogin() == null ? 0 : GetKakaoLogin());
        dest.writeString(GetPolicy05_yn());
        dest.writeString(GetPolicy06_yn());
        dest.writeString(GetPolicy07_yn());
        dest.writeString(GetPolicy08_yn());
        dest.writeString(GetPolicy09_yn());
    }

    /**
     * Parcelable factory the platform looks up by the name CREATOR; it hands each parcel to the
     * protected Parcel constructor and sizes typed arrays.
     */
    public static final Creator<DgProfileModel> CREATOR = new Creator<DgProfileModel>() {
        @Override
        public DgProfileModel createFromParcel(Parcel in) {
            return new DgProfileModel(in);
        }

        @Override
        public DgProfileModel[] newArray(int size) {
            return new DgProfileModel[size];
        }
    };

    public String GetId() {
        return _Id;
    }
    /**
     * True only when an id is set and it is not "buyguest"; a null id counts as not a member.
     */
    public boolean IsMember() { return _Id != null && _Id.equals("buyguest") == false; }
    public void SetId(String id) {
        this._Id = id;
    }

    public String GetKakaoId() {
        return _KakaoId;
    }
    public void SetKakaoId(String id) {
        this._KakaoId = id;
    }

    public String GetNickname() {
        return _Nickname;
    }
    public void SetNickname(String nickName) {
        this._Nickname = nickName;
    }

    public String GetEmail() {
        return _Email;
    }
    public void SetEmail(String email) {
        this._Email = email;
    }

    public String GetPhone() {
        return _Phone;
    }
    public void SetPhone(String phone) {
        this._Phone = phone;
    }

    public String GetSex() {
        return _Sex;
    }
    public void SetSex(String sex) {
        this._Sex = sex;
    }

    public String GetProfileImg() {
        return _ProfileImg;
    }
    public void SetProfileImg(String profileImg) {
        this._ProfileImg = profileImg;
    }

    /**
     * Picks the avatar list by sex, "M" selecting PROFILE_IMAGE_MAN and every other value
     * PROFILE_IMAGE_WOMAN, then returns entry Current. For example sex "F" with Current 2 returns
     * circle_ic_profile_246x246_08. Current must be 0 to 4, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public int GetLocalProfileImageRes(int Current) {
        if( GetSex().compareTo("M") == 0 ) {
            return PROFILE_IMAGE_MAN[Current];
        }

        return PROFILE_IMAGE_WOMAN[Current];
    }

    public String GetSiCode() {
        return _SiCode;
    }
    public void SetSiCode(String siCode) {
        this._SiCode = siCode;
    }

    public String GetSiCodeNm() {
        return _SiCodeNm;
    }
    public void SetSiCodeNm(String siCodeNm) {
        this._SiCodeNm = siCodeNm;
    }

    public String GetGuCode() {
        return _GuCode;
    }
    public void SetGuCode(String guCode) {
        this._GuCode = guCode;
    }

    public String GetGuCodeNm() {
        return _GuCodeNm;
    }
    public void SetGuCodeNm(String guCodeNm) {
        this._GuCodeNm = guCodeNm;
    }

    public String GetDongCode() {
        return _DongCode;
    }
    public void SetDongCode(String dongCode) {
        this._DongCode = dongCode;
    }

    public String GetDongCodeNm() {
        return _DongCodeNm;
    }
    public void SetDongCodeNm(String dongCodeNm) {
        this._DongCodeNm = dongCodeNm;
    }

    public String GetCarom3() {
        return _Carom3;
    }
    public void SetCarom3(String carom3) {
        this._Carom3 = carom3;
    }

    public String GetCarom3Nm() {
        return _Carom3Nm;
    }
    public void SetCarom3Nm(String carom3Nm) {
        this._Carom3Nm = carom3Nm;
    }

    public String GetCarom4() {
        return _Carom4;
    }
    public void SetCarom4(String carom4) {
        this._Carom4 = carom4;
    }

    public String GetCarom4Nm() {
        return _Carom4Nm;
    }
    public void SetCarom4Nm(String carom4Nm) {
        this._Carom4Nm = carom4Nm;
    }

    public String GetPool() {
        return _Pool;
    }
    public void SetPool(String pool) {
        this._Pool = pool;
    }

    public String GetPoolNm() {
        return _PoolNm;
    }
    public void SetPoolNm(String poolNm) {
        this._PoolNm = poolNm;
    }

    /**
     * A null stored count is reported as 0, so callers and writeToParcel always get a number.
     */
    public Integer GetAverageCnt() {
        return _AverageCnt == null ? 0 : _AverageCnt ;
    }
    public void SetAverageCnt(Integer averageCnt) {
        _AverageCnt = averageCnt;
    }


    public String GetUseYn() {
        return _UseYn;
    }
    public void SetUseYn(String useYn) {
        _UseYn = useYn;
    }

    public Integer GetMidx() {
        return _Midx;
    }
    public void SetMidx(Integer midx) {
        this._Midx = midx;
    }

    public Integer GetPoint() {
        return _Point;
    }
    public void SetPoint(Integer point) {
        this._Point = point;
    }

    /**
     * Checks for null first so the comparison with KAKAO_LOGIN never unboxes a null; a missing
     * value or LOCAL_LOGIN gives false.
     */
    public Boolean isKakaoLogin() {        return _KakaoLogin != null && _KakaoLogin == KAKAO_LOGIN  ; }

    public Integer GetKakaoLogin() {
        return _KakaoLogin;
    }
    public void SetKakaoLogin(Integer kakaoLogin) {
        this._KakaoLogin = kakaoLogin;
    }

    public String GetPolicy05_yn() {
        return _policy05_yn;
    }
    public void SetPolicy05_yn(String policy05) {
        this._policy05_yn = policy05;
    }

    public String GetPolicy06_yn() {
        return _policy06_yn;
    }
    public void SetPolicy06_yn(String policy06) {
        this._policy06_yn = policy06;
    }

    public String GetPolicy07_yn() {
        return _policy07_yn;
    }
    public void SetPolicy07_yn(String policy07) {
        this._policy07_yn = policy07;
    }

    public String GetPolicy08_yn() {
        return _policy08_yn;
    }
    public void SetPolicy08_yn(String policy08) {
        this._policy08_yn = policy08;
    }

    public String GetPolicy09_yn() {
        return _policy09_yn;
    }
    public void SetPolicy09_yn(String policy09) {
        this._policy09_yn = policy09;
    }

}
