/*
 * Holds one app's details for the list adapter and can be written to and rebuilt from a Parcel.
 * The constructor fills every field except the icon, which stays null until setIcon is called. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: cache size,
 * size, package name, app name, version, then the two flags as single bytes.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppsListItem implements Parcelable {
    public static final Creator<AppsListItem> CREATOR = new AppsListItemCreator();
    private long size;
    private long cacheSize;
    private String packageName;
    private String appName;
    private String version;
    /**
     * The icon is not written to the Parcel, so an item rebuilt from a Parcel has a null icon.
     */
    private Drawable icon;
    private boolean systemApp,dangerous;

    public AppsListItem(String packageName, String appName,long cacheSize, long size, String version,boolean systemApp,boolean dangerous) {
        this.cacheSize = cacheSize;
        this.size = size;
        this.packageName = packageName;
        this.appName = appName;
        this.version = version;
        this.icon = null;
        this.systemApp = systemApp;
        this.dangerous = dangerous;
    }

    public AppsListItem(Parcel in) {
        cacheSize = in.readLong();
        size = in.readLong();
        packageName = in.readString();
        appName = in.readString();
        version = in.readString();
        // Any nonzero byte reads as true, matching writeToParcel, which writes 1 for true and 0
        // for false.
        systemApp = in.readByte()!=0;
        dangerous = in.readByte()!=0;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDangerous(){
        return dangerous;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(cacheSize);
        parcel.writeLong(size);
        parcel.writeString(packageName);
        parcel.writeString(appName);
        parcel.writeString(version);
        parcel.writeByte((byte)(systemApp?1:0));
        parcel.writeByte((byte)(dangerous?1:0));
    }

}
