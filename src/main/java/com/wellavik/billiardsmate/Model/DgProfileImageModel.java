/*
 * Holds a file's name, size, original name, URL and type, filled from a uParam tree by key lookup
 * or restored from an Android Parcel. GetParam sends back only the URL. The Parcel round trip
 * keeps one field order on both sides, with a presence byte ahead of the nullable size.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgProfileImageModel extends DgModel implements Parcelable {
    public DgProfileImageModel(uParam param){
        super(param);
        SetFileName(this.GetString("fileName"));
        // The size is read with GetLong into a Long, so it can hold values beyond the int range.
        SetFileSize(this.GetLong("fileSize"));
        SetOriginFileName(this.GetString("originFileName"));
        SetFileUrl(this.GetString("fileUrl"));
        SetFileType(this.GetString("fileType"));
    }

    @Override
    public uParam GetParam() {
        // Example: a fileUrl of p1.png yields a root param with one child, fileUrl set to p1.png.
        // The other four fields are not sent.
        uParam param = uParam.CreateRootParam();
        param.AddChild("fileUrl",GetFileUrl());
        return param;
    }

    protected DgProfileImageModel(Parcel in) {
        super(in);
        SetFileName(in.readString());
        // 0 means the size was null and no long follows, mirroring the byte written in
        // writeToParcel.
        if (in.readByte() == 0) {
            SetFileSize(null);
        } else {
            SetFileSize(in.readLong());
        }
        SetOriginFileName(in.readString());
        SetFileUrl(in.readString());
        SetFileType(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(GetFileName());
        if (GetFileSize() == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(GetFileSize());
        }
        dest.writeString(GetOriginFileName());
        dest.writeString(GetFileUrl());
        dest.writeString(GetFileType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<DgProfileImageModel> CREATOR = new Creator<DgProfileImageModel>() {
        @Override
        public DgProfileImageModel createFromParcel(Parcel in) {
            return new DgProfileImageModel(in);
        }

        @Override
        public DgProfileImageModel[] newArray(int size) {
            return new DgProfileImageModel[size];
        }
    };

    private String _FileName;
    public String GetFileName() { return _FileName; }
    public void SetFileName(String value) { _FileName = value; }

    private Long _FileSize;
    public Long GetFileSize() { return _FileSize; }
    public void SetFileSize(Long value) { _FileSize = value; }

    private String _OriginFileName;
    public String GetOriginFileName() { return _OriginFileName; }
    public void SetOriginFileName(String value) { _OriginFileName = value; }

    private String _FileUrl;
    public String GetFileUrl() { return _FileUrl; }
    public void SetFileUrl(String value) { _FileUrl = value; }

    private String _FileType;
    public String GetFileType() { return _FileType; }
    public void SetFileType(String value) { _FileType = value; }
}
