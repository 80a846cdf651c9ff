/*
 * Asks the system to uninstall the stored package, then cancels the dialog and finishes the dialog
 * activity.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * Starts the system uninstall for the threat's package and closes the dialog screen.
 */
class ThreatUninstallClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final String packageName;
    final ThreatDialogActivity activity;

    ThreatUninstallClickListener(ThreatDialogActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // ACTION_DELETE with a package URI, e.g. package:org.example.notes, opens the system
        // uninstall confirmation; the user confirms there, after this activity has already
        // finished.
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        sDialog.cancel();
        activity.finish();
    }
}
