package com.belsavex.superantivirus.cleaner.booster;

import android.content.Intent;
import android.view.View;

import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;

/**
 * Info icon of the scan results; opens the vulnerabilities screen.
 */
class VulnerabilitiesOpenClickListener implements View.OnClickListener {
    final ScanResultsActivity activity;

    VulnerabilitiesOpenClickListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The jump flag goes first, so the pause of the results screen sends no metrics.
        MetricsPrefs.setActivityJump(true, activity);
        activity.startActivity(new Intent(activity, VulnerabilitiesActivity.class));
    }
}
