/*
 * Passes the confirm tap of a vulnerability dialog back to the activity, with the entry bound at
 * construction and the tapped dialog itself.
 */
package com.belsavex.superantivirus.cleaner.booster;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.belsavex.superantivirus.cleaner.booster.blacklist.VirusEntry;

/**
 * Confirm action of a vulnerability's dialog; marks it fixed.
 */
class FixedClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final VirusEntry entry;
    final VulnerabilitiesActivity activity;

    FixedClickListener(VulnerabilitiesActivity activity, VirusEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // markFixed gets the dialog too, so it can reuse it for the next prompt instead of closing
        // it here.
        activity.markFixed(entry, sDialog);
    }
}
