/*
 * Carries a scene's numeric information and its name through an Android Parcel. writeToParcel and
 * the Parcel constructor use the same order, int first and then string.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

public final class SceneConfig implements Parcelable {

    /**
     * Android finds this field by its name to rebuild SceneConfig objects, and the constructor
     * does the reading.
     */
    public static final Parcelable.Creator<SceneConfig> CREATOR = new Parcelable.Creator<SceneConfig>() {

        @Override
        public SceneConfig createFromParcel(Parcel source) {
            return new SceneConfig(source);
        }

        @Override
        public SceneConfig[] newArray(int size) {
            return new SceneConfig[size];
        }

    };

    /**
     * シーン情報
     */
    public int information;

    /**
     * シーン名称
     */
    public String name;

    /**
     * Reads information, then name, in the order writeToParcel writes them.
     */
    public SceneConfig(Parcel source) {
        this.information = source.readInt();
        this.name = source.readString();
    }

    public SceneConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.information);
        // Parcel.writeString accepts null, and readString then returns null, so an unset name
        // survives the round trip.
        parcel.writeString(this.name);
    }
}
