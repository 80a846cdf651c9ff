/*
 * Confirm button of the threat dialog. It asks the system to uninstall the item's package through
 * an ACTION_DELETE intent, then drops the row and closes the dialog.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class UninstallClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final AppsListItem item;
    final AppsListAdapter adapter;

    UninstallClickListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        Intent uninstallIntent = new Intent();
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        // The data is a package URI built from the item, for example "package:" followed by its
        // package name, which tells the system which app to remove.
        uninstallIntent.setData(Uri.parse("package:" + item.getPackageName()));
        adapter.context.startActivity(uninstallIntent);

        // The row is removed as soon as the request starts, before the user answers the system
        // prompt.
        adapter.displayedItems.remove(item);
        adapter.notifyDataSetChanged();
        sDialog.cancel();
    }

}
