/*
 * Banner listener for the results screen; it overrides no callback, so each ad event keeps
 * AdListener's default handling.
 */
package com.belsavex.superantivirus.cleaner.booster;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener of the scan results.
 */
class ScanResultsAdListener extends AdListener {
    final ScanResultsActivity activity;

    ScanResultsAdListener(ScanResultsActivity activity) {
        this.activity = activity;
    }
}
