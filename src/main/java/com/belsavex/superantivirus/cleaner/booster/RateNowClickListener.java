/*
 * Handles the confirm button of the rate prompt that RateUsClickListener builds. It opens the
 * market details page for this app's package through the host activity, closes the dialog, stores
 * the rated flag and hides the layout that held the rate offer.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

class RateNowClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final Context context;
    private final LinearLayout layout;
    final RateUsClickListener listener;

    RateNowClickListener(RateUsClickListener listener, Context context, LinearLayout layout) {
        this.listener = listener;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // The package name comes from the activity's application context, so the URI always names
        // the running app.
        listener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + listener.activity.getApplicationContext().getPackageName())));
        sDialog.cancel();
        // With this flag stored, RateUsClickListener closes the dialog straight away on later
        // clicks instead of building the prompt again.
        AppPreferences.setRatedApp(context, true);
        layout.setVisibility(View.GONE);
    }

}
