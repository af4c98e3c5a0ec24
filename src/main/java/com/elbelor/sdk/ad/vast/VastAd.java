/*
 * Parcelable ad type whose CREATOR rebuilds instances through the Parcel constructor, which hands
 * everything to Ad.
 */
package com.elbelor.sdk.ad.vast;

import android.os.Parcel;
import android.os.Parcelable;

import com.elbelor.sdk.ad.Ad;

public class VastAd extends com.elbelor.sdk.ad.Ad {

    /**
     * CREATOR is declared as Creator<Ad> but produces VastAd objects and arrays.
     */
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public VastAd createFromParcel(Parcel source) {
            return new VastAd(source);
        }

        @Override
        public VastAd[] newArray(int size) {
            return new VastAd[size];
        }
    };


    public FileTossRecordRealmInterface getVast() {
        return vast;
    }

    public FileTossRecordRealmInterface vast;


    /**
     * Leaves vast null.
     */
    public VastAd(Parcel in) {
        super(in);
    }
}
