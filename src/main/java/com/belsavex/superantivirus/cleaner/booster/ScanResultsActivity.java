/*
 * Shows the outcome of an app scan. It reads the dangerous apps and the cache size that
 * ScanActivity put in the intent, and keeps only the apps whose icon can still be loaded. Those
 * are listed sorted by name; an empty list shows a no-threats text instead. It also shows the
 * cache size with a delete action and registers itself as listener on the shared AppScanner. Clean
 * callbacks first swap the delete action for a spinner, then show a cleaned message. The
 * background follows the stored status, and the vulnerability section is kept hidden.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListAdapter;
import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;
import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.blacklist.VirusEntry;
import com.belsavex.superantivirus.cleaner.booster.helper.AppScanner;
import com.belsavex.superantivirus.cleaner.booster.helper.ProgressWheel;
import com.belsavex.superantivirus.cleaner.booster.helper.ScanListener;
import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity to show results of suspicious apps scanning, total cache size, etc.
 */
public class ScanResultsActivity extends Activity implements ScanListener {
    //activity layout and information components
    private LinearLayout vulnerabilitiesLayout;

    private LinearLayout vulnsLayout;
    private LinearLayout deleteCacheLayout;

    private ImageView deleteCacheIcon;
    private ImageView vulnsInfoIcon;

    private TextView cacheTotalText;
    private TextView noThreatsText;

    //threats list
    AppsListAdapter adapter = null;

    private ListView appsList;

    private ProgressWheel progressWheel;

    //components to work with data
    long cacheSize;
    /**
     * True between onCleanStarted and onCleanFinished.
     */
    boolean cleaning;
    AppPreferences statusManager;
    /**
     * This activity only registers on the scanner as listener here and never starts a scan itself.
     */
    AppScanner appScanner;

    private void showResults(ArrayList<AppsListItem> result) {
        // Must be found before updateBackground, which draws on it.
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        updateBackground();

        appsList = (ListView) findViewById(R.id.blackappsList);
        noThreatsText = (TextView) findViewById(R.id.tv_nothreats);
        cacheTotalText = (TextView) findViewById(R.id.tv_totalcache);
        deleteCacheIcon = (ImageView) findViewById(R.id.iv_deletecache);
        vulnsInfoIcon = (ImageView) findViewById(R.id.iv_vulnsinfo);
        vulnsLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
        vulnsLayout.setVisibility(View.GONE);

        // Registers this activity for clean callbacks before the delete action is wired, so
        // onCleanStarted and onCleanFinished arrive here.
        startScanner();

        deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deletecache);
        deleteCacheLayout.setOnClickListener(new ScanResultsActionClickListener(this));
        vulnsLayout.setVisibility(View.GONE);

        // Truncating megabytes, as on the scan screen. A missing extra gives 0 MB.
        int size_mb = (int) (cacheSize / 1048576);
        cacheTotalText.setText(Integer.toString(size_mb) + " MB");

        vulnsInfoIcon.setOnClickListener(new VulnerabilitiesOpenClickListener(this));
        // With an empty list the adapter stays null and only the no-threats text shows.
        if (result.size() == 0) {
            appsList.setVisibility(View.GONE);
            noThreatsText.setVisibility(View.VISIBLE);
        } else {
            noThreatsText.setVisibility(View.GONE);
            appsList.setVisibility(View.VISIBLE);
            adapter = new AppsListAdapter(this);
            adapter.registerDataSetObserver(new ScanResultsAdapterObserver(this));
            appsList.setAdapter(adapter);
            sortAndShow(result);
            updateBackground();
        }
        // Looked up last; the clean callbacks use it to show and hide the spinner.
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    private void setupAds() {
        AdView leftAd = (AdView) findViewById(R.id.scanresults_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        leftAd.loadAd(adRequest);
        leftAd.setAdListener(new ScanResultsAdListener(this));
    }

    private void sortAndShow(ArrayList<AppsListItem> result) {
        // Sorts the list passed in, in place, with AppNameComparator before the adapter gets it.
        Collections.sort(result, new AppNameComparator(this));
        adapter.setItems(result);
    }

    @Override
    public void onCleanStarted() {
        cleaning = true;
        // Hides the delete action during cleaning so it cannot be tapped twice while the spinner
        // runs.
        deleteCacheLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    @Override
    public void onTotalFound(int total) {

    }

    @Override
    public void onScanProgress(int scanned, int total, String currentApp, long cacheSize, int threatsNo) {

    }

    @Override
    public void onCleanFinished(long cleaned) {
        progressWheel.setVisibility(View.GONE);
        deleteCacheLayout.setVisibility(View.VISIBLE);
        // After cleaning, the layout comes back without its delete icon and with the cleaned
        // message, shown at text size 16 in the default scaled-pixel unit.
        deleteCacheIcon.setVisibility(View.GONE);
        cacheTotalText.setTextSize(16);
        cacheTotalText.setText(getResources().getString(R.string.cache_is_cleaned));
        progressWheel.stopSpinning();
        cleaning = false;
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long cacheSize, int matchedCount) {

    }

    private void startScanner() {
        appScanner =  AppScanner.getInstance(getPackageManager(), this);
        appScanner.setListener(this);
    }

    final void updateBackground() {
        String status = statusManager.getStatus();
        vulnerabilitiesLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources resources = getResources();
        // Same status mapping as the scan screens: anything other than STATUS_OK or STATUS_WARNING
        // gets the error background.
        if (status.equals("STATUS_OK")) {
            vulnerabilitiesLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_normal));
        } else if (status.equals("STATUS_WARNING")) {
            vulnerabilitiesLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_warning));
        } else {
            vulnerabilitiesLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_error));
        }
    }

    private boolean checkVulnerabilities() {
        //count vulnerabilities for this OS version and how many of them are fixed
        List<VirusEntry> entries = new ArrayList<VirusEntry>();

        int osVersion = Build.VERSION.SDK_INT;
        // Entries come from the vulnerabilities.xml asset, read for the device's SDK level.
        entries = BlacklistStorage.readEntries(this, "vulnerabilities.xml", osVersion);
        int totalCount = 0;
        int fixedCount = 0;
        for (int i = 0; i < entries.size(); i++) {
            VirusEntry entry = entries.get(i);
            // Every entry counts toward the total, and each one that AppPreferences marks fixed by
            // name also counts as fixed. For example, 5 entries with 2 fixed give 5 and 2.
            totalCount++;
            if (AppPreferences.isVulnerabilityFixed(this, entry.getVirusName())) {
                fixedCount++;
            }
        }

        //we have totalCount vulnerabilities, fixedCount of them are fixed
        vulnsLayout.setVisibility(View.GONE);

        return true;
    }

    /**
     * Setup back button
     */
    private void setupBackButton() {
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        Button btnClose = (Button) findViewById(R.id.btn_back_all);
        // Grey shadow of radius 5 with no offset.
        btnClose.setShadowLayer(5, 0, 0, Color.parseColor("#A8A8A8"));
        btnClose.setOnClickListener(new ScanResultsBackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MetricsPrefs.resetActivityState(this);
        setContentView(R.layout.activity_sresults);
        statusManager = AppPreferences.getInstance(this);
        ArrayList<AppsListItem> threatsList = getIntent().getParcelableArrayListExtra(ScanActivity
                .EXTRA_BLACK_APPS_LIST);
        // Defaults to 0 when the extra is absent, which then shows as 0 MB.
        cacheSize = getIntent().getLongExtra(ScanActivity.EXTRA_APPS_CACHE, 0);

        ArrayList<AppsListItem> appsWithIcons = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // Apps removed since the scan throw NameNotFoundException and are dropped. Three passed
        // with one uninstalled leaves two.
        for (int i = 0; i < threatsList.size(); i++) {
            AppsListItem appsListItem = threatsList.get(i);
            try {
                Drawable icon = packageManager.getApplicationIcon(appsListItem.getPackageName());
                appsListItem.setIcon(icon);
                appsWithIcons.add(appsListItem);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
        }
        setupAds();
        // showResults must run before checkVulnerabilities, because it finds the vulnerability
        // layout that checkVulnerabilities hides.
        showResults(appsWithIcons);
        checkVulnerabilities();
        setupBackButton();
    }

    @Override
    protected void onResume() {
        // Runs on every resume as well as in onCreate, before super.onResume.
        checkVulnerabilities();
        super.onResume();
    }

}
