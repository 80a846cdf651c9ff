/*
 * Starts a cache clean on the results screen's appScanner, sized by the activity's cacheSize.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;

/**
 * Delete-cache action; starts a clean when none is running.
 */
class ScanResultsActionClickListener implements View.OnClickListener {
    final ScanResultsActivity activity;

    ScanResultsActionClickListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored while the activity's cleaning flag is true.
        if (!activity.cleaning) {
            activity.appScanner.startClean(activity.cacheSize);
        }
    }
}
