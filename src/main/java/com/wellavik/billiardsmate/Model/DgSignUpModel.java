/*
 * Collects sign-up form values, turns them into a request parameter tree and can travel between
 * components as a Parcelable. GetParam builds a fresh root uParam on each call and adds
 * twenty-five string children under fixed keys; the Kakao flag is not among them. The Parcel
 * layout is the superclass data, then the Kakao byte, then the same twenty-five strings in
 * GetParam's order, so writeToParcel and the Parcel constructor must stay in lockstep. Values must
 * be set through the setters before GetParam is called, because it reads whatever the fields hold
 * at that moment.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgSignUpModel extends DgModel implements Parcelable {
    private String _Ci;
    private String _Id;
    private String _Password;
    private String _NickName;
    private String _Email;
    private String _PhoneNum;
    private String _Sex;
    private String _SiCode;
    private String _GuCode;
    private String _DongCode;
    private String _EventAlarm;
    /**
     * Carom3, Carom4 and Pool are plain strings passed through unchanged under keys carom3, carom4
     * and pool.
     */
    private String _Carom3;
    private String _Carom4;
    private String _Pool;
    /**
     * Eight consent flags, each kept as text and sent under keys policy01_yn to policy08_yn.
     */
    private String _Policy01_Yn;
    private String _Policy02_Yn;
    private String _Policy03_Yn;
    private String _Policy04_Yn;
    private String _Policy05_Yn;
    private String _Policy06_Yn;
    private String _Policy07_Yn;
    private String _Policy08_Yn;
    private String _KakaoId;
    private String _SnsType;
    /**
     * Stored as a byte rather than a boolean so writeToParcel can emit it directly with writeByte;
     * GetKakao and SetKakao convert it to and from true/false.
     */
    private byte _Kakao;
    private String _ProfileImage;


    /**
     * Leaves every string null and _Kakao at 0, so GetKakao reports false until SetKakao(true) is
     * called; unlike the other models, this one takes no uParam.
     */
    public DgSignUpModel() {
    }


    @Override
    public uParam GetParam() {
        // A new root is created on each call, so each tree reflects the field values at that
        // moment, and setters called afterwards do not alter a tree already returned.
        uParam param = uParam.CreateRootParam();
        param.AddChild("ci", GetCi());
        param.AddChild("id", GetId());
        // The Kakao id and SNS type are added right after id; the byte flag behind GetKakao is
        // never added, so it only survives through the parcel.
        param.AddChild("kakaoId", GetKakaoId());
        param.AddChild("snsType", GetSnsType());
        param.AddChild("password", GetPassword());
        param.AddChild("nickName", GetNickName());
        param.AddChild("email", GetEmail());
        // The key is phone although the getter is GetPhoneNum; only the key string, not the field
        // name, reaches the receiving side.
        param.AddChild("phone", GetPhoneNum());
        param.AddChild("sex", GetSex());
        param.AddChild("siCode", GetSiCode());
        param.AddChild("guCode", GetGuCode());
        param.AddChild("dongCode", GetDongCode());
        param.AddChild("eventAlarm", GetEventAlarm());
        param.AddChild("carom3", GetCarom3());
        param.AddChild("carom4", GetCarom4());
        param.AddChild("pool", GetPool());
        param.AddChild("policy01_yn", GetPolicy01_Yn());
        param.AddChild("policy02_yn", GetPolicy02_Yn());
        param.AddChild("policy03_yn", GetPolicy03_Yn());
        param.AddChild("policy04_yn", GetPolicy04_Yn());
        param.AddChild("policy05_yn", GetPolicy05_Yn());
        param.AddChild("policy06_yn", GetPolicy06_Yn());
        param.AddChild("policy07_yn", GetPolicy07_Yn());
        param.AddChild("policy08_yn", GetPolicy08_Yn());
        param.AddChild("profileImage", GetProfileImage());

        return param;
    }


    // region parcel
    protected DgSignUpModel(Parcel in) {
        // Superclass state is read first, then the Kakao byte, matching writeToParcel, which
        // writes that byte immediately after super.writeToParcel.
        super(in);
        _Kakao = in.readByte();
        // Strings come back through readString in the exact order they were written; inserting or
        // moving a field on only one side would shift every later value into the wrong setter, for
        // example the id landing in kakaoId.
        SetCi(in.readString());
        SetId(in.readString());
        SetKakaoId(in.readString());
        SetSnsType(in.readString());
        SetPassword(in.readString());
        SetNickName(in.readString());
        SetEmail(in.readString());
        SetPhoneNum(in.readString());
        SetSex(in.readString());
        SetSiCode(in.readString());
        SetGuCode(in.readString());
        SetDongCode(in.readString());
        SetEventAlarm(in.readString());
        SetCarom3(in.readString());
        SetCarom4(in.readString());
        SetPool(in.readString());
        SetPolicy01_Yn(in.readString());
        SetPolicy02_Yn(in.readString());
        SetPolicy03_Yn(in.readString());
        SetPolicy04_Yn(in.readString());
        SetPolicy05_Yn(in.readString());
        SetPolicy06_Yn(in.readString());
        SetPolicy07_Yn(in.readString());
        SetPolicy08_Yn(in.readString());
        SetProfileImage(in.readString());
    }

    public static final Creator<DgSignUpModel> CREATOR = new Creator<DgSignUpModel>() {
        @Override
        public DgSignUpModel createFromParcel(Parcel in) {
            return new DgSignUpModel(in);
        }

        @Override
        public DgSignUpModel[] newArray(int size) {
            return new DgSignUpModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor: superclass data, one Kakao
        // byte, then ci through profileImage in the same sequence as GetParam's keys.
        super.writeToParcel(dest, flags);
        dest.writeByte(_Kakao);
        // No presence bytes are written for these strings because writeString encodes null itself,
        // unlike the layout in DgReviewModel.
        dest.writeString(GetCi());
        dest.writeString(GetId());
        dest.writeString(GetKakaoId());
        dest.writeString(GetSnsType());
        dest.writeString(GetPassword());
        dest.writeString(GetNickName());
        dest.writeString(GetEmail());
        dest.writeString(GetPhoneNum());
        dest.writeString(GetSex());
        dest.writeString(GetSiCode());
        dest.writeString(GetGuCode());
        dest.writeString(GetDongCode());
        dest.writeString(GetEventAlarm());
        dest.writeString(GetCarom3());
        dest.writeString(GetCarom4());
        dest.writeString(GetPool());
        dest.writeString(GetPolicy01_Yn());
        dest.writeString(GetPolicy02_Yn());
        dest.writeString(GetPolicy03_Yn());
        dest.writeString(GetPolicy04_Yn());
        dest.writeString(GetPolicy05_Yn());
        dest.writeString(GetPolicy06_Yn());
        dest.writeString(GetPolicy07_Yn());
        dest.writeString(GetPolicy08_Yn());
        dest.writeString(GetProfileImage());
    }
    // endregion


    // region GETTER & SETTER
    public String GetCi() {
        return _Ci;
    }

    public void SetCi(String ci) {
        this._Ci = ci;
    }


    public String GetId() {
        return _Id;
    }

    public void SetId(String id) {
        this._Id = id;
    }


    public String GetPassword() {
        return _Password;
    }

    public void SetPassword(String password) {
        this._Password = password;
    }


    public String GetNickName() {
        return _NickName;
    }

    public void SetNickName(String nickname) {
        this._NickName = nickname;
    }


    public String GetEmail() {
        return _Email;
    }

    public void SetEmail(String email) {
        this._Email = email;
    }


    public String GetPhoneNum() {
        return _PhoneNum;
    }

    public void SetPhoneNum(String phone_number) {
        this._PhoneNum = phone_number;
    }


    public String GetSex() {
        return _Sex;
    }

    public void SetSex(String sex) {
        this._Sex = sex;
    }


    public String GetSiCode() {
        return _SiCode;
    }

    public void SetSiCode(String si_code) {
        this._SiCode = si_code;
    }


    public String GetGuCode() {
        return _GuCode;
    }

    public void SetGuCode(String gu_code) {
        this._GuCode = gu_code;
    }


    public String GetDongCode() {
        return _DongCode;
    }

    public void SetDongCode(String dong_code) {
        this._DongCode = dong_code;
    }

    
    public String GetEventAlarm() {
        return _EventAlarm;
    }

    public void SetEventAlarm(String event_alarm) {
        this._EventAlarm = event_alarm;
    }


    public String GetCarom3() {
        return _Carom3;
    }

    public void SetCarom3(String carom3) {
        this._Carom3 = carom3;
    }


    public String GetCarom4() {
        return _Carom4;
    }

    public void SetCarom4(String carom4) {
        this._Carom4 = carom4;
    }


    public String GetPool() {
        return _Pool;
    }

    public void SetPool(String pool) {
        this._Pool = pool;
    }


    public String GetPolicy01_Yn() {
        return _Policy01_Yn;
    }

    public void SetPolicy01_Yn(String policy01_yn) {
        this._Policy01_Yn = policy01_yn;
    }


    public String GetPolicy02_Yn() {
        return _Policy02_Yn;
    }

    public void SetPolicy02_Yn(String policy02_yn) {
        this._Policy02_Yn = policy02_yn;
    }


    public String GetPolicy03_Yn() {
        return _Policy03_Yn;
    }

    public void SetPolicy03_Yn(String policy03_yn) {
        this._Policy03_Yn = policy03_yn;
    }


    public String GetPolicy04_Yn() {
        return _Policy04_Yn;
    }

    public void SetPolicy04_Yn(String policy04_yn) {
        this._Policy04_Yn = policy04_yn;
    }


    public String GetPolicy05_Yn() {
        return _Policy05_Yn;
    }

    public void SetPolicy05_Yn(String policy05_yn) {
        this._Policy05_Yn = policy05_yn;
    }


    public String GetPolicy06_Yn() {
        return _Policy06_Yn;
    }

    public void SetPolicy06_Yn(String policy06_yn) {
        this._Policy06_Yn = policy06_yn;
    }


    public String GetPolicy07_Yn() {
        return _Policy07_Yn;
    }

    public void SetPolicy07_Yn(String policy07_yn) {
        this._Policy07_Yn = policy07_yn;
    }


    public String GetPolicy08_Yn() {
        return _Policy08_Yn;
    }

    public void SetPolicy08_Yn(String policy08_yn) {
        this._Policy08_Yn = policy08_yn;
    }


    public String GetKakaoId() {
        return _KakaoId;
    }

    public void SetKakaoId(String kakao_id) {
        this._KakaoId = kakao_id;
    }


    public String GetSnsType() {
        return _SnsType;
    }

    public void SetSnsType(String sns_type) {
        this._SnsType = sns_type;
    }


    public boolean GetKakao() {
        // Only the exact byte 1 counts as true; 0, or any other value read from a parcel, yields
        // false.
        return (_Kakao == 1);
    }

    public void SetKakao(boolean kakao) {
        // Normalizes the flag to 1 or 0, so a value set here always reads back unchanged through
        // GetKakao.
        this._Kakao = (byte) (kakao ? 1 : 0);
    }


    public String GetProfileImage() {
        return _ProfileImage;
    }

    public void SetProfileImage(String profile_image) {
        this._ProfileImage = profile_image;
    }
    // endregion

}
