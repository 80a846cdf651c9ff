package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;

/**
 * Back icon of the file scan; leaves the screen as back does.
 */
class ScanFilesHomeClickListener implements View.OnClickListener {
    final ScanFilesActivity activity;

    ScanFilesHomeClickListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed rather than finish(), so the activity's own back handling
        // also runs.
        activity.onBackPressed();
    }
}
