package com.belsavex.superantivirus.cleaner.booster.helper;

/**
 * File-scan callbacks made from FileScanTask's main-thread hooks; onProgress receives the shared,
 * mutable progress object.
 */
public interface FileScanListener {
    void onStart();

    void onFinished(FileScanResult result);

    void onProgress(FileScanProgress progress);
}
