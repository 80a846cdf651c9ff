/*
 * Supplies list rows for a set of apps and lets the user act on each row. setItems copies the
 * given list into items and sorts it with SortComparator, whose order follows a stored preference.
 * displayedItems is then rebuilt as a fresh copy, and the rows read from it. Tapping a row opens a
 * warning dialog. Its uninstall and ignore listeners remove the item from displayedItems only and
 * refresh the list, so items keeps the entry until the next sort.
 */
package com.belsavex.superantivirus.cleaner.booster.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.belsavex.superantivirus.cleaner.booster.R;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class AppsListAdapter extends BaseAdapter {
    /**
     * These are the rows actually shown. The field is package-visible so the dialog listeners can
     * remove entries and refresh.
     */
    ArrayList<AppsListItem> displayedItems;
    Context context;
    /**
     * The full sorted list; displayedItems is rebuilt from it on each sort.
     */
    private ArrayList<AppsListItem> items;
    /**
     * The shared preferences instance, which SortComparator reads to pick the sort mode.
     */
    AppPreferences prefs;
    private Animation scaleAnimation;
    private ImageView uninstallButton;

    public AppsListAdapter(Context context) {
        this.context = context;
        prefs = AppPreferences.getInstance(context);
        items = new ArrayList<>();
        displayedItems = new ArrayList<>(items);
    }

    public int getCount() {
        return displayedItems.size();
    }

    public Object getItem(int position) {
        return displayedItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final AppsListItem appsListItem = displayedItems.get(position);
        // A new row view is inflated on every call; the convertView passed in is not reused.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_blackapp, null);

        // Each row gets its own listener bound to this item, so a tap opens the dialog for that
        // app.
        convertView.setOnClickListener(new ItemClickListener(this, appsListItem));

        // The icon is null unless setIcon was called; in that case the image view is left as
        // inflated.
        if (appsListItem.getIcon() != null) {
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(appsListItem.getIcon());
        }
        ((TextView) convertView.findViewById(R.id.app_name)).setText(appsListItem.getAppName());

        ((TextView) convertView.findViewById(R.id.app_size)).setText(Formatter.formatShortFileSize(this.context, appsListItem.getSize()));

        ((TextView) convertView.findViewById(R.id.app_version)).setText(appsListItem.getVersion());

        // uninstallButton and scaleAnimation are fields overwritten for every row, and each row
        // starts a freshly loaded scale animation on its own uninstall icon.
        uninstallButton = (ImageView) convertView.findViewById(R.id.app_uninstall);
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up_down);
        uninstallButton.startAnimation(scaleAnimation);
        return convertView;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isEmpty() {
        return displayedItems.size() == 0;
    }

    /**
     * Confirm sends an uninstall request and cancel only hides the row. Both listeners get this
     * adapter so they can reach displayedItems and notifyDataSetChanged.
     */
    void showUninstallDialog(final AppsListItem appsListItem) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.threat))
                .setContentText(appsListItem.getPackageName())
                .setConfirmText(context.getString(R.string.uninstall))
                .setCancelText(context.getString(R.string.ignore))
                .showCancelButton(true)
                .setConfirmClickListener(new UninstallClickListener(this, appsListItem))
                .setCancelClickListener(new IgnoreClickListener(this, appsListItem))
                .show();
    }

    /**
     * Sorting runs on items and then replaces displayedItems, so rows hidden through ignore or
     * uninstall come back after a re-sort. This method does not call notifyDataSetChanged; the
     * caller must do that.
     */
    public void sortItems() {
        Collections.sort(items, new SortComparator(this));
        this.displayedItems = new ArrayList<>(items);
    }

    public void setItems(ArrayList<AppsListItem> list) {
        // The caller's list is copied, so later changes to it do not reach the adapter.
        this.items = new ArrayList<>(list);
        sortItems();
    }

}
