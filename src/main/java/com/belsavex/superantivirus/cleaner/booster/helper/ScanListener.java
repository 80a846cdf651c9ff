/*
 * Callbacks for AppScanner's package scan and cache clean; the tasks call them from their
 * main-thread hooks, passing the scanner's running sums.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;

import java.util.ArrayList;

public interface ScanListener {
    void onCleanStarted();

    void onTotalFound(int total);

    void onScanProgress(int current, int total, String lastPackageName, long totalCacheSize, int matchCount);

    void onCleanFinished(long cleaned);

    void onScanFinished(ArrayList<AppsListItem> appsList, long totalSize, int matchedCount);

}
