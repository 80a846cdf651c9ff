/*
 * Shows a warning dialog naming a package taken from the launching intent, with uninstall and
 * ignore actions. Both actions cancel the dialog and finish this activity, so the screen lives
 * only as long as the dialog.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Activity;
import android.os.Bundle;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * Shown over a translucent window when an installed app is on the blacklist; offers to uninstall
 * or ignore it.
 */
public class ThreatDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package arrives in the EXTRA_PCK_NAME string extra and is both shown and handed to
        // the uninstall action.
        String packageName = getIntent().getStringExtra("EXTRA_PCK_NAME");
        // Confirm maps to uninstall and cancel to ignore; showCancelButton(true) is what makes the
        // ignore button appear.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.threat))
                .setContentText(packageName)
                .setConfirmText(getString(R.string.uninstall))
                .setCancelText(getString(R.string.ignore))
                .showCancelButton(true)
                .setConfirmClickListener(new ThreatUninstallClickListener(this, packageName))
                .setCancelClickListener(new ThreatIgnoreClickListener(this))
                .show();
    }
}
