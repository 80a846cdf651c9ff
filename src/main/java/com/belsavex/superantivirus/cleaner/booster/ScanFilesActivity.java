/*
 * Scans the device's files through the shared FileScanner, showing a spinning wheel, the current
 * path and running counts of files and matches. When the scan ends it either shows the
 * interstitial or swaps the progress area for the results area and back button. setupViews applies
 * the same status-header rules as the app scan, but this screen never writes a status after
 * scanning. onScanStarted and showResults toggle the same three views in opposite directions.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belsavex.superantivirus.cleaner.booster.helper.FileScanListener;
import com.belsavex.superantivirus.cleaner.booster.helper.FileScanProgress;
import com.belsavex.superantivirus.cleaner.booster.helper.FileScanResult;
import com.belsavex.superantivirus.cleaner.booster.helper.FileScanner;
import com.belsavex.superantivirus.cleaner.booster.helper.ProgressWheel;
import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

/**
 * Activity that scans files on the device and shows scanning progress and results.
 */
public class ScanFilesActivity extends Activity implements FileScanListener {
    /**
     * Same key strings as ScanActivity; nothing in this class reads or writes them.
     */
    public static String EXTRA_BLACK_APPS_LIST = "AV_BLACK_APPS_LIST";
    public static String EXTRA_APPS_CACHE = "AV_APPS_CACHE";

    //ui
    private TextView scanElementText;
    private TextView scannedCountText;
    private TextView threatsText;
    private ProgressWheel progressWheel;

    //views
    private LinearLayout statusLayout;

    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;

    private LinearLayout progressLayout;
    private LinearLayout resultsLayout;

    private ImageView backButton;

    //ads
    private InterstitialAd interstitialAd;

    //status manager
    private AppPreferences statusManager;

    //Scanner
    private boolean scanning = false;
    private FileScanner fileScanner = null;

    private void setupAds() {
        AdView leftAd = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85")
                .build();
        leftAd.loadAd(adRequest);
        leftAd.setAdListener(new ScanFilesLeftListener(this));
    }

    /**
     * Setup views
     */
    private void setupViews() {
        statusLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progresswheel);
        resultsLayout = (LinearLayout) findViewById(R.id.ll_results);
        backButton = (ImageView) findViewById(R.id.iv_btnback);

        // The back button is hidden while scanning and shown again by showResults.
        backButton.setOnClickListener(new ScanFilesHomeClickListener(this));
        // An outdated scan turns the status to STATUS_WARNING unless it is already STATUS_ERROR;
        // this must happen before updateStatus.
        if (statusManager.isScanOutdated() && !"STATUS_ERROR".equals(statusManager.getStatus())) {
            statusManager.setStatus("STATUS_WARNING");
        }
        updateStatus();
        progressWheel = (ProgressWheel) findViewById(R.id.pw_spinner);
        progressWheel.setOnClickListener(new ScanFilesNoOpClickListener(this));
        scanElementText = (TextView) findViewById(R.id.tv_scanelement);
        scannedCountText = (TextView) findViewById(R.id.tv_appsscannedof);
        threatsText = (TextView) findViewById(R.id.tv_threats);


        // Counters stay blank until the first progress callback.
        scanElementText.setText("");
        scannedCountText.setText("");
        threatsText.setText("");
    }

    private void startScan() {
        fileScanner = FileScanner.getInstance(this);
        // The listener is set before startScan so that onScanStarted and later callbacks reach
        // this activity.
        fileScanner.setListener(this);
        fileScanner.startScan();

    }

    /**
     * The reverse of onScanStarted: progress hidden, results and back button shown.
     */
    final void showResults() {
        progressLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Update status header
     */
    private void updateStatus() {
        String status = statusManager.getStatus();
        statusLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources resources = getResources();
        if (status.equals("STATUS_OK")) {
            statusLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_ok));
            statusTitle.setText(resources.getString(R.string.status_ok));
            statusDesc.setText(resources.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            statusLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_status_warning));
            statusTitle.setText(resources.getString(R.string.status_warning));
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
        // Marked when the load is requested, before loadAd runs.
        MetricsPrefs.markLoadedInterstitial(this);
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new ScanFilesAdListener(this));
    }

    @Override
    public void onScanStarted() {
        scanning = true;
        // During a scan, only the progress area is visible.
        backButton.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    @Override
    public void onScanFinished(FileScanResult result) {
        // The final count comes from result.scannedCount.
        scanning = false;
        // Both outcomes go on to the same UI updates; only the log line differs.
        if (result.success) {
            Log.d("FILESCAN", "file: " + result.file.toString());
        } else {
            Log.d("FILESCAN", "ERROR SCANNING " + result.error);
        }
        // The final count replaces the last value shown by onScanProgress.
        String filesCount = Integer.toString(result.scannedCount);
        scannedCountText.setText(filesCount);
        scanElementText.setText("");
        progressWheel.stopSpinning();

        // Results are shown here only when no interstitial has loaded yet.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            MetricsPrefs.markInterstitialShown(System.currentTimeMillis(), this);
        } else {
            showResults();
        }

    }

    @Override
    public void onScanProgress(FileScanProgress progress) {
        // The path is refreshed only on every 16th file, so counts 0, 16 and 32 show a path while
        // 33 does not. The counters below update on every call.
        if (progress.fileCount % 16 == 0) {
            scanElementText.setText(progress.path);
        }
        String filesCount = Integer.toString(progress.fileCount);
        String threatsCount = Integer.toString(progress.matchCount);
        scannedCountText.setText(filesCount);
        threatsText.setText(threatsCount);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        scanning = false;
        // Stops the shared scanner so it does not go on reporting to a finished screen.
        fileScanner.stop();
        MetricsPrefs.enableActivityJump(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetricsPrefs.resetActivityState(this);
        setContentView(R.layout.activity_scanfiles);
        statusManager = AppPreferences.getInstance(this);

        setupAds();

        // The interstitial is requested before the scan starts so it has the whole scan to load.
        loadInterstitial();

        setupViews();
        //start scanning files
        if (!scanning) {
            startScan();
        }
    }

    /**
     * Milliseconds of the last touch, 0 if none; passed to trySendMetrics in onPause.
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
        lastInteraction = System.currentTimeMillis();
        super.onUserInteraction();
    }

}
