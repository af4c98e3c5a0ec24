/*
 * Parcelable snapshot of a LyricToken. copyOf copies the count, each index's value and flag, and
 * the timestamp into plain arrays, and the LyricToken getters read them back. writeToParcel writes
 * count, values, flags and timestamp in that order, so whatever reads through CREATOR must use the
 * same order.
 */
package com.dorvira.alsong.menus;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvira.alsong.utils.LyricToken;

class ParcelableSyncLyricToken implements Parcelable, LyricToken {
    public static final Parcelable.Creator CREATOR = new SyncLyricTokenCreator();
    int count;
    String[] values;
    boolean[] flags;
    long timestamp;

    /**
     * The arrays are sized from source.getCount(): a count of 3 copies indexes 0 to 2, and a count
     * of 0 gives empty arrays.
     */
    static ParcelableSyncLyricToken copyOf(LyricToken source) {
        ParcelableSyncLyricToken token = new ParcelableSyncLyricToken();
        int size = source.getCount();
        token.count = size;
        token.values = new String[size];
        token.flags = new boolean[size];
        int index;
        for(index = 0; index < size; ++index) {
            token.values[index] = source.getValue(index);
            token.flags[index] = source.getFlag(index);
        }

        token.timestamp = source.getTimestamp();
        return token;
    }

    @Override  // com.dorvira.alsong.utils.LyricToken
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override  // com.dorvira.alsong.utils.LyricToken
    public final String getValue(int index) {
        // An index outside 0..count-1 throws ArrayIndexOutOfBoundsException, and getFlag behaves
        // the same way.
        return this.values[index];
    }

    @Override  // com.dorvira.alsong.utils.LyricToken
    public final int getCount() {
        return this.count;
    }

    @Override  // com.dorvira.alsong.utils.LyricToken
    public final boolean getFlag(int index) {
        return this.flags[index];
    }

    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.count);
        parcel.writeStringArray(this.values);
        parcel.writeBooleanArray(this.flags);
        parcel.writeLong(this.timestamp);
    }
}
