package com.belsavex.superantivirus.cleaner.booster;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener of the file scan.
 */
class ScanFilesLeftListener extends AdListener {
    /**
     * No callback is overridden, so every banner event keeps AdListener's default handling.
     */
    final ScanFilesActivity activity;

    ScanFilesLeftListener(ScanFilesActivity activity) {
        this.activity = activity;
    }
}
