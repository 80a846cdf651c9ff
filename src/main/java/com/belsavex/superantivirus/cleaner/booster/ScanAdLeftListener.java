package com.belsavex.superantivirus.cleaner.booster;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener of the app scan.
 */
class ScanAdLeftListener extends AdListener {
    /**
     * No callback is overridden, so every banner event keeps AdListener's default handling.
     */
    final ScanActivity activity;

    ScanAdLeftListener(ScanActivity activity) {
        this.activity = activity;
    }
}
