/*
 * Holds a width and height, taken as ints and stored as floats, and declares itself Parcelable.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

public class uSize implements Parcelable {
    public uSize(int width, int height) {
        Width = width;
        Height = height;
    }

    public float Width;
    public float Height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
