/*
 * Holds a mutable three-dimensional point of doubles that can be copied, compared exactly and sent
 * through an Android Parcel.
 */
package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

public class uPoint implements Parcelable {
    public double x;
    public double y;
    public double z;

    public uPoint() {
        x = 0;
        y = 0;
        z = 0;
    }

    public uPoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public uPoint(uPoint source) {
        x = source.x;
        y = source.y;
        z = source.z;
    }

    /**
     * Uses exact ==, so 0.0 equals -0.0, a NaN coordinate never matches, and tiny rounding
     * differences count as unequal.
     */
    public boolean Compare(uPoint point) {
        return x == point.x && y == point.y && z == point.z;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes x, y, z in the same order readFromParcel reads them; changing one order without
        // the other swaps coordinates.
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeDouble(z);
    }

    private void readFromParcel(Parcel source) {
        x = source.readDouble();
        y = source.readDouble();
        z = source.readDouble();
    }

    public uPoint(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<uPoint> CREATOR
            = new Parcelable.Creator<uPoint>() {
        public uPoint createFromParcel(Parcel in) {
            return new uPoint(in);
        }

        public uPoint[] newArray(int size) {
            return new uPoint[size];
        }
    };
}
