/*
 * Reports whether a package name is an entry in the list read from blacklist_apps.xml.
 */
package com.belsavex.superantivirus.cleaner.booster.blacklist;

import android.content.Context;

public class AppBlacklist {

    public static boolean isAppBlacklisted(Context context, String packageName) {
        return BlacklistStorage.readLines(context, "blacklist_apps.xml").contains(packageName);
    }

}
