/*
 * Lets Android rebuild AppsListItem objects and arrays of them from parcels. Both interface
 * methods forward to helpers that call the Parcel constructor or allocate the array.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import android.os.Parcel;
import android.os.Parcelable;

class AppsListItemCreator implements Parcelable.Creator<AppsListItem> {
    public AppsListItem createItem(Parcel source) {
        return new AppsListItem(source);
    }

    public AppsListItem[] createArray(int size) {
        // Returns an array of the requested length with every slot null.
        return new AppsListItem[size];
    }

    @Override
    public AppsListItem createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public AppsListItem[] newArray(int size) {
        return createArray(size);
    }
}
