/*
 * Orders threat rows alphabetically by app name with case folded, so "alpha" sorts before "Beta";
 * rows whose names differ only in case compare as equal.
 */
package com.belsavex.superantivirus.cleaner.booster;

import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;

import java.util.Comparator;

/**
 * Sorts the threats by app name, ignoring case.
 */
class AppNameComparator implements Comparator<AppsListItem> {
    final ScanResultsActivity activity;

    AppNameComparator(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(AppsListItem o1, AppsListItem o2) {
        return o1.getAppName().compareToIgnoreCase(o2.getAppName());
    }
}
