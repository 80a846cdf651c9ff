package com.belsavex.superantivirus.cleaner.booster;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * Leaves the threat as it is and closes the dialog screen.
 */
class ThreatIgnoreClickListener implements SweetAlertDialog.OnSweetClickListener {
    final ThreatDialogActivity activity;

    ThreatIgnoreClickListener(ThreatDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // The dialog is cancelled first, then the screen underneath it is finished.
        sDialog.cancel();
        activity.finish();
    }
}
