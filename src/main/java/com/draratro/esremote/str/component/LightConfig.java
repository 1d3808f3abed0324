/*
 * Carries one light's type, preset number and name across Android Parcel boundaries, and CREATOR
 * rebuilds an instance through the parcel constructor.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

public final class LightConfig implements Parcelable {

    public static final Parcelable.Creator<LightConfig> CREATOR = new Parcelable.Creator<LightConfig>() {

        @Override
        public LightConfig createFromParcel(Parcel source) {
            return new LightConfig(source);
        }

        @Override
        public LightConfig[] newArray(int size) {
            return new LightConfig[size];
        }

    };

    /**
     * ライト種類
     */
    public int type;

    /**
     * プリセット番号
     */
    public int presetLevel;

    /**
     * ライト名称
     */
    public String name;

    /**
     * Reads int, int, then string, in the same order writeToParcel writes them. Changing one side
     * without the other misaligns every later field read from the parcel.
     */
    public LightConfig(Parcel source) {
        this.type = source.readInt();
        this.presetLevel = source.readInt();
        this.name = source.readString();
    }

    public LightConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
        parcel.writeInt(this.presetLevel);
        parcel.writeString(this.name);
    }
}
