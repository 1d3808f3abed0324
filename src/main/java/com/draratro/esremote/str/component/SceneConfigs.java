/*
 * Groups SceneConfig entries with the first and last scene preset numbers, and makes the group
 * Parcelable and iterable. writeToParcel emits first, then last, then the typed list, and the
 * parcel constructor reads them back in that order using SceneConfig.CREATOR.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class SceneConfigs implements Parcelable, Iterable<SceneConfig> {

    public static final Parcelable.Creator<SceneConfigs> CREATOR = new Parcelable.Creator<SceneConfigs>() {

        @Override
        public SceneConfigs createFromParcel(Parcel source) {
            return new SceneConfigs(source);
        }

        @Override
        public SceneConfigs[] newArray(int size) {
            return new SceneConfigs[size];
        }

    };

    public ArrayList<SceneConfig> list = new ArrayList<SceneConfig>();

    /**
     * シーンのプリセット番号（先頭）
     */
    public int first;

    /**
     * シーンのプリセット番号（最後）
     */
    public int last;

    public SceneConfigs() {
        super();
    }

    /**
     * There is no null check, so source must be non-null. Keep the read order identical to
     * writeToParcel, or first, last and the list will be read from the wrong positions.
     */
    public SceneConfigs(Parcel source) {
        this.first = source.readInt();
        this.last = source.readInt();
        source.readTypedList(this.list, SceneConfig.CREATOR);
    }

    public void add(SceneConfig item) {
        this.list.add(item);
    }

    public Iterator<SceneConfig> iterator() {
        return this.list.iterator();
    }

    public int size() {
        return this.list.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.first);
        parcel.writeInt(this.last);
        parcel.writeTypedList(this.list);
    }
}
