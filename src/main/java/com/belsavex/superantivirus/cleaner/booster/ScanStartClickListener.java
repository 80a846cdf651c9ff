package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;

/**
 * Tapping the meter starts a scan when none is running.
 */
class ScanStartClickListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanStartClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without this guard, a tap during a running scan would start a second scan over it.
        if (!activity.scanning) {
            activity.startScan();
        }
    }
}
