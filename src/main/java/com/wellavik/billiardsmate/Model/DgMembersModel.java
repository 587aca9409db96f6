/*
 * Holds one member entry and lets it be built from parsed server data or moved between Android
 * components. The uParam constructor fills each field from a named key and builds the nested
 * DgProfileModel from the "member" child. The Parcel constructor and writeToParcel copy the same
 * fields in one fixed order, after the DgModel base fields. The two Parcel methods must stay in
 * lockstep, because reading uses only position and no field names. Getters and setters expose the
 * fields directly, with no checks.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

/**
 * Parcelable, so instances can be put in Intents or Bundles. Every Integer field here may be null,
 * which is why each one is written with a presence byte before its value.
 */
public class DgMembersModel extends DgModel implements Parcelable{
        private String _Status;
        private String _OwnerYn;
        private String _FriendYn;
        private String _Team;
        /**
         * The nested profile is parceled as its own Parcelable, after the four strings and before
         * the remaining Integers.
         */
        private DgProfileModel _Member;
        private Integer _Midx;
        private Integer _Gidx;
        private Integer _ResultW;
        private Integer _ResultL;
        private Integer _cancelCnt;
        private Integer _readyCnt;
        private Integer _GmIdx;

    /**
     * Android finds this static field by name to rebuild instances. It only forwards to the
     * protected Parcel constructor.
     */
    public  static final Creator<DgMembersModel> CREATOR = new Creator<DgMembersModel>() {
            @Override
            public DgMembersModel createFromParcel(Parcel in) {
                return new DgMembersModel(in);
            }

            @Override
            public DgMembersModel[] newArray(int size) {
                return new DgMembersModel[size];
            }
        };

        /**
         * Reads values back in exactly the order writeToParcel wrote them: base data, _GmIdx, the
         * four strings, _Member, then the six remaining Integers. Moving any one step shifts every
         * later read.
         */
        protected DgMembersModel(Parcel in) {
            super(in);
            // A 0 byte means null and no int follows; any other byte means an int follows.
            if (in.readByte() == 0) {
                _GmIdx = null;
            } else {
                _GmIdx = in.readInt();
            }
            _Status = in.readString();
            _OwnerYn = in.readString();
            _FriendYn = in.readString();
            _Team = in.readString();
            // The DgProfileModel class loader is passed so that the nested object's CREATOR can be
            // found while this Parcel is read.
            _Member = in.readParcelable(DgProfileModel.class.getClassLoader());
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
            if (in.readByte() == 0) {
                _ResultW = null;
            } else {
                _ResultW = in.readInt();
            }
            if (in.readByte() == 0) {
                _ResultL = null;
            } else {
                _ResultL = in.readInt();
            }
            if (in.readByte() == 0) {
                _cancelCnt = null;
            } else {
                _cancelCnt = in.readInt();
            }
            if (in.readByte() == 0) {
                _readyCnt = null;
            } else {
                _readyCnt = in.readInt();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base fields go first, so the base Parcel constructor consumes them before this class
            // reads its own.
            super.writeToParcel(dest, flags);
            // Nullable Integer encoding: for _GmIdx = 7 this writes byte 1 and then int 7. For
            // null it writes only byte 0, and the reader then skips the int.
            if (_GmIdx == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(_GmIdx);
            }
            dest.writeString(_Status);
            dest.writeString(_OwnerYn);
            dest.writeString(_FriendYn);
            dest.writeString(_Team);
            // flags are passed on to the nested profile's own writeToParcel.
            dest.writeParcelable(_Member, flags);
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
            if (_ResultW == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(_ResultW);
            }
            if (_ResultL == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(_ResultL);
            }
            if (_cancelCnt == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(_cancelCnt);
            }
            if (_readyCnt == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(_readyCnt);
            }
        }

        /**
         * Leaves every field of this class null until setters are called.
         */
        public DgMembersModel() {
            super();
        }

        /**
         * Values come from the base class lookups by key on Param. What gets stored when a key is
         * absent depends on GetString and GetInteger.
         */
        public DgMembersModel(uParam Param) {
            super(Param);
            _GmIdx = GetInteger("gmIdx");
            _Status = GetString("status");
            _OwnerYn = GetString("ownerYn");
            _FriendYn = GetString("friendYn");
            _Team = GetString("team");
            // A DgProfileModel is created here in every case, from whatever SelectChild returns
            // for "member".
            _Member = new DgProfileModel(Param.SelectChild("member"));
            _Midx = GetInteger("midx");
            _Gidx = GetInteger("gidx");
            _ResultW = GetInteger("resultW");
            _ResultL = GetInteger("resultL");
            _cancelCnt = GetInteger("cancelCnt");
            _readyCnt = GetInteger("readyCnt");
        }

        /**
         * 0 means the parceled contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public Integer GetGmIdx() {
            return _GmIdx;
        }

        public void SetGmIdx(Integer gmIdx) {
            _GmIdx = gmIdx;
        }

        public String GetStatus() {
            return _Status;
        }

        public void SetStatus(String status) {
            _Status = status;
        }

        public String GetOwnerYn() {
            return _OwnerYn;
        }

        public void SetOwnerYn(String ownerYn) {
            _OwnerYn = ownerYn;
        }

        public String GetFriendYn() {
            return _FriendYn;
        }

        public void SetFriendYn(String friendYn) {
            _FriendYn = friendYn;
        }

        public String GetTeam() {
            return _Team;
        }

        public void SetTeam(String team) {
            _Team = team;
        }

        public DgProfileModel GetMember() {
            return _Member;
        }

        public void SetMember(DgProfileModel member) {
            _Member = member;
        }

        public Integer GetMidx() {
            return _Midx;
        }

        public void SetMidx(Integer midx) {
            _Midx = midx;
        }

        public Integer GetGidx() {
            return _Gidx;
        }

        public void SetGidx(Integer gidx) {
            _Gidx = gidx;
        }

        public Integer GetResultW() {
            return _ResultW;
        }

        public void SetResultW(Integer resultW) {
            _ResultW = resultW;
        }

        public Integer GetResultL() {
            return _ResultL;
        }

        public void SetResultL(Integer resultL) {
            _ResultL = resultL;
        }

        public Integer GetCancelCnt() {
            return _cancelCnt;
        }

        public void SetCancelCnt(Integer cancelCnt) {
            _cancelCnt = cancelCnt;
        }

        public Integer GetReadyCnt() {
            return _readyCnt;
        }

        public void SetReadyCnt(Integer readyCnt) {
            _readyCnt = readyCnt;
        }

    /**
     * Returns null, so this model gives no uParam form of itself.
     */
    @Override
    public uParam GetParam() {
        return null;
    }
}
