/*
 * Shows the device protection status screen. onCreate restores missing data files from assets,
 * normalizes the stored status, paints the matching background, icon, button and texts, wires the
 * scan and menu buttons, reports a screen view to Google Analytics and schedules an hourly
 * broadcast alarm. onResume repaints only when the stored status differs from currentStatus, which
 * remembers what is on screen. MetricsPrefs is told about jumps to other screens and, on pause,
 * receives the time of the last user touch.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belsavex.superantivirus.cleaner.booster.av.receivers.UpdateNotificationReceiver;
import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity
  extends Activity
{
  private LinearLayout mainLayout;
  private ImageView checkImage;
  private ImageView checkButton;
  private ImageView statusIcon;
  private TextView statusTitle;
  private TextView statusDesc;
  private TextView lastScanText;
  private TextView virusDbText;
  private Animation scaleAnimation;
  private ImageView menuButton;
  /**
   * Status string last painted; refreshStatus compares the stored status against it to decide
   * whether to redraw.
   */
  private String currentStatus;
  boolean resumeFlag;
  /**
   * Must be assigned before checkDataFiles and initViews run, since initViews reads and writes it.
   */
  private AppPreferences statusStore;
  /**
   * Wall-clock milliseconds of the last user interaction; stays 0 until the first touch and is
   * handed to MetricsPrefs in onPause.
   */
  long lastInteractionTime = 0L;
  
  /**
   * Finds the views, shows the database version, then normalizes the stored status before
   * painting: a first run forces a warning, and an outdated scan forces a warning unless a threat
   * status is stored, so a found threat stays visible.
   */
  private void initViews()
  {
    mainLayout = (LinearLayout)findViewById(R.id.main_layout);
    statusIcon = (ImageView)findViewById(R.id.iv_status);
    statusTitle = (TextView)findViewById(R.id.tv_status_title);
    statusDesc = (TextView)findViewById(R.id.tv_status_desc);
    
    checkButton = (ImageView)findViewById(R.id.img_check);
    
    lastScanText = (TextView)findViewById(R.id.tv_lastscan);
    virusDbText = (TextView)findViewById(R.id.tv_virusdb);
    
    // Cleared first so the line stays empty when no scan time is stored.
    lastScanText.setText("");
    
    String virusDbVersion = getString(R.string.virus_database) + " " + AppPreferences.getVirusDbVersion(this);
    virusDbText.setText(virusDbVersion);
    if (statusStore.isFirstTimeRun())
    {
      statusStore.setFirstTimeRun(false);
      statusStore.setStatus("STATUS_WARNING");
    }
    if ((statusStore.isScanOutdated()) && (!"STATUS_ERROR".equals(statusStore.getStatus()))) {
      statusStore.setStatus("STATUS_WARNING");
    }
    if (statusStore.getScanTime() != 0L)
    {
      Resources res = getResources();
      // Day and month as two digits and the year as four, joined by dashes.
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
      Date date = new Date(statusStore.getScanTime());
      String lastScanDate = res.getString(R.string.last_scanned_on) + " " + sdf.format(date);
      
      lastScanText.setText(lastScanDate);
    }
    updateStatus();
  }
  
  /**
   * Opens and closes each data file in private storage only to test that it exists. The first
   * missing file throws, the rest go unchecked, and copyBlacklistAssets is called. The
   * FileNotFoundException handler must come before the IOException one, because it is a subclass.
   */
  private void checkDataFiles()
  {
    try
    {
      openFileInput("blacklist_apps.xml").close();
      openFileInput("blacklist_files.xml").close();
      openFileInput("vulnerabilities.xml").close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      Log.d("tag", "File not found");
      
      BlacklistStorage.copyBlacklistAssets(this);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Any status other than OK or WARNING, including ERROR, gets the threat visuals and sets
   * currentStatus to "STATUS_ERROR". The background colour is cleared before the drawable is set.
   */
  private void updateStatus()
  {
    String status = statusStore.getStatus();
    
    mainLayout.setBackgroundColor(Color.TRANSPARENT);
    Resources res = getResources();
    if (status.equals("STATUS_OK"))
    {
      mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
      statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
      checkButton.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
      statusTitle.setText(res.getString(R.string.status_ok));
      statusDesc.setText(res.getString(R.string.no_threats_found));
      currentStatus = "STATUS_OK";
    }
    else if (status.equals("STATUS_WARNING"))
    {
      mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
      statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
      checkButton.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
      statusTitle.setText(res.getString(R.string.status_warning));
      // No scan recorded yet (the first-run flag is already cleared by initViews) shows never
      // scanned; otherwise an outdated scan shows its text.
      if (statusStore.getScanTime() == 0L) {
        statusDesc.setText(res.getString(R.string.never_scanned));
      } else if (statusStore.isScanOutdated()) {
        statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
      }
      currentStatus = "STATUS_WARNING";
    }
    else
    {
      mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
      statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
      checkButton.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
      statusTitle.setText(res.getString(R.string.status_threat));
      statusDesc.setText(res.getString(R.string.status_threats_found));
      currentStatus = "STATUS_ERROR";
    }
  }
  
  /**
   * Called from onResume. Its paint branches mirror updateStatus, so a change to one needs the
   * same change in the other. Unlike initViews, it neither reapplies the outdated-scan rule nor
   * rewrites the last scan text.
   */
  private void refreshStatus()
  {
    // Rewritten on every call, even when the status is unchanged.
    String virusDbVersion = getString(R.string.virus_database) + " " + AppPreferences.getVirusDbVersion(this);
    virusDbText.setText(virusDbVersion);
    
    String status = statusStore.getStatus();
    // Redraws only when the stored status differs from the one last shown.
    if (!currentStatus.equals(status))
    {
      currentStatus = status;
      mainLayout.setBackgroundColor(Color.TRANSPARENT);
      Resources res = getResources();
      if (status.equals("STATUS_OK"))
      {
        mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
        statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
        checkButton.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
        statusTitle.setText(res.getString(R.string.status_ok));
        statusDesc.setText(res.getString(R.string.no_threats_found));
      }
      else if (status.equals("STATUS_WARNING"))
      {
        mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
        statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
        checkButton.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
        statusTitle.setText(res.getString(R.string.status_warning));
        if (statusStore.getScanTime() == 0L) {
          statusDesc.setText(res.getString(R.string.never_scanned));
        } else if (statusStore.isScanOutdated()) {
          statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
        }
      }
      else
      {
        mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
        statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
        checkButton.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
        statusTitle.setText(res.getString(R.string.status_threat));
        statusDesc.setText(res.getString(R.string.status_threats_found));
      }
    }
  }
  
  /**
   * A tap on the check area is handled by StartScanListener, and the menu icon by
   * OptionsMenuClickListener. The check image runs the scale animation from creation.
   */
  private void initButtons()
  {
    LinearLayout checkDevice = (LinearLayout)findViewById(R.id.btn_check_device);
    
    checkDevice.setOnClickListener(new StartScanListener(this));
    
    checkImage = (ImageView)findViewById(R.id.img_check);
    
    scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
    checkImage.startAnimation(scaleAnimation);
    
    menuButton = (ImageView)findViewById(R.id.iv_menu);
    
    menuButton.setOnClickListener(new OptionsMenuClickListener(this));
  }
  
  private void initAnalytics()
  {
    // A new tracker is made on each onCreate, so every creation sends one app view hit.
    Tracker t = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_tracking_id));
    
    t.setScreenName("Main screen");
    t.send(new HitBuilders.AppViewBuilder().build());
  }
  
  private void scheduleUpdateAlarm()
  {
    Intent intent = new Intent(this, UpdateNotificationReceiver.class);
    
    // Request code 0 and flags 0 give an intent equal to the one from earlier runs, so
    // AlarmManager replaces the previous alarm instead of adding another.
    PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
    
    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    
    // The first trigger is now, then about hourly. RTC_WAKEUP wakes the device, and the inexact
    // timing lets the system batch alarms.
    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, sender);
  }
  
  /**
   * setContentView must precede the view lookups, and statusStore and currentStatus must be set
   * before initViews uses them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    MetricsPrefs.resetActivityState(this);
    setContentView(R.layout.activity_main);
    
    statusStore = AppPreferences.getInstance(this);
    // Matches the OK default so refreshStatus has a non-null value to compare against.
    currentStatus = "STATUS_OK";
    resumeFlag = false;
    
    checkDataFiles();
    
    initViews();
    
    initButtons();
    
    initAnalytics();
    
    scheduleUpdateAlarm();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    return true;
  }
  
  /**
   * Each handled item sets the activity jump flag before leaving. Rate us marks the app as rated
   * as soon as the store page is opened. Unknown ids fall through to the superclass result.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean ret = true;
    switch (item.getItemId())
    {
    case R.id.menu_scansdcard: 
      MetricsPrefs.setActivityJump(true, this);
      startActivity(new Intent(this, ScanFilesActivity.class));
      break;
    case R.id.menu_settings: 
      MetricsPrefs.setActivityJump(true, this);
      startActivity(new Intent(this, SettingsActivity.class));
      break;
    case R.id.menu_rateus: 
      MetricsPrefs.setActivityJump(true, this);
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
      AppPreferences.setRatedApp(this, true);
      break;
    default: 
      ret = super.onOptionsItemSelected(item);
    }
    return ret;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Passes the last interaction time, which is 0 if the user never touched this screen.
    MetricsPrefs.trySendMetrics(this, lastInteractionTime);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    resumeFlag = false;
    
    // Clears the jump flag set by the menu items when leaving, then refreshes the status.
    MetricsPrefs.clearActivityJump(this);
    
    refreshStatus();
  }
  
  @Override
  public void onUserInteraction()
  {
    // Recorded before the superclass call for every key, touch or trackball event.
    lastInteractionTime = System.currentTimeMillis();
    super.onUserInteraction();
  }
}
