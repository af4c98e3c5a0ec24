/*
 * Rebuilds ParcelableSyncLyricToken objects from a Parcel and makes typed arrays of them for
 * Android's Parcelable machinery.
 */
package com.dorvira.alsong.menus;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ParcelableSyncLyricToken back in writeToParcel's order: count, values, flags, timestamp. */
final class SyncLyricTokenCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        ParcelableSyncLyricToken token = new ParcelableSyncLyricToken();
        token.count = parcel.readInt();
        // readStringArray and readBooleanArray fill an existing array whose length must match the
        // written one, so count sizes both before they are read.
        token.values = new String[token.count];
        parcel.readStringArray(token.values);
        token.flags = new boolean[token.count];
        parcel.readBooleanArray(token.flags);
        token.timestamp = parcel.readLong();
        return token;
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableSyncLyricToken[size];
    }
}
