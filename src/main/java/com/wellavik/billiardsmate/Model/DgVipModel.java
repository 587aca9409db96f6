/*
 * Holds one VIP record of six Integer and seven String fields. These are filled through setters,
 * by key from a uParam tree, or from a Parcel. The uParam constructor reads each key with the
 * inherited DgModel getters and stores it through the matching setter, so a missing key leaves its
 * field null. Parcel transport writes the superclass's _Param first and then the fields in a fixed
 * order, and the Parcel constructor must read them back in that same order.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgVipModel extends DgModel implements Parcelable {

    /**
     * The Integer fields are boxed, which lets each one hold null when its key is missing, instead
     * of defaulting to zero.
     */
    private Integer vp_idx;
    private String vp_name;
    private Integer m_idx;
    private Integer vp_price;
    private Integer vp_sale_price;
    private Integer vp_sale_per;
    private String is_use;
    private Integer vip_cnt;
    private String vp_pay_type;
    private String vp_sdate;
    private String vp_edate;
    private String vp_status;
    private String reg_dt;

    /**
     * Both the uParam and the Parcel constructor set fields through these setters rather than
     * directly, so any logic added to a setter also runs during construction.
     */
    public Integer getVp_idx() {
        return vp_idx;
    }

    public void setVp_idx(Integer vp_idx) {
        this.vp_idx = vp_idx;
    }

    public Integer getVp_sale_price() {
        return vp_sale_price;
    }

    public void setVp_sale_price(Integer vp_sale_price) {
        this.vp_sale_price = vp_sale_price;
    }

    public Integer getVp_sale_per() {
        return vp_sale_per;
    }

    public void setVp_sale_per(Integer vp_sale_per) {
        this.vp_sale_per = vp_sale_per;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public Integer getVip_cnt() {
        return vip_cnt;
    }

    public void setVip_cnt(Integer vip_cnt) {
        this.vip_cnt = vip_cnt;
    }

    public String getVp_pay_type() {
        return vp_pay_type;
    }

    public void setVp_pay_type(String vp_pay_type) {
        this.vp_pay_type = vp_pay_type;
    }

    public String getVp_sdate() {
        return vp_sdate;
    }

    public void setVp_sdate(String vp_sdate) {
        this.vp_sdate = vp_sdate;
    }

    public String getVp_edate() {
        return vp_edate;
    }

    public void setVp_edate(String vp_edate) {
        this.vp_edate = vp_edate;
    }

    public String getVp_status() {
        return vp_status;
    }

    public void setVp_status(String vp_status) {
        this.vp_status = vp_status;
    }

    public Integer getVp_price() {
        return vp_price;
    }

    public void setVp_price(Integer vp_price) {
        this.vp_price = vp_price;
    }

    public String getVp_name() {
        return vp_name;
    }

    public void setVp_name(String vp_name) {
        this.vp_name = vp_name;
    }

    public Integer getM_idx() {
        return m_idx;
    }

    public void setM_idx(Integer m_idx) {
        this.m_idx = m_idx;
    }

    public String getReg_dt() {
        return reg_dt;
    }

    public void setReg_dt(String reg_dt) {
        this.reg_dt = reg_dt;
    }

    /**
     * Leaves _Param and every field null, so values must then be supplied through the setters.
     */
    public DgVipModel() {

    }

    @Override
    public uParam GetParam() {
        return null;
    }

    public DgVipModel(uParam pParam) {
        super(pParam);
        // Example: a tree that holds vp_price but not vp_sale_price gives vp_price its integer
        // value and leaves vp_sale_price null, because GetInteger returns null for a missing key.
        setVp_idx(GetInteger("vp_idx"));
        setVp_name(GetString("vp_name"));
        setM_idx(GetInteger("m_idx"));
        setVp_price(GetInteger("vp_price"));
        setVp_sale_price(GetInteger("vp_sale_price"));
        setVp_sale_per(GetInteger("vp_sale_per"));
        setIs_use(GetString("is_use"));
        setVip_cnt(GetInteger("vip_cnt"));
        setVp_pay_type(GetString("vp_pay_type"));
        setVp_sdate(GetString("vp_sdate"));
        setVp_edate(GetString("vp_edate"));
        setVp_status(GetString("vp_status"));
        setReg_dt(GetString("reg_dt"));
    }

    /**
     * Field order and Integer/String types must mirror writeToParcel exactly; the superclass reads
     * _Param before any field.
     */
    protected DgVipModel(Parcel in) {
        super(in);
        // readValue restores a null Integer as null.
        setVp_idx((Integer) in.readValue(Integer.class.getClassLoader()));
        // String fields use readString, which pairs with writeString and also restores null.
        setVp_name(in.readString());
        setM_idx((Integer) in.readValue(Integer.class.getClassLoader()));
        setVp_price((Integer) in.readValue(Integer.class.getClassLoader()));
        setVp_sale_price((Integer) in.readValue(Integer.class.getClassLoader()));
        setVp_sale_per((Integer) in.readValue(Integer.class.getClassLoader()));
        setIs_use(in.readString());
        setVip_cnt((Integer) in.readValue(Integer.class.getClassLoader()));
        setVp_pay_type(in.readString());
        setVp_sdate(in.readString());
        setVp_edate(in.readString());
        setVp_status(in.readString());
        setReg_dt(in.readString());
    }

    /**
     * Every Integer field is written with writeValue, so a null Integer is kept as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(getVp_idx());
        dest.writeString(getVp_name());
        dest.writeValue(getM_idx());
        dest.writeValue(getVp_price());
        dest.writeValue(getVp_sale_price());
        dest.writeValue(getVp_sale_per());
        dest.writeString(getIs_use());
        dest.writeValue(getVip_cnt());
        dest.writeString(getVp_pay_type());
        dest.writeString(getVp_sdate());
        dest.writeString(getVp_edate());
        dest.writeString(getVp_status());
        // Any field added to the class needs a write here and a matching read at the same position
        // in the Parcel constructor.
        dest.writeString(getReg_dt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DgVipModel> CREATOR = new Creator<DgVipModel>() {
        @Override
        public DgVipModel createFromParcel(Parcel in) {
            // The platform calls this when unparcelling, and it delegates to the Parcel
            // constructor so the field order above is reused.
            return new DgVipModel(in);
        }

        @Override
        public DgVipModel[] newArray(int size) {
            return new DgVipModel[size];
        }
    };
}
