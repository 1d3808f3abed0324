/*
 * Turns raw magnetometer and accelerometer readings into pitch and roll angles and tests them
 * against degree ranges to report whether the device lies face down or face up. Both tests share
 * the same scratch matrices and orientationValues array, so when either input is null, the angles
 * from the previous call are tested again. faceUp also keeps a counter across calls and reports
 * true only on the second consecutive qualifying reading.
 */
package com.draratro.esremote.str.component;

import android.hardware.SensorManager;
import android.os.Build;

public class OrientationDitermination {
    private static final int MATRIX_SIZE = 16;

    private float inR[] = new float[MATRIX_SIZE];

    private float outR[] = new float[MATRIX_SIZE];

    private float I[] = new float[MATRIX_SIZE];

    float orientationValues[] = new float[3];

    private int countUp = 0;

    public boolean faceDown(float magValue[], float aclValue[]) {
        boolean ret = false;

        if (magValue != null && aclValue != null) {
            SensorManager.getRotationMatrix(inR, I, aclValue, magValue);

            // 座標を入れ替えるためremapCoordinateSystem(方向が変わらないように重力を算出)
            SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);

            // ベクトル取得
            SensorManager.getOrientation(outR, orientationValues);
        }

        // For these two Build.MODEL values, pitch must fall strictly between -100 and -70 degrees
        // and the roll magnitude strictly between 0 and 70. Every other model only needs a
        // negative pitch and a roll that converts to a non-zero degree.
        if (Build.MODEL.equals("SO-01B") || Build.MODEL.equals("SO-01C")) {
            if (-100 < radianToDegree(orientationValues[1]) && radianToDegree(orientationValues[1]) < -70) {
                if (Math.abs(radianToDegree(orientationValues[2])) > 0 && Math
                        .abs(radianToDegree(orientationValues[2])) < 70) {
                    ret = true;
                }
            }
        } else {
            if (radianToDegree(orientationValues[1]) < 0 && Math.abs(radianToDegree(orientationValues[2])) > 0) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean faceUp(float magValue[], float aclValue[]) {
        boolean ret = false;
        if (magValue != null && aclValue != null) {
            SensorManager.getRotationMatrix(inR, I, aclValue, magValue);

            // 座標を入れ替えるためremapCoordinateSystem(方向が変わらないように重力を算出)
            SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);

            // ベクトル取得
            SensorManager.getOrientation(outR, orientationValues);
        }

        if (40 < radianToDegree(orientationValues[1]) && radianToDegree(orientationValues[1]) < 90
                && Math.abs(radianToDegree(orientationValues[2])) > 0) {
            countUp++;
            // Two calls in a row with a pitch of 60 degrees return false and then true, after
            // which the counter is back at 0. Any non-qualifying reading in between restarts the
            // count.
            if (countUp > 1) {
                countUp = 0;
                ret = true;
            }
        } else {
            countUp = 0;
        }
        return ret;
    }

    /**
     * Floors instead of rounding, so -0.5 degrees becomes -1 and passes the non-zero roll checks,
     * while 0.5 degrees becomes 0 and fails them.
     */
    private int radianToDegree(float radian) {
        return (int)Math.floor(Math.toDegrees(radian));
    }
}
