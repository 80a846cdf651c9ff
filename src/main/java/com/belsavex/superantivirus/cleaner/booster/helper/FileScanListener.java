package com.belsavex.superantivirus.cleaner.booster.helper;

/**
 * File-scan callbacks made from FileScanTask's main-thread hooks; onScanProgress receives the
 * shared, mutable progress object.
 */
public interface FileScanListener {
    void onScanStarted();

    void onScanFinished(FileScanResult result);

    void onScanProgress(FileScanProgress progress);
}
