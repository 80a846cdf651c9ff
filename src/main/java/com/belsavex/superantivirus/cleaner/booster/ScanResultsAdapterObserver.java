package com.belsavex.superantivirus.cleaner.booster;

import android.database.DataSetObserver;

/**
 * Once the last threat row is removed the threats are gone: the status becomes OK.
 */
class ScanResultsAdapterObserver extends DataSetObserver {
    final ScanResultsActivity activity;

    ScanResultsAdapterObserver(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // onChanged fires on every data change, but only an empty list resets the status. The
        // status is stored before the background is redrawn.
        if (activity.adapter.isEmpty()) {
            activity.statusManager.setStatus("STATUS_OK");
            activity.updateBackground();
        }
    }
}
