/*
 * Scans the installed apps through the shared AppScanner and shows live progress on a three-ring
 * circular meter and text counters, then hands the dangerous apps and the cache size to
 * ScanResultsActivity. onCreate loads the banner and interstitial ads, builds the views and starts
 * the scan, in that order, because onScanFinished reads interstitialAd. The AppScanner calls back
 * through ScanListener. onTotalFound turns on the scanning flag that lets meter updates through,
 * onScanProgress refreshes the counters, and onScanFinished writes STATUS_OK or STATUS_ERROR to
 * AppPreferences. After the scan it either shows the interstitial or opens the results at once.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.circularcounter.CircularCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;
import com.belsavex.superantivirus.cleaner.booster.helper.AppScanner;
import com.belsavex.superantivirus.cleaner.booster.helper.ScanListener;
import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.util.ArrayList;

/**
 * Activity that scans the device's apps and shows scanning status, progress and total cache size.
 */

public class ScanActivity extends Activity implements ScanListener {
    /**
     * Intent extra keys. ScanResultsActivity reads the list and cache extras through these same
     * constants, so changing a value here changes the key on both sides.
     */
    public static String EXTRA_BLACK_APPS_LIST = "AV_BLACK_APPS_LIST";
    public static String EXTRA_APPS_CACHE = "AV_APPS_CACHE";
    public static String EXTRA_ORIGIN = "ORIGIN";
    public static String EXTRA_SCAN_NOTIF = "SCAN_NOTIF";
    public static String EXTRA_APP_INSTALLED_NOTIF = "APP_INSTALLED_NOTIF";

    //ui
    private CircularCounter meter;

    private TextView scanElementText;
    private TextView appsScannedText;
    private TextView cacheTotalText;
    private TextView threatsText;

    //colors
    private String[] colors;

    //views
    private LinearLayout statusLayout;

    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;

    //ads
    private InterstitialAd interstitialAd;

    //status manager
    private AppPreferences statusManager;

    //Scanner
    private AppScanner appScanner = null;

    /**
     * Replaced wholesale by onScanFinished. Until then it is empty, so openResults would send an
     * empty threat list.
     */
    private ArrayList<AppsListItem> apps = new ArrayList<AppsListItem>();
    /**
     * Total cache size in bytes, as the division by 1048576 elsewhere shows; set only by
     * onScanFinished.
     */
    long cacheSize;

    /**
     * True only from onTotalFound until onScanFinished or a back press. A new instance starts with
     * false, so the check in onCreate always lets the scan start.
     */
    boolean scanning = false;

    private void updateProgress(int scanned, int total) {
        // Percentage rounded to the nearest integer. For example, 3 of 8 gives 0.375 * 100 = 37.5,
        // which rounds to 38. With 0 of 0 the float division gives NaN, and Math.round turns that
        // into 0.
        int progress = Math.round(((float) scanned / (float) total) * 100);
        if (meter != null && scanning) {
            // The three rings get the percentage, twice it and three times it, so 38 becomes 38,
            // 76 and 114. This only happens while a scan is running and the meter exists.
            meter.setValues(progress, progress * 2, progress * 3);
        }
    }

    private void setupAds() {
        AdView leftAd = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        // The banner loads with emulator and one listed device marked as test devices; its events
        // go to ScanAdLeftListener.
        leftAd.loadAd(adRequest);
        leftAd.setAdListener(new ScanAdLeftListener(this));
    }

    /**
     * Send to user information about suspicious apps, total cache size, etc.
     */
    final void openResults(long cacheSize) {
        // The jump flag is set before the next activity starts; each screen's onResume clears it
        // through clearActivityJump.
        MetricsPrefs.setActivityJump(true, this);
        Intent resultsIntent = new Intent();
        resultsIntent = resultsIntent.setClass(getBaseContext(), ScanResultsActivity.class);

        // Only items whose isDangerous is true are forwarded. Five scanned apps with two dangerous
        // ones produce a list of two.
        ArrayList<AppsListItem> dangerousApps = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            AppsListItem appsListItem = apps.get(i);
            if (appsListItem.isDangerous()) {
                dangerousApps.add(appsListItem);
            }
        }
        // A parcelable list, so AppsListItem must survive parcelling; ScanResultsActivity looks up
        // icons again on its side.
        resultsIntent.putParcelableArrayListExtra(EXTRA_BLACK_APPS_LIST, dangerousApps);
        resultsIntent.putExtra(EXTRA_APPS_CACHE, cacheSize);
        startActivity(resultsIntent);
        // Finishing removes the scan screen, so a back press from the results does not return to
        // it.
        finish();
    }

    /**
     * Setup views
     */
    private void setupViews() {
        //scanstatus header
        statusLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);

        // An outdated scan lowers the status to STATUS_WARNING unless it is already STATUS_ERROR,
        // so a found threat stays visible. This must run before updateStatus reads the status.
        if (statusManager.isScanOutdated() && !"STATUS_ERROR".equals(statusManager.getStatus())){
            statusManager.setStatus("STATUS_WARNING");
        }
        updateStatus();
        // The colors array needs at least four entries that Color.parseColor accepts, since
        // indexes 0 to 3 are read below.
        colors = getResources().getStringArray(R.array.colors);
        meter = (CircularCounter) findViewById(R.id.meter);

        meter.setFirstWidth(getResources().getDimension(R.dimen.first))
                .setFirstColor(Color.parseColor(colors[0]))
                .setSecondWidth(getResources().getDimension(R.dimen.second))
                .setSecondColor(Color.parseColor(colors[1]))
                .setThirdWidth(getResources().getDimension(R.dimen.third))
                .setThirdColor(Color.parseColor(colors[2]))
                .setBackgroundColor(Color.parseColor(colors[3]));

        meter.setOnClickListener(new ScanStartClickListener(this));
        //end progress
        scanElementText = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedText = (TextView) findViewById(R.id.tv_appsscannedof);
        cacheTotalText = (TextView) findViewById(R.id.tv_appscachetotal);
        threatsText = (TextView) findViewById(R.id.tv_threats);
        // Placeholder texts stay until the first onScanProgress call.
        scanElementText.setText("");
        appsScannedText.setText("-- / --");
        cacheTotalText.setText("--");
        threatsText.setText("");
    }

    final void startScan() {
        // AppScanner is obtained through getInstance. ScanResultsActivity fetches it the same way
        // and registers itself as listener too.
        appScanner =  AppScanner.getInstance(getPackageManager(), this);
        appScanner.setListener(this);
        appScanner.startScan();

    }

    /**
     * Update status header
     */
    private void updateStatus() {
        String status = statusManager.getStatus();
        statusLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources resources = getResources();
        // Any status other than STATUS_OK or STATUS_WARNING, STATUS_ERROR included, falls through
        // to the threat look.
        if (status.equals("STATUS_OK")) {
            statusLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_ok));
            statusTitle.setText(resources.getString(R.string.status_ok));
            statusDesc.setText(resources.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            statusLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_warning));
            statusTitle.setText(resources.getString(R.string.status_warning));
            // If the app is neither on its first run nor outdated, the description keeps whatever
            // text it already had.
            if (statusManager.isFirstTimeRun()) {
                statusDesc.setText(resources.getString(R.string.never_scanned));
            } else if (statusManager.isScanOutdated()) {
                statusDesc.setText(resources.getString(R.string.long_time_since_last_scan));
            }
        } else {
            statusLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_error));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_threat));
            statusTitle.setText(resources.getString(R.string.status_threat));
            statusDesc.setText(resources.getString(R.string.status_threats_found));
        }
    }

    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        builder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
        AdRequest interstitialAdRequest = builder.build();
        // Recorded when the load is requested, before loadAd, not when the ad arrives.
        MetricsPrefs.markLoadedInterstitial(this);
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new ScanActivityAdListener(this));
    }

    @Override
    public void onCleanStarted() {

    }

    @Override
    public void onTotalFound(int total) {
        // Only enables progress updates; the total itself comes again with every onScanProgress.
        scanning = true;
    }

    @Override
    public void onScanProgress(int scanned, int total, String element, long size, int threatsNo) {
        updateProgress(scanned, total);
        scanElementText.setText(element);
        appsScannedText.setText(Integer.toString(scanned)
                + " / " + Integer.toString(total));
        // Integer division truncates, so 15,728,639 bytes shows as 14 MB.
        int size_mb = (int) (size / 1048576);
        cacheTotalText.setText(Integer.toString(size_mb) + " MB");
        threatsText.setText(Integer.toString(threatsNo));
        // The colours change one way only. Once the text turns orange or red it stays so for the
        // rest of this screen, because nothing resets it.
        if (size_mb > 10) {
            cacheTotalText.setTextColor(getResources().getColor(R.color.textorangecolor));
        }
        if (threatsNo > 0) {
            threatsText.setTextColor(getResources().getColor(R.color.textlightredcolor));
        }
    }

    @Override
    public void onCleanFinished(long cleaned) {
        Toast.makeText(this, getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, cleaned) + ")", Toast
                .LENGTH_LONG).show();
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long cacheSize, int matchedCount) {
        apps = appsList;
        scanElementText.setText("");
        this.cacheSize = cacheSize;
        // The scan result overwrites any STATUS_WARNING set during setup: any match gives
        // STATUS_ERROR, otherwise STATUS_OK.
        if (matchedCount > 0) {
            statusManager.setStatus("STATUS_ERROR");
        } else {
            statusManager.setStatus("STATUS_OK");
        }
        scanning = false;

        // Results open here only when no interstitial is ready; otherwise the ad is shown and its
        // display time is recorded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            MetricsPrefs.markInterstitialShown(System.currentTimeMillis(), this);
        } else {
            openResults(this.cacheSize);
        }
        // Runs in both branches. Calling finish inside openResults does not stop this method, so
        // the scan time is still saved.
        statusManager.setScanTime(System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        scanning = false;
        // Stops the shared scanner, so no further callbacks should reach this finishing screen.
        appScanner.stop();
        MetricsPrefs.enableActivityJump(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetricsPrefs.resetActivityState(this);
        setContentView(R.layout.activity_scan);
        statusManager = AppPreferences.getInstance(this);

        // Both ads are requested before the scan starts, giving the interstitial the whole scan
        // time to load.
        setupAds();

        loadInterstitial();

        setupViews();
        //start scanning apps
        if (!scanning) {
            startScan();
        }
    }

    /**
     * Time in milliseconds of the last touch, 0 if none. It is passed to trySendMetrics on every
     * pause.
     */
    long lastInteraction = 0;

    @Override
    public void onPause() {
        super.onPause();
        MetricsPrefs.trySendMetrics(this, lastInteraction);
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricsPrefs.clearActivityJump(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        lastInteraction = System.currentTimeMillis();
    }
}
