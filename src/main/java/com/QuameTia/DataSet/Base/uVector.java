/*
 * Holds a polar vector as an angle in radians and a distance. toString prints an angle of π/2 and
 * a distance of 10 as "1.571(90.00º), 10.00", using the default locale's number format.
 */
package com.QuameTia.DataSet.Base;

public class uVector {

    public double Distance;
    public double Radian;

    public uVector() {
        Distance = 0;
        Radian = 0;
    }

    public uVector(double radian, double distance) {
        Distance = distance;
        Radian = radian;
    }

    @Override
    public String toString() {
        return String.format("%1.3f(%3.2fº), %5.2f", Radian, Math.toDegrees(Radian), Distance);
    }
}
