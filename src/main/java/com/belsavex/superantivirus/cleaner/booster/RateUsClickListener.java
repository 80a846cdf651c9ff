/*
 * Reacts to a SweetAlertDialog click in one of two ways. If the app is not yet marked as rated, it
 * turns that same dialog into a rate prompt. Otherwise it closes the dialog and hides the layout.
 * The prompt wires its rate, share and dismiss buttons to listeners that each receive this object
 * and the layout, so they can reach the activity and hide the offer.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

class RateUsClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final Context context;
    private final LinearLayout layout;
    final VulnerabilitiesActivity activity;

    RateUsClickListener(VulnerabilitiesActivity activity,Context context, LinearLayout layout) {
        this.activity = activity;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // The flag is read from shared preferences and stays false until RateNowClickListener
        // stores true.
        if (!AppPreferences.isRatedApp(context)) {
            // The dialog passed in is reused, not replaced. changeAlertType switches it to the
            // plain type after its texts and buttons are set.
            sDialog.setTitleText(context.getString(R.string.rate_us))
                    .setContentText(context.getString(R.string.rate_us_message))
                    .setConfirmText(context.getString(R.string.rate))
                    .setConfirmClickListener(new RateNowClickListener(this, context, layout))
                    .setNeutralText(context.getString(R.string.share))
                    .showNeutralButton(true)
                    .setNeutralClickListener(new ShareClickListener(this, context, layout))
                    .setCancelText(context.getString(R.string.no_thanks))
                    .showCancelButton(true)
                    .setCancelClickListener(new DismissClickListener(this, layout))
                    .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        } else {
            // Already rated, so there is nothing to offer: the dialog is closed and the rate
            // layout is hidden.
            sDialog.cancel();
            layout.setVisibility(View.GONE);
        }
    }

}
