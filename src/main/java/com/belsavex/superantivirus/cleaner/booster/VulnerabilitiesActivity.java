/*
 * Lists the vulnerability entries stored for the running API level, each with its fixed state, and
 * lets the user mark open ones fixed. A row tap is handed to VulnerabilityItemClickListener; the
 * dialog from openVulnerability confirms through FixedClickListener, which calls markFixed to
 * store the name, rebuild the list and pass the same dialog on to RateUsClickListener. The
 * lifecycle hooks feed MetricsPrefs: resume clears the jump flag, back sets it, and pause sends a
 * hit only when no jump is pending.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.blacklist.VirusEntry;
import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that lists the known vulnerabilities of this Android version and lets the user mark
 * them as fixed.
 */
public class VulnerabilitiesActivity extends Activity {
    /**
     * Handed to RateUsClickListener in markFixed so the rate prompt's actions can hide it.
     */
    private LinearLayout rateBanner;
    private ListView vulnsList;
    /**
     * Replaced on each showVulnerabilities call; rows are built in this order, so row i shows
     * entries.get(i).
     */
    List<VirusEntry> entries = new ArrayList<>();

    /**
     * Reads the entries of this OS version again and shows each with its fixed state.
     */
    final void showVulnerabilities() {
        // Only entries for Build.VERSION.SDK_INT are read, so the list changes with the OS version
        // the app runs on.
        entries = BlacklistStorage.readEntries(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);
        List<Map<String, String>> rows = new ArrayList<>();
        for (VirusEntry entry : entries) {
            Map<String, String> row = new HashMap<>();
            row.put("name", entry.getVirusName());
            row.put("description", entry.getSignature());
            // Fixed state is keyed by the entry's name, so two entries sharing a name share one
            // state.
            row.put("state", getString(AppPreferences.isVulnerabilityFixed(this, entry.getVirusName())
                    ? R.string.vuln_fixed : R.string.vuln_not_fixed));
            rows.add(row);
        }
        // The three keys map in order onto the three text views; a new adapter replaces the old
        // one on each call, which is how a refresh shows new states.
        vulnsList.setAdapter(new SimpleAdapter(this, rows, R.layout.list_item_vulnerability,
                new String[]{"name", "description", "state"},
                new int[]{R.id.tv_vulnname, R.id.tv_vulndesc, R.id.tv_vulnstate}));
    }

    /**
     * Offers to mark a vulnerability not yet fixed as fixed.
     */
    final void openVulnerability(VirusEntry entry) {
        // An already fixed entry opens no dialog, so a fix is never recorded twice from here.
        if (AppPreferences.isVulnerabilityFixed(this, entry.getVirusName())) {
            return;
        }
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(entry.getVirusName())
                .setContentText(entry.getSignature())
                .setConfirmText(getString(R.string.mark_fixed))
                .setConfirmClickListener(new FixedClickListener(this, entry))
                .show();
    }

    /**
     * Records the fix, refreshes the list and turns the same dialog into the rate prompt.
     */
    final void markFixed(VirusEntry entry, SweetAlertDialog sDialog) {
        // The name is stored before showVulnerabilities reads the states, so the refreshed row
        // already shows it as fixed.
        AppPreferences.addVulnerability(this, entry.getVirusName());
        showVulnerabilities();
        new RateUsClickListener(this, this, rateBanner).onClick(sDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so interstitial marks left by an earlier screen don't go into this screen's
        // metrics.
        MetricsPrefs.resetActivityState(this);
        setContentView(R.layout.activity_vulnerabilities);
        rateBanner = (LinearLayout) findViewById(R.id.ll_ratebanner);
        // The banner is hidden from the start when the app was already rated.
        if (AppPreferences.isRatedApp(this)) {
            rateBanner.setVisibility(View.GONE);
        }
        vulnsList = (ListView) findViewById(R.id.lv_vulnerabilities);
        vulnsList.setOnItemClickListener(new VulnerabilityItemClickListener(this));
        showVulnerabilities();
    }

    /**
     * Time in milliseconds of the last user input; it stays 0 if the user never touches the
     * screen, and that 0 is what a pause then reports.
     */
    long lastInteraction = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set here, before the pause that follows finishing, so returning to the previous screen
        // counts as an in-app move and sends no hit.
        MetricsPrefs.enableActivityJump(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends a hit only when no jump flag is set, meaning the user is leaving the app rather
        // than switching screens.
        MetricsPrefs.trySendMetrics(this, lastInteraction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on resume means a later pause counts as leaving the app unless a jump
        // is set again first.
        MetricsPrefs.clearActivityJump(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Updated on every touch or key event and read by onPause.
        lastInteraction = System.currentTimeMillis();
    }
}
