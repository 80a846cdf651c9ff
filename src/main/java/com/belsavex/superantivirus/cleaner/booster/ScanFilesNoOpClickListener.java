/*
 * Consumes taps on the file scan's spinner with an empty onClick, so pressing it changes no state
 * and starts nothing.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;

/**
 * Taps on the spinner do nothing.
 */
class ScanFilesNoOpClickListener implements View.OnClickListener {
    final ScanFilesActivity activity;

    ScanFilesNoOpClickListener(ScanFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
