/*
 * Cancel button of the threat dialog: it hides the app's row and closes the dialog without
 * uninstalling anything.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class IgnoreClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final AppsListItem item;
    final AppsListAdapter adapter;

    IgnoreClickListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // Only displayedItems loses the item, so it reappears when the adapter next sorts.
        // notifyDataSetChanged must follow for the list to redraw.
        adapter.displayedItems.remove(item);
        adapter.notifyDataSetChanged();
        sDialog.cancel();
    }

}
