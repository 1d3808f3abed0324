/*
 * Detects a shake from successive sensor events by subtracting a slowly tracking average from each
 * reading and summing what is left. The smoothed values persist between calls, so events from one
 * sensor should be fed in order to the same instance.
 */
package com.draratro.esremote.str.component;

import android.hardware.SensorEvent;

public class ShakeDitermination {
    private float[] currentOrientationValues = {
            0.0f, 0.0f, 0.0f
    };

    private float[] currentAccelerationValues = {
            0.0f, 0.0f, 0.0f
    };

    private int countDown = 0;

    /**
     * Each axis keeps 10% of the new reading and 90% of the old average. A jump from 0 to 50 moves
     * the average to 5 and leaves a deviation of 45 for that axis.
     */
    private float orientSenVal(SensorEvent event) {
        /* LowPassFilter(低周波を止め振動の幅を見やすく) */
        /* 数値の小さい角度の振動も感知するように疑似的に加速度として算出 */
        currentOrientationValues[0] = event.values[0] * 0.1f + currentOrientationValues[0] * (1.0f - 0.1f);
        currentOrientationValues[1] = event.values[1] * 0.1f + currentOrientationValues[1] * (1.0f - 0.1f);
        currentOrientationValues[2] = event.values[2] * 0.1f + currentOrientationValues[2] * (1.0f - 0.1f);

        currentAccelerationValues[0] = event.values[0] - currentOrientationValues[0];
        currentAccelerationValues[1] = event.values[1] - currentOrientationValues[1];
        currentAccelerationValues[2] = event.values[2] - currentOrientationValues[2];

        /* 絶対値を加算 */
        float targetVal = Math.abs(currentAccelerationValues[0]) + Math.abs(currentAccelerationValues[1]) + Math
                .abs(currentAccelerationValues[2]);

        return targetVal;
    }

    public boolean ShakeDiterm(SensorEvent event) {
        boolean ret = false;
        
        int mShakeLevel = 3;

        // With mShakeLevel set to 3, the threshold is 20 + 12 = 32. The counter resets only after
        // it fires, so the third above-threshold event returns true even when quieter events came
        // in between.
        float shakeLev = 20f + (mShakeLevel * 4f);
        float targetValue = orientSenVal(event);

        if (targetValue > shakeLev) {
            countDown++;
            if (countDown > 2) {
                countDown = 0;
                ret = true;
            }
        }
        return ret;
    }
}
