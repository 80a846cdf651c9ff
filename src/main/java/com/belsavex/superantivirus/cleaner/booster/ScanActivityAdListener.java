package com.belsavex.superantivirus.cleaner.booster;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener of the app scan; the results open once the ad is closed.
 */
class ScanActivityAdListener extends AdListener {
    final ScanActivity activity;

    ScanActivityAdListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // cacheSize is read when the ad closes, not when this listener was created.
        activity.openResults(activity.cacheSize);
    }
}
