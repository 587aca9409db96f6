/*
 * Builds a Parcelable record of ten string fields from a uParam tree, reading each one by its key
 * through the inherited DgModel getters. It also carries both the tree and the fields across a
 * Parcel. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, after the superclass has handled _Param.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgTestModel extends DgModel implements Parcelable {

    @Override
    public uParam GetParam()
    {
        // Hands back the tree this instance was built from, which is null if none was given or
        // none was parcelled.
        return _Param;
    }


    private String m_idx;
    private String email;
    private String name;
    private String nick_name;
    private String password;
    private String sex;
    private String area;
    public String use_yn;
    protected String reg_dt;
    private String reg_ip;

    public DgTestModel(uParam pParam) {
        super(pParam);
        // A key that is absent, or that holds a null value, yields null here, so any of these
        // fields may be null.
        m_idx = (String) GetString("m_idx");
        email = (String) GetString("email");
        name = (String) GetString("name");
        nick_name = (String) GetString("nick_name");
        password = (String) GetString("password");
        sex = (String) GetString("sex");
        area = (String) GetString("area");
        use_yn = (String) GetString("use_yn");
        reg_dt = (String) GetString("reg_dt");
        reg_ip = (String) GetString("reg_ip");
    }

    protected DgTestModel(Parcel in) {
        super(in);
        m_idx = in.readString();
        email = in.readString();
        name = in.readString();
        nick_name = in.readString();
        password = in.readString();
        sex = in.readString();
        area = in.readString();
        use_yn = in.readString();
        reg_dt = in.readString();
        reg_ip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing _Param first keeps the layout in step with the Parcel constructor, which calls
        // super(in) before it reads any field.
        super.writeToParcel(dest, flags);
        dest.writeString(m_idx);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(nick_name);
        dest.writeString(password);
        dest.writeString(sex);
        dest.writeString(area);
        dest.writeString(use_yn);
        dest.writeString(reg_dt);
        dest.writeString(reg_ip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DgTestModel> CREATOR = new Creator<DgTestModel>() {
        @Override
        public DgTestModel createFromParcel(Parcel in) {
            // The platform calls this to rebuild an instance from a Parcel, and it goes through
            // the protected constructor so the same read order is used.
            return new DgTestModel(in);
        }

        @Override
        public DgTestModel[] newArray(int size) {
            return new DgTestModel[size];
        }
    };
}
