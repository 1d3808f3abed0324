/*
 * Groups LightConfig entries with a first and last preset number, and makes the group both
 * Parcelable and iterable. writeToParcel emits first, then last, then the typed list. The parcel
 * constructor reads them back in that same order and uses LightConfig.CREATOR to rebuild each
 * element.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class LightConfigs implements Parcelable, Iterable<LightConfig> {

    public static final Parcelable.Creator<LightConfigs> CREATOR = new Parcelable.Creator<LightConfigs>() {

        @Override
        public LightConfigs createFromParcel(Parcel source) {
            return new LightConfigs(source);
        }

        @Override
        public LightConfigs[] newArray(int size) {
            return new LightConfigs[size];
        }

    };

    public ArrayList<LightConfig> list = new ArrayList<LightConfig>();

    /**
     * プリセット番号（先頭）
     */
    public int first;

    /**
     * プリセット番号（最後）
     */
    public int last;

    public LightConfigs() {
        super();
    }

    /**
     * A null parcel produces an empty list with first and last left at 0 instead of throwing.
     */
    public LightConfigs(Parcel source) {
        if (source != null) {
            this.first = source.readInt();
            this.last = source.readInt();
            source.readTypedList(this.list, LightConfig.CREATOR);
        }
    }

    public void add(LightConfig item) {
        this.list.add(item);
    }

    /**
     * Returns the backing list's own iterator, so for-each loops see items in the order add was
     * called.
     */
    public Iterator<LightConfig> iterator() {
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
