/*
 * Carries one image tile's index, source, uploaded URL and status. GetParam exposes them to
 * requests under the keys idx, src, serverUrl and status, and the model is passed between screens
 * as a Parcel.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

/**
 * One image tile of the product form: idx 0 is the "add" tile; src is the local path or the
 * image's URL, serverUrl the uploaded URL, status "A" when already on the server, "N" to upload.
 */
public class DgProductImgModel extends DgModel
{
    private int _Idx;
    private String _Src;
    private String _ServerUrl;
    private String _Status;

    /**
     * A new instance starts with idx 0 and all strings null, so unless idx is set it counts as the
     * add tile.
     */
    public DgProductImgModel()
    {
    }

    public int getIdx() {
        return _Idx;
    }
    public void setIdx(int value) {
        _Idx = value;
    }

    public String getSrc() {
        return _Src;
    }
    public void setSrc(String value) {
        _Src = value;
    }

    public String getServerUrl() {
        return _ServerUrl;
    }
    public void setServerUrl(String value) {
        _ServerUrl = value;
    }

    public String getStatus() {
        return _Status;
    }
    public void setStatus(String value) {
        _Status = value;
    }

    @Override
    public uParam GetParam()
    {
        uParam root = uParam.CreateRootParam();
        root.AddChild("idx", getIdx());
        root.AddChild("src", getSrc());
        root.AddChild("serverUrl", getServerUrl());
        root.AddChild("status", getStatus());
        return root;
    }

    protected DgProductImgModel(Parcel in)
    {
        super(in);
        // The order int, src, serverUrl, status must match writeToParcel exactly, after the
        // DgModel fields read by super.
        setIdx(in.readInt());
        setSrc(in.readString());
        setServerUrl(in.readString());
        setStatus(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // idx is written as a primitive int; the three strings may be null, which Parcel's
        // writeString and readString carry across.
        dest.writeInt(getIdx());
        dest.writeString(getSrc());
        dest.writeString(getServerUrl());
        dest.writeString(getStatus());
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild single models and arrays of them.
     */
    public static final Creator<DgProductImgModel> CREATOR = new Creator<DgProductImgModel>()
    {
        @Override
        public DgProductImgModel createFromParcel(Parcel in)
        {
            return new DgProductImgModel(in);
        }

        @Override
        public DgProductImgModel[] newArray(int size)
        {
            return new DgProductImgModel[size];
        }
    };
}
