package com.belsavex.superantivirus.cleaner.booster;

import android.view.View;

/**
 * Menu button of the main screen; opens the activity's options menu.
 */
class OptionsMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    OptionsMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the same menu the activity's options-menu callbacks build for the hardware menu
        // key.
        activity.openOptionsMenu();
    }
}
