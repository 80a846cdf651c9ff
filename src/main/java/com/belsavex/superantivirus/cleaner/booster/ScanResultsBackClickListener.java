package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;

/**
 * Back button of the scan results; leaves the screen.
 */
class ScanResultsBackClickListener implements View.OnClickListener {
    final ScanResultsActivity activity;

    ScanResultsBackClickListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() bypasses the activity's onBackPressed, so anything done there does not run for
        // this button.
        activity.finish();
    }
}
