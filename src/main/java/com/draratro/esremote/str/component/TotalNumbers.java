/*
 * Carries the total number of lights and scenes through a Parcel, with both values starting at -1.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

public class TotalNumbers implements Parcelable {

    public static final Parcelable.Creator<TotalNumbers> CREATOR = new Parcelable.Creator<TotalNumbers>() {

        @Override
        public TotalNumbers createFromParcel(Parcel source) {
            return new TotalNumbers(source);
        }

        @Override
        public TotalNumbers[] newArray(int size) {
            return new TotalNumbers[size];
        }
    };

    /**
     * ライトの総数
     */
    public int totalNumLight = -1;

    /**
     * シーンの総数
     */
    public int totalNumScene = -1;

    /**
     * Leaves both totals at their initial -1 rather than 0.
     */
    public TotalNumbers() {
    }

    /**
     * Reads the light total and then the scene total, matching the order in writeToParcel.
     * Swapping either side would swap the two counts.
     */
    public TotalNumbers(Parcel source) {
        this.totalNumLight = source.readInt();
        this.totalNumScene = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.totalNumLight);
        parcel.writeInt(this.totalNumScene);
    }
}
