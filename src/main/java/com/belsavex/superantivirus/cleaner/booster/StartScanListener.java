/*
 * Opens the app scan from the main screen's check-device button.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.content.Intent;
import android.view.View;

import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;

/**
 * Check-device button of the main screen; opens the app scan.
 */
class StartScanListener implements View.OnClickListener {
    final MainActivity activity;

    StartScanListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The jump flag is set before the new screen starts, so a trySendMetrics during the coming
        // pause sees an in-app move and sends no hit.
        MetricsPrefs.setActivityJump(true, activity);
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }
}
