/*
 * Carries a light's on/off switch and dimmer level through an Android Parcel, for example inside
 * an Intent or Bundle. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

public final class LightStatus implements Parcelable {

    /**
     * Android finds this static field by its name when it rebuilds the object; createFromParcel
     * hands the Parcel to the reading constructor.
     */
    public static final Parcelable.Creator<LightStatus> CREATOR = new Parcelable.Creator<LightStatus>() {

        @Override
        public LightStatus createFromParcel(Parcel source) {
            return new LightStatus(source);
        }

        @Override
        public LightStatus[] newArray(int size) {
            return new LightStatus[size];
        }

    };

    /**
     * ライトのスイッチ (1=ON, 0=OFF)
     */
    public int lightSwitch;

    /**
     * 調光レベル
     */
    public int demmerLevel;

    /**
     * Reads lightSwitch, then demmerLevel, in the order writeToParcel writes them.
     */
    public LightStatus(Parcel source) {
        this.lightSwitch = source.readInt();
        this.demmerLevel = source.readInt();
    }

    public LightStatus() {
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // To add a field, write it here and read it in the Parcel constructor at the same
        // position; otherwise later values are read into the wrong fields.
        parcel.writeInt(this.lightSwitch);
        parcel.writeInt(this.demmerLevel);
    }
}
