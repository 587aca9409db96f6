/*
 * Pairs an image path with the model it came from, for showing images in a pager. Each constructor
 * takes the path from a different source model type and keeps that model so it can be read back
 * through GetModel. Parceling writes the path and then the nested model, which is rebuilt through
 * its own CREATOR.
 */
package com.wellavik.billiardsmate.Model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

public class DgImagePagerModel extends DgModel implements Parcelable {
    // region Parcelable
    protected DgImagePagerModel(Parcel in) {
        super(in);
        _ImagePath = in.readString();
        // readParcelable looks up the concrete class written by writeParcelable and loads it with
        // DgModel's class loader. A null model written at the other end comes back as null.
        _Model = in.readParcelable(DgModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(_ImagePath);
        dest.writeParcelable(_Model, flags);
    }

    public static final Creator<DgImagePagerModel> CREATOR = new Creator<DgImagePagerModel>() {
        @Override
        public DgImagePagerModel createFromParcel(Parcel in) {
            return new DgImagePagerModel(in);
        }

        @Override
        public DgImagePagerModel[] newArray(int size) {
            return new DgImagePagerModel[size];
        }
    };
    // endregion

    // region Constructor
    public DgImagePagerModel(String path) {
        // A bare path has no source model, so GetModel returns null for these.
        SetImagePath(path);
        SetModel(null);
    }

    public DgImagePagerModel(DgEventModel model) {
        SetImagePath(model.GetThumbImg());
        SetModel(model);
    }

    public DgImagePagerModel(DgBannerModel model) {
        SetImagePath(model.GetBannerImg());
        SetModel(model);
    }

    public DgImagePagerModel(DgRankingFriendModel model) {
        // No image path is set here, so it stays null unless SetImagePath is called later.
        SetModel(model);
    }

    public DgImagePagerModel(DgHallBannerModel model) {
        SetImagePath(model.GetFileFullPath());
        SetModel(model);
    }

    public DgImagePagerModel(DgEventPopupModel model) {
        SetImagePath(model.GetPopupImg());
        SetModel(model);
    }
    // endregion

    // region Private Property
    private String _ImagePath;
    private DgModel _Model;
    // endregion

    // region Public Property
    public String GetImagePath() {
        return _ImagePath;
    }

    public Uri GetUri() {
        // The string is parsed again on each call, and nothing is cached.
        return Uri.parse(_ImagePath);
    }

    public void SetImagePath(String value) {
        _ImagePath = value;
    }

    public DgModel GetModel() {
        return _Model;
    }

    public void SetModel(DgModel value) {
        _Model = value;
    }
    // endregion

    // region Override Method
    @Override
    public uParam GetParam() {
        return null;
    }
    // endregion
}
