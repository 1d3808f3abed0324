/*
 * Groups LightStatus entries with the first and last light preset numbers, and makes the group
 * Parcelable and iterable. The parcel layout is first, then last, then the typed list, and each
 * element is rebuilt through LightStatus.CREATOR.
 */
package com.draratro.esremote.str.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class LightStatuses implements Parcelable, Iterable<LightStatus> {

    public static final Parcelable.Creator<LightStatuses> CREATOR = new Parcelable.Creator<LightStatuses>() {

        @Override
        public LightStatuses createFromParcel(Parcel source) {
            return new LightStatuses(source);
        }

        @Override
        public LightStatuses[] newArray(int size) {
            return new LightStatuses[size];
        }

    };

    public ArrayList<LightStatus> list = new ArrayList<LightStatus>();

    /**
     * ライトのプリセット番号（先頭）
     */
    public int first;

    /**
     * ライトのプリセット番号（最後）
     */
    public int last;

    public LightStatuses() {
        super();
    }

    /**
     * Unlike the LightConfigs constructor, there is no null check here, so source must be
     * non-null. The read order must stay first, last, list to match writeToParcel.
     */
    public LightStatuses(Parcel source) {
        this.first = source.readInt();
        this.last = source.readInt();
        source.readTypedList(this.list, LightStatus.CREATOR);
    }

    public void add(LightStatus item) {
        this.list.add(item);
    }

    public Iterator<LightStatus> iterator() {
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
