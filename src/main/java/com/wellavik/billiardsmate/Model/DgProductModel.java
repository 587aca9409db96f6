/*
 * Carries one product listing as 34 fields, 12 Integer and 22 String, each with a plain getter and
 * setter. The uParam constructor copies every field from the key of the same name through the
 * inherited GetInteger and GetString lookups. The Parcel constructor and writeToParcel move the
 * same fields in one fixed order after the superclass part. Unlike the comment and profile image
 * models, Integers here travel as bare ints with no presence byte, so the write side needs every
 * Integer set. The no-argument constructor leaves every field null for callers that fill it
 * through setters.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgProductModel extends DgModel implements Parcelable {
    /**
     * Boxed types let every field hold null, which is their state until a constructor or setter
     * assigns them.
     */
    private Integer p_no;
    private String p_name;
    private String m_name;
    private Integer fav_cnt;
    private Integer is_fav;
    private String addr_name;
    private String p_status;
    private Integer m_idx;
    private Integer p_price;
    private Integer p_ori_price;
    private String p_price_type;
    private String p_dong_code;
    private Integer p_view_cnt;
    private String p_brand;
    private Integer p_option;
    private Integer p_used;
    private Integer p_sell_type;
    private String p_year;
    private Integer p_weight_1;
    private Integer p_weight_2;
    private String p_joint;
    private String p_guar;
    private String p_desc;
    /**
     * Eight image slots, p_img through p_img8, each stored, parceled and exposed as its own String
     * rather than as a list.
     */
    private String p_img;
    private String p_img2;
    private String p_img3;
    private String p_img4;
    private String p_img5;
    private String p_img6;
    private String p_img7;
    private String p_img8;
    private String reg_dt;
    private String mod_dt;
    private String content;

    /**
     * Implicitly calls the superclass no-argument constructor and sets nothing, so setters must
     * fill every Integer before writeToParcel runs.
     */
    public DgProductModel(){

    }

    public DgProductModel(uParam param) {
        super(param);

        // Keys are the field names verbatim. Integer fields use GetInteger and String fields use
        // GetString, so changing a field's type means switching its lookup too.
        this.setP_no(this.GetInteger("p_no"));
        this.setP_name(this.GetString("p_name"));
        this.setM_name(this.GetString("m_name"));
        this.setFav_cnt(this.GetInteger("fav_cnt"));
        this.setIs_fav(this.GetInteger("is_fav"));
        this.setAddr_name(this.GetString("addr_name"));
        this.setP_status(this.GetString("p_status"));
        this.setM_idx(this.GetInteger("m_idx"));
        this.setP_price(this.GetInteger("p_price"));
        this.setP_ori_price(this.GetInteger("p_ori_price"));
        this.setP_price_type(this.GetString("p_price_type"));
        this.setP_dong_code(this.GetString("p_dong_code"));
        this.setP_view_cnt(this.GetInteger("p_view_cnt"));
        this.setP_brand(this.GetString("p_brand"));
        this.setP_option(this.GetInteger("p_option"));
        this.setP_used(this.GetInteger("p_used"));
        this.setP_sell_type(this.GetInteger("p_sell_type"));
        this.setP_year(this.GetString("p_year"));
        this.setP_weight_1(this.GetInteger("p_weight_1"));
        this.setP_weight_2(this.GetInteger("p_weight_2"));
        this.setP_joint(this.GetString("p_joint"));
        this.setP_guar(this.GetString("p_guar"));
        this.setP_desc(this.GetString("p_desc"));
        // All eight image keys are read whether or not the source has that many images. What an
        // absent key yields depends on the inherited GetString.
        this.setP_img(this.GetString("p_img"));
        this.setP_img2(this.GetString("p_img2"));
        this.setP_img3(this.GetString("p_img3"));
        this.setP_img4(this.GetString("p_img4"));
        this.setP_img5(this.GetString("p_img5"));
        this.setP_img6(this.GetString("p_img6"));
        this.setP_img7(this.GetString("p_img7"));
        this.setP_img8(this.GetString("p_img8"));
        this.setReg_dt(this.GetString("reg_dt"));
        this.setMod_dt(this.GetString("mod_dt"));
        this.setContent(this.GetString("content"));
    }

    protected DgProductModel(Parcel in) {
        super(in);
        // Reads in exactly the order writeToParcel writes, starting with p_no. Each Parcel read is
        // positional, so moving or adding one line here without the matching write shifts every
        // later field.
        this.setP_no(in.readInt());
        this.setP_name(in.readString());
        this.setM_name(in.readString());
        // Integer fields restored from a Parcel are never null, because readInt returns a
        // primitive that is boxed on assignment.
        this.setFav_cnt(in.readInt());
        this.setIs_fav(in.readInt());
        this.setAddr_name(in.readString());
        this.setP_status(in.readString());
        this.setM_idx(in.readInt());
        this.setP_price(in.readInt());
        this.setP_ori_price(in.readInt());
        this.setP_price_type(in.readString());
        this.setP_dong_code(in.readString());
        this.setP_view_cnt(in.readInt());
        this.setP_brand(in.readString());
        this.setP_option(in.readInt());
        this.setP_used(in.readInt());
        this.setP_sell_type(in.readInt());
        this.setP_year(in.readString());
        this.setP_weight_1(in.readInt());
        this.setP_weight_2(in.readInt());
        this.setP_joint(in.readString());
        this.setP_guar(in.readString());
        this.setP_desc(in.readString());
        this.setP_img(in.readString());
        this.setP_img2(in.readString());
        this.setP_img3(in.readString());
        this.setP_img4(in.readString());
        this.setP_img5(in.readString());
        this.setP_img6(in.readString());
        this.setP_img7(in.readString());
        this.setP_img8(in.readString());
        this.setReg_dt(in.readString());
        this.setMod_dt(in.readString());
        this.setContent(in.readString());
    }

    /**
     * Returns null; this model builds no uParam tree of its own.
     */
    @Override
    public uParam GetParam() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each writeInt unboxes its Integer, so p_no and the other eleven Integer fields must be
        // non-null here. A null throws NullPointerException, and nothing after it is written.
        dest.writeInt(this.getP_no());
        dest.writeString(this.getP_name());
        dest.writeString(this.getM_name());
        dest.writeInt(this.getFav_cnt());
        dest.writeInt(this.getIs_fav());
        dest.writeString(this.getAddr_name());
        dest.writeString(this.getP_status());
        dest.writeInt(this.getM_idx());
        dest.writeInt(this.getP_price());
        dest.writeInt(this.getP_ori_price());
        dest.writeString(this.getP_price_type());
        dest.writeString(this.getP_dong_code());
        dest.writeInt(this.getP_view_cnt());
        dest.writeString(this.getP_brand());
        dest.writeInt(this.getP_option());
        dest.writeInt(this.getP_used());
        dest.writeInt(this.getP_sell_type());
        dest.writeString(this.getP_year());
        dest.writeInt(this.getP_weight_1());
        dest.writeInt(this.getP_weight_2());
        dest.writeString(this.getP_joint());
        dest.writeString(this.getP_guar());
        dest.writeString(this.getP_desc());
        // Image slots are written in the order p_img, then p_img2 to p_img8, matching the reads in
        // the Parcel constructor.
        dest.writeString(this.getP_img());
        dest.writeString(this.getP_img2());
        dest.writeString(this.getP_img3());
        dest.writeString(this.getP_img4());
        dest.writeString(this.getP_img5());
        dest.writeString(this.getP_img6());
        dest.writeString(this.getP_img7());
        dest.writeString(this.getP_img8());
        dest.writeString(this.getReg_dt());
        dest.writeString(this.getMod_dt());
        // content is last on both sides. A new field must be appended after it in both
        // writeToParcel and the Parcel constructor.
        dest.writeString(this.getContent());
    }

    /**
     * 0 tells Android the Parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DgProductModel> CREATOR = new Parcelable.Creator<DgProductModel>() {
        @Override
        public DgProductModel createFromParcel(Parcel in) {
            return new DgProductModel(in);
        }

        @Override
        public DgProductModel[] newArray(int size) {
            return new DgProductModel[size];
        }
    };

    /**
     * Accessors neither copy nor validate; they return and store the boxed value as is, including
     * null.
     */
    public Integer getP_no() {
        return p_no;
    }

    public void setP_no(Integer p_no) {
        this.p_no = p_no;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public Integer getFav_cnt() {
        return fav_cnt;
    }

    /**
     * is_fav is an Integer, not a boolean; it holds whatever number the source supplies.
     */
    public Integer getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(Integer is_fav) {
        this.is_fav = is_fav;
    }

    /**
     * Placed apart from getFav_cnt but writes the same field.
     */
    public void setFav_cnt(Integer fav_cnt) {
        this.fav_cnt = fav_cnt;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public void setAddr_name(String addr_name) {
        this.addr_name = addr_name;
    }

    public String getP_status() {
        return p_status;
    }

    public void setP_status(String p_status) {
        this.p_status = p_status;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public Integer getM_idx() {
        return m_idx;
    }

    public void setM_idx(Integer m_idx) {
        this.m_idx = m_idx;
    }

    /**
     * p_price and p_ori_price are independent fields; nothing here derives one from the other.
     */
    public Integer getP_price() {
        return p_price;
    }

    public void setP_price(Integer p_price) {
        this.p_price = p_price;
    }

    public Integer getP_ori_price() {
        return p_ori_price;
    }

    public void setP_ori_price(Integer p_ori_price) {
        this.p_ori_price = p_ori_price;
    }

    public String getP_price_type() {
        return p_price_type;
    }

    public void setP_price_type(String p_price_type) {
        this.p_price_type = p_price_type;
    }

    public String getP_dong_code() {
        return p_dong_code;
    }

    public void setP_dong_code(String p_dong_code) {
        this.p_dong_code = p_dong_code;
    }

    public Integer getP_view_cnt() {
        return p_view_cnt;
    }

    public void setP_view_cnt(Integer p_view_cnt) {
        this.p_view_cnt = p_view_cnt;
    }

    public String getP_brand() {
        return p_brand;
    }

    public void setP_brand(String p_brand) {
        this.p_brand = p_brand;
    }

    public Integer getP_option() {
        return p_option;
    }

    public void setP_option(Integer p_option) {
        this.p_option = p_option;
    }

    public Integer getP_used() {
        return p_used;
    }

    public void setP_used(Integer p_used) {
        this.p_used = p_used;
    }

    public Integer getP_sell_type() {
        return p_sell_type;
    }

    public void setP_sell_type(Integer p_sell_type) {
        this.p_sell_type = p_sell_type;
    }

    /**
     * p_year is a String, so no numeric parsing happens on read or write.
     */
    public String getP_year() {
        return p_year;
    }

    public void setP_year(String p_year) {
        this.p_year = p_year;
    }

    /**
     * p_weight_1 and p_weight_2 are separate Integers, each parceled as its own int.
     */
    public Integer getP_weight_1() {
        return p_weight_1;
    }

    public void setP_weight_1(Integer p_weight_1) {
        this.p_weight_1 = p_weight_1;
    }

    public Integer getP_weight_2() {
        return p_weight_2;
    }

    public void setP_weight_2(Integer p_weight_2) {
        this.p_weight_2 = p_weight_2;
    }

    public String getP_joint() {
        return p_joint;
    }

    public void setP_joint(String p_joint) {
        this.p_joint = p_joint;
    }

    public String getP_guar() {
        return p_guar;
    }

    public void setP_guar(String p_guar) {
        this.p_guar = p_guar;
    }

    public String getP_desc() {
        return p_desc;
    }

    public void setP_desc(String p_desc) {
        this.p_desc = p_desc;
    }

    public String getP_img() {
        return p_img;
    }

    public void setP_img(String p_img) {
        this.p_img = p_img;
    }

    public String getP_img2() {
        return p_img2;
    }

    public void setP_img2(String p_img2) {
        this.p_img2 = p_img2;
    }

    public String getP_img3() {
        return p_img3;
    }

    public void setP_img3(String p_img3) {
        this.p_img3 = p_img3;
    }

    public String getP_img4() {
        return p_img4;
    }

    public void setP_img4(String p_img4) {
        this.p_img4 = p_img4;
    }

    public String getP_img5() {
        return p_img5;
    }

    public void setP_img5(String p_img5) {
        this.p_img5 = p_img5;
    }

    public String getP_img6() {
        return p_img6;
    }

    public void setP_img6(String p_img6) {
        this.p_img6 = p_img6;
    }

    public String getP_img7() {
        return p_img7;
    }

    public void setP_img7(String p_img7) {
        this.p_img7 = p_img7;
    }

    public String getP_img8() {
        return p_img8;
    }

    public void setP_img8(String p_img8) {
        this.p_img8 = p_img8;
    }

    /**
     * reg_dt and mod_dt are kept as raw Strings; no date parsing or formatting takes place here.
     */
    public String getReg_dt() {
        return reg_dt;
    }

    public void setReg_dt(String reg_dt) {
        this.reg_dt = reg_dt;
    }

    public String getMod_dt() {
        return mod_dt;
    }

    public void setMod_dt(String mod_dt) {
        this.mod_dt = mod_dt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
