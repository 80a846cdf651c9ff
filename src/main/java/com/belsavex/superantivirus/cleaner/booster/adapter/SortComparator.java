/*
 * Orders app items for AppsListAdapter by the mode stored under SHARED_PREFS_SORT_BY. The mode is
 * read from preferences again on every comparison.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import java.util.Comparator;

class SortComparator implements Comparator<AppsListItem> {
    final AppsListAdapter adapter;

    SortComparator(AppsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(AppsListItem o1, AppsListItem o2) {
        // An unset key reads as 0, so name order is the default. Any other stored value leaves
        // every pair equal, and the stable Collections.sort keeps the existing order.
        int value = 0;
        // 0: by name, 1: by size (largest first)
        switch (adapter.prefs.getInt("SHARED_PREFS_SORT_BY")) {
            case 0:
                value = o1.getAppName().compareToIgnoreCase(o2.getAppName());
                break;
            case 1:
                // Example: o1 with size 200 and o2 with size 500 gives 500 - 200 = 300, which is
                // positive, so o1 sorts after o2.
                value = (int) (o2.getSize() - o1.getSize());
                break;
        }
        return value;
    }
}
