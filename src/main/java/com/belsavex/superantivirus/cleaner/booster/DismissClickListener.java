package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * Cancel action of the rate prompt. It closes the dialog and hides the banner.
 */
class DismissClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final LinearLayout layout;
    final RateUsClickListener listener;

    DismissClickListener(RateUsClickListener listener, LinearLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.cancel();
        // GONE rather than INVISIBLE, so the banner also gives up its space in the layout.
        layout.setVisibility(View.GONE);
    }

}
