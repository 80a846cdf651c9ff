/*
 * Matches only a file's name, not its path, against blacklist_files.xml; an unreadable list gives
 * false.
 */
package com.belsavex.superantivirus.cleaner.booster.blacklist;

import android.content.Context;

import java.io.File;

public class FileBlacklist {

    public static boolean isFileBlacklisted(Context context, File file) {
        return BlacklistStorage.readLines(context, "blacklist_files.xml").contains(file.getName());
    }
}
