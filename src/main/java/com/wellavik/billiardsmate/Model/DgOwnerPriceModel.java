/*
 * Holds one flat record of op_-prefixed values plus five extra strings (target_date, stime, etime,
 * alliance_yn, distance) and moves it between two forms. The uParam constructor copies each value
 * out by key, and the Parcelable pair (writeToParcel and the Parcel constructor) flattens it for
 * transfer between Android components. Both paths go through the setters. The parcel path first
 * hands the stream to DgModel, so the superclass state comes before this class's fields. Write
 * order and read order must match field for field, because a Parcel carries no names, only a
 * sequence of ints and strings.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

/**
 * Every field is a boxed Integer or a String, so each may be null; the class only stores and
 * transports values and ties no field to any other.
 */
public class DgOwnerPriceModel extends DgModel implements Parcelable {

    private Integer op_idx            ;
    private String  op_name           ;
    private Integer bh_idx            ;
    private Integer m_idx            ;
    private String  op_tel            ;
    private String  op_desc           ;
    private String  op_addr           ;
    /**
     * The _big, _mid and _pock suffixes repeat across the tbl, prc and stc groups, giving three
     * parallel triples that are read, written and parceled in the same big, mid, pock order.
     */
    private Integer op_tbl_big        ;
    private Integer op_tbl_mid       ;
    private Integer op_tbl_pock       ;
    private Integer op_prc_big        ;
    private Integer op_prc_mid  ;
    private Integer op_prc_pock       ;
    private Integer op_stc_big        ;
    private Integer op_stc_mid  ;
    private Integer op_stc_pock       ;
    /**
     * Three parallel groups of seven follow: op_week_on1..7 as Integers, then op_week_s1..7 and
     * op_week_e1..7 as Strings; within each group the suffix runs 1 to 7 and every conversion path
     * keeps that sequence.
     */
    private Integer op_week_on1       ;
    private Integer op_week_on2       ;
    private Integer op_week_on3       ;
    private Integer op_week_on4       ;
    private Integer op_week_on5       ;
    private Integer op_week_on6       ;
    private Integer op_week_on7       ;
    private String  op_week_s1        ;
    private String  op_week_s2        ;
    private String  op_week_s3        ;
    private String  op_week_s4        ;
    private String  op_week_s5        ;
    private String  op_week_s6        ;
    private String  op_week_s7        ;
    private String  op_week_e1        ;
    private String  op_week_e2        ;
    private String  op_week_e3        ;
    private String  op_week_e4        ;
    private String  op_week_e5        ;
    private String  op_week_e6        ;
    private String  op_week_e7        ;
    private String  op_service        ;
    private String  op_smoking        ;
    private String  op_parking        ;
    private String  op_status         ;
    private String  op_sdate          ;
    private String  op_edate          ;

    /**
     * These five values sit outside the op_ prefix but are filled from the same uParam and
     * parceled right after op_edate, so they travel with the record.
     */
    private String target_date;
    private String stime;
    private String etime;
    private String alliance_yn;
    private String distance;


    /**
     * Leaves every field null, so an instance made this way cannot be parceled until each Integer
     * field is set, since writeToParcel unboxes them with writeInt.
     */
    public DgOwnerPriceModel() {

    }

    /**
     * Passes param to DgModel first, then copies each value using a key string identical to the
     * field name; renaming a field leaves its key literal untouched, so both must be changed
     * together.
     */
    public DgOwnerPriceModel(uParam param) {
        super(param);
        // Integer fields are read with GetInteger and text fields with GetString, matching the
        // declared type, so changing a field's type means changing the lookup here, the read in
        // the Parcel constructor and the write in writeToParcel.
        setOp_idx(GetInteger("op_idx"));
        setOp_name(GetString("op_name"));
        setBh_idx(GetInteger("bh_idx"));
        setM_idx(GetInteger("m_idx"));
        setOp_tel(GetString("op_tel"));
        setOp_desc(GetString("op_desc"));
        setOp_addr(GetString("op_addr"));
        setOp_tbl_big(GetInteger("op_tbl_big"));
        setOp_tbl_mid(GetInteger("op_tbl_mid"));
        setOp_tbl_pock(GetInteger("op_tbl_pock"));
        setOp_prc_big(GetInteger("op_prc_big"));
        setOp_prc_mid(GetInteger("op_prc_mid"));
        setOp_prc_pock(GetInteger("op_prc_pock"));
        setOp_stc_big(GetInteger("op_stc_big"));
        setOp_stc_mid(GetInteger("op_stc_mid"));
        setOp_stc_pock(GetInteger("op_stc_pock"));
        setOp_week_on1(GetInteger("op_week_on1"));
        setOp_week_on2(GetInteger("op_week_on2"));
        setOp_week_on3(GetInteger("op_week_on3"));
        setOp_week_on4(GetInteger("op_week_on4"));
        setOp_week_on5(GetInteger("op_week_on5"));
        setOp_week_on6(GetInteger("op_week_on6"));
        setOp_week_on7(GetInteger("op_week_on7"));
        setOp_week_s1(GetString("op_week_s1"));
        setOp_week_s2(GetString("op_week_s2"));
        setOp_week_s3(GetString("op_week_s3"));
        setOp_week_s4(GetString("op_week_s4"));
        setOp_week_s5(GetString("op_week_s5"));
        setOp_week_s6(GetString("op_week_s6"));
        setOp_week_s7(GetString("op_week_s7"));
        setOp_week_e1(GetString("op_week_e1"));
        setOp_week_e2(GetString("op_week_e2"));
        setOp_week_e3(GetString("op_week_e3"));
        setOp_week_e4(GetString("op_week_e4"));
        setOp_week_e5(GetString("op_week_e5"));
        setOp_week_e6(GetString("op_week_e6"));
        setOp_week_e7(GetString("op_week_e7"));
        setOp_service(GetString("op_service"));
        setOp_smoking(GetString("op_smoking"));
        setOp_parking(GetString("op_parking"));
        setOp_status(GetString("op_status"));
        setOp_sdate(GetString("op_sdate"));
        setOp_edate(GetString("op_edate"));
        setTarget_date(GetString("target_date"));
        setStime(GetString("stime"));
        setEtime(GetString("etime"));
        setAlliance_yn(GetString("alliance_yn"));
        setDistance(GetString("distance"));
    }

    @Override
    public uParam GetParam() {
        return null;
    }


    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. super(in) must consume
     * DgModel's part first, and each later read takes the next value in the stream, so this
     * sequence has to mirror writeToParcel exactly: for example op_tbl_big, op_tbl_mid and
     * op_tbl_pock are three consecutive ints. Swapping two reads of the same type would put values
     * into the wrong fields without any error.
     */
    protected DgOwnerPriceModel(Parcel in) {
        super(in);
        // readInt returns a primitive that is boxed by the setter call, so every Integer field is
        // non-null after unparceling.
        setOp_idx(in.readInt());
        // Parcel.readString gives back null when null was written, so String fields keep their
        // null state across the round trip.
        setOp_name(in.readString());
        setBh_idx(in.readInt());
        setM_idx(in.readInt());
        setOp_tel(in.readString());
        setOp_desc(in.readString());
        setOp_addr(in.readString());
        setOp_tbl_big(in.readInt());
        setOp_tbl_mid(in.readInt());
        setOp_tbl_pock(in.readInt());
        setOp_prc_big(in.readInt());
        setOp_prc_mid(in.readInt());
        setOp_prc_pock(in.readInt());
        setOp_stc_big(in.readInt());
        setOp_stc_mid(in.readInt());
        setOp_stc_pock(in.readInt());
        setOp_week_on1(in.readInt());
        setOp_week_on2(in.readInt());
        setOp_week_on3(in.readInt());
        setOp_week_on4(in.readInt());
        setOp_week_on5(in.readInt());
        setOp_week_on6(in.readInt());
        setOp_week_on7(in.readInt());
        setOp_week_s1(in.readString());
        setOp_week_s2(in.readString());
        setOp_week_s3(in.readString());
        setOp_week_s4(in.readString());
        setOp_week_s5(in.readString());
        setOp_week_s6(in.readString());
        setOp_week_s7(in.readString());
        setOp_week_e1(in.readString());
        setOp_week_e2(in.readString());
        setOp_week_e3(in.readString());
        setOp_week_e4(in.readString());
        setOp_week_e5(in.readString());
        setOp_week_e6(in.readString());
        setOp_week_e7(in.readString());
        setOp_service(in.readString());
        setOp_smoking(in.readString());
        setOp_parking(in.readString());
        setOp_status(in.readString());
        setOp_sdate(in.readString());
        setOp_edate(in.readString());
        setTarget_date(in.readString());
        setStime(in.readString());
        setEtime(in.readString());
        setAlliance_yn(in.readString());
        setDistance(in.readString());
    }

    /**
     * Android uses this static CREATOR to turn parcels back into instances; createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<DgOwnerPriceModel> CREATOR = new Creator<DgOwnerPriceModel>() {
        @Override
        public DgOwnerPriceModel createFromParcel(Parcel in) {
            return new DgOwnerPriceModel(in);
        }

        @Override
        public DgOwnerPriceModel[] newArray(int size) {
            return new DgOwnerPriceModel[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes DgModel's state first through super.writeToParcel, then this class's fields in
     * declaration order, which the Parcel constructor reads back in the same order. writeInt
     * unboxes each Integer getter, so every Integer field must be non-null before this is called
     * or a NullPointerException is thrown; String fields may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // op_idx, bh_idx and m_idx go out as ints around the name string; adding a field means
        // inserting its write here and its read at the matching position in the Parcel
        // constructor.
        dest.writeInt(getOp_idx());
        dest.writeString(getOp_name());
        dest.writeInt(getBh_idx());
        dest.writeInt(getM_idx());
        dest.writeString(getOp_tel());
        dest.writeString(getOp_desc());
        dest.writeString(getOp_addr());
        dest.writeInt(getOp_tbl_big());
        dest.writeInt(getOp_tbl_mid());
        dest.writeInt(getOp_tbl_pock());
        dest.writeInt(getOp_prc_big());
        dest.writeInt(getOp_prc_mid());
        dest.writeInt(getOp_prc_pock());
        dest.writeInt(getOp_stc_big());
        dest.writeInt(getOp_stc_mid());
        dest.writeInt(getOp_stc_pock());
        dest.writeInt(getOp_week_on1());
        dest.writeInt(getOp_week_on2());
        dest.writeInt(getOp_week_on3());
        dest.writeInt(getOp_week_on4());
        dest.writeInt(getOp_week_on5());
        dest.writeInt(getOp_week_on6());
        dest.writeInt(getOp_week_on7());
        // The seven op_week_s strings precede the seven op_week_e strings, matching the read
        // order.
        dest.writeString(getOp_week_s1());
        dest.writeString(getOp_week_s2());
        dest.writeString(getOp_week_s3());
        dest.writeString(getOp_week_s4());
        dest.writeString(getOp_week_s5());
        dest.writeString(getOp_week_s6());
        dest.writeString(getOp_week_s7());
        dest.writeString(getOp_week_e1());
        dest.writeString(getOp_week_e2());
        dest.writeString(getOp_week_e3());
        dest.writeString(getOp_week_e4());
        dest.writeString(getOp_week_e5());
        dest.writeString(getOp_week_e6());
        dest.writeString(getOp_week_e7());
        dest.writeString(getOp_service());
        dest.writeString(getOp_smoking());
        dest.writeString(getOp_parking());
        dest.writeString(getOp_status());
        dest.writeString(getOp_sdate());
        dest.writeString(getOp_edate());
        // The five non-op values close the parcel and are the last values read back, so any field
        // appended after getDistance must also be read after setDistance.
        dest.writeString(getTarget_date());
        dest.writeString(getStime());
        dest.writeString(getEtime());
        dest.writeString(getAlliance_yn());
        dest.writeString(getDistance());
    }

    /**
     * The only accessor kept apart from the compact block below; its getter getOp_addr sits inside
     * that block.
     */
    public void setOp_addr(String op_addr) {
        this.op_addr = op_addr;
    }


    /**
     * Plain get/set pairs with no validation or conversion: setters accept null and getters return
     * the stored reference unchanged.
     */
    public Integer getOp_idx() {return op_idx;          }
    public void setOp_idx(Integer op_idx) { this.op_idx = op_idx;      }
    public String getOp_name() {return op_name;         }
    public void setOp_name(String op_name) { this.op_name = op_name;      }
    public Integer getBh_idx() {return bh_idx;           }
    public void setBh_idx(Integer bh_idx) { this.bh_idx = bh_idx;       }
    public Integer getM_idx() {return m_idx;           }
    public void setM_idx(Integer m_idx) { this.m_idx = m_idx;       }
    public String getOp_tel() {return op_tel;           }
    public void setOp_tel(String op_tel) { this.op_tel = op_tel;       }
    public String getOp_desc() {return op_desc;          }
    public void setOp_desc(String op_desc) { this.op_desc = op_desc;       }
    public String getOp_addr() {return op_addr;          }
    public Integer getOp_tbl_big() {return op_tbl_big;       }
    public void setOp_tbl_big(Integer op_tbl_big) { this.op_tbl_big = op_tbl_big;    }
    public Integer getOp_tbl_mid() {return op_tbl_mid;       }
    public void setOp_tbl_mid(Integer op_tbl_mid) { this.op_tbl_mid = op_tbl_mid;    }
    public Integer getOp_tbl_pock() {return op_tbl_pock;      }
    public void setOp_tbl_pock(Integer op_tbl_pock) { this.op_tbl_pock = op_tbl_pock; }
    public Integer getOp_prc_big() {return op_prc_big;       }
    public void setOp_prc_big(Integer op_prc_big) { this.op_prc_big = op_prc_big;    }
    public Integer getOp_prc_mid() {return op_prc_mid; }
    public void setOp_prc_mid(Integer op_prc_mid) { this.op_prc_mid = op_prc_mid;}
    public Integer getOp_prc_pock() {return op_prc_pock;      }
    public void setOp_prc_pock(Integer op_prc_pock) { this.op_prc_pock = op_prc_pock; }
    public Integer getOp_stc_big() {return op_stc_big;       }
    public void setOp_stc_big(Integer op_stc_big) { this.op_stc_big = op_stc_big;    }
    public Integer getOp_stc_mid() {return op_stc_mid; }
    public void setOp_stc_mid(Integer op_stc_mid) { this.op_stc_mid = op_stc_mid;}
    public Integer getOp_stc_pock() {return op_stc_pock;      }
    public void setOp_stc_pock(Integer op_stc_pock) { this.op_stc_pock = op_stc_pock; }
    public Integer getOp_week_on1() {return op_week_on1;      }
    public void setOp_week_on1(Integer op_week_on1) { this.op_week_on1 = op_week_on1; }
    public Integer getOp_week_on2() {return op_week_on2;      }
    public void setOp_week_on2(Integer op_week_on2) { this.op_week_on2 = op_week_on2; }
    public Integer getOp_week_on3() {return op_week_on3;      }
    public void setOp_week_on3(Integer op_week_on3) { this.op_week_on3 = op_week_on3; }
    public Integer getOp_week_on4() {return op_week_on4;      }
    public void setOp_week_on4(Integer op_week_on4) { this.op_week_on4 = op_week_on4; }
    public Integer getOp_week_on5() {return op_week_on5;      }
    public void setOp_week_on5(Integer op_week_on5) { this.op_week_on5 = op_week_on5; }
    public Integer getOp_week_on6() {return op_week_on6;      }
    public void setOp_week_on6(Integer op_week_on6) { this.op_week_on6 = op_week_on6; }
    public Integer getOp_week_on7() {return op_week_on7;      }
    public void setOp_week_on7(Integer op_week_on7) { this.op_week_on7 = op_week_on7; }
    public String getOp_week_s1() {return op_week_s1;       }
    public void setOp_week_s1(String op_week_s1) { this.op_week_s1 = op_week_s1;    }
    public String getOp_week_s2() {return op_week_s2;       }
    public void setOp_week_s2(String op_week_s2) { this.op_week_s2 = op_week_s2;    }
    public String getOp_week_s3() {return op_week_s3;       }
    public void setOp_week_s3(String op_week_s3) { this.op_week_s3 = op_week_s3;    }
    public String getOp_week_s4() {return op_week_s4;       }
    public void setOp_week_s4(String op_week_s4) { this.op_week_s4 = op_week_s4;    }
    public String getOp_week_s5() {return op_week_s5;       }
    public void setOp_week_s5(String op_week_s5) { this.op_week_s5 = op_week_s5;    }
    public String getOp_week_s6() {return op_week_s6;       }
    public void setOp_week_s6(String op_week_s6) { this.op_week_s6 = op_week_s6;    }
    public String getOp_week_s7() {return op_week_s7;       }
    public void setOp_week_s7(String op_week_s7) { this.op_week_s7 = op_week_s7;    }
    public String getOp_week_e1() {return op_week_e1;       }
    public void setOp_week_e1(String op_week_e1) { this.op_week_e1 = op_week_e1;    }
    public String getOp_week_e2() {return op_week_e2;       }
    public void setOp_week_e2(String op_week_e2) { this.op_week_e2 = op_week_e2;    }
    public String getOp_week_e3() {return op_week_e3;       }
    public void setOp_week_e3(String op_week_e3) { this.op_week_e3 = op_week_e3;    }
    public String getOp_week_e4() {return op_week_e4;       }
    public void setOp_week_e4(String op_week_e4) { this.op_week_e4 = op_week_e4;    }
    public String getOp_week_e5() {return op_week_e5;       }
    public void setOp_week_e5(String op_week_e5) { this.op_week_e5 = op_week_e5;    }
    public String getOp_week_e6() {return op_week_e6;       }
    public void setOp_week_e6(String op_week_e6) { this.op_week_e6 = op_week_e6;    }
    public String getOp_week_e7() {return op_week_e7;       }
    public void setOp_week_e7(String op_week_e7) { this.op_week_e7 = op_week_e7;    }
    public String getOp_service() {return op_service;        }
    public void setOp_service(String op_service) { this.op_service = op_service;   }
    public String getOp_smoking() {return op_smoking;        }
    public void setOp_smoking(String op_smoking) { this.op_smoking = op_smoking;   }
    public String getOp_parking() {return op_parking;        }
    public void setOp_parking(String op_parking) { this.op_parking = op_parking;   }
    public String getOp_status() {return op_status;         }
    public void setOp_status(String op_status) { this.op_status = op_status;     }
    public String getOp_sdate() {return op_sdate;          }
    public void setOp_sdate(String op_sdate) { this.op_sdate = op_sdate;        }
    public String getOp_edate() {return op_edate;          }
    public void setOp_edate(String op_edate) { this.op_edate = op_edate;        }
    public String getTarget_date() {return target_date;          }
    public void setTarget_date(String target_date) { this.target_date = target_date;        }
    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getAlliance_yn() {
        return alliance_yn;
    }

    public void setAlliance_yn(String alliance_yn) {
        this.alliance_yn = alliance_yn;
    }

    /**
     * distance is stored as a String on both the uParam and the parcel path, so any caller needing
     * a number has to parse it itself.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
