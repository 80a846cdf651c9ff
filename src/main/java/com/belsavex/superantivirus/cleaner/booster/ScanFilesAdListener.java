package com.belsavex.superantivirus.cleaner.booster;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener of the file scan; the results show once the ad is closed.
 */
class ScanFilesAdListener extends AdListener {
    final ScanFilesActivity activity;

    ScanFilesAdListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Runs once the user dismisses the interstitial, so the results appear after the ad rather
        // than beneath it.
        activity.showResults();
    }
}
