/*
 * Shares a store link to this app as plain text through the system chooser, then cancels the rate
 * dialog and hides the rate banner.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * Neutral action of the rate prompt. It shares the store link of this package, closes the dialog
 * and hides the banner.
 */
class ShareClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final Context context;
    private final LinearLayout layout;
    final RateUsClickListener listener;

    ShareClickListener(RateUsClickListener listener, Context context, LinearLayout layout) {
        this.listener = listener;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The package name comes from the application context, so the link follows the package the
        // app is actually installed under.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id="
                + listener.activity.getApplicationContext().getPackageName());
        // createChooser lets the user pick the sharing app; its title comes from the context
        // passed to the constructor.
        listener.activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
        // Cancelling and hiding run right after the chooser is launched, without waiting for the
        // share to finish.
        sDialog.cancel();
        layout.setVisibility(View.GONE);
    }

}
