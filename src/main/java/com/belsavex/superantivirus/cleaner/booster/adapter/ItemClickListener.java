/*
 * AppsListAdapter attaches this tap handler to each row. It opens the uninstall-or-ignore dialog
 * for the item the row was built from.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AppsListAdapter adapter;
    private final AppsListItem item;

    ItemClickListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showUninstallDialog(item);
    }
}
