/*
 * When a package is installed or added and the "pref_installCheck" preference is on (it defaults
 * to true), this receiver posts a scanning notice. It then waits two seconds and looks the package
 * name up in the stored app blacklist. A listed package sets the error status, opens
 * ThreatDialogActivity and replaces the notice with a malicious warning; an unlisted one gets a
 * safe notice. All notices share one id, so each replaces the last, and any exception during the
 * lookup cancels the notice. The fields are overwritten within each qualifying broadcast rather
 * than carried between calls.
 */
package com.belsavex.superantivirus.cleaner.booster.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.belsavex.superantivirus.cleaner.booster.MainActivity;
import com.belsavex.superantivirus.cleaner.booster.R;
import com.belsavex.superantivirus.cleaner.booster.ScanActivity;
import com.belsavex.superantivirus.cleaner.booster.ThreatDialogActivity;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;
import com.belsavex.superantivirus.cleaner.booster.blacklist.AppBlacklist;

/**
 * Broadcast receiver to check applications being installed
 */
public class InstallServiceReceiver extends BroadcastReceiver {
    /**
     * Fetched at the start of each onReceive; used only to record the error status when a package
     * is listed.
     */
    private AppPreferences appPreferences;
    /**
     * The same field first targets ScanActivity for the scanning notice, then is reassigned to
     * MainActivity for the result notice.
     */
    Intent intentScanActivity;
    String notificationText;
    PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        appPreferences = AppPreferences.getInstance(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Because the default is true, install checks run until the user turns the preference off.
        boolean checkInstalledApps = preferences.getBoolean("pref_installCheck", true);
        // Package broadcasts carry a URI such as "package:com.example.app", which is parsed below.
        String data = intent.getData().toString();
        String action = intent.getAction();

        // Removal broadcasts are matched but take no action.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
//			 Deleted package
        } else if (action.equals(Intent.ACTION_PACKAGE_INSTALL)
                || action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            if(checkInstalledApps){
                intentScanActivity = new Intent(context, ScanActivity.class);
                // The origin extra tells ScanActivity that it was opened from the install notice.
                intentScanActivity.putExtra(ScanActivity.EXTRA_ORIGIN, ScanActivity.EXTRA_APP_INSTALLED_NOTIF);

                Resources res = context.getResources();

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int icon = R.drawable.ic_launcher;
                CharSequence tickerText = res.getString(R.string.notifinstall_scanning) + " " + data;
                long when = System.currentTimeMillis();
                Notification notification = new Notification(icon, tickerText, when);

                // Request code 0 with no flags, so the later result notices build their pending
                // intents the same way.
                pendingIntent = PendingIntent.getActivity(context, 0, intentScanActivity, 0);

                CharSequence contentTitle = res.getString(R.string.notifinstall_title);
                CharSequence contentText = res.getString(R.string.notifinstall_scanning) + " " + data;

                notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);
                // Every notify and cancel below uses this id, so the result notice takes the place
                // of the scanning notice instead of adding a second one.
                int notificationId = 1;
                nm.notify(notificationId, notification);
                // Keeps the scanning notice visible for two seconds before it is replaced by the
                // result.
                SystemClock.sleep(2000); // Time to Scan...
                String packageName;
                try {
                    PackageManager pm = context.getPackageManager();

                    // Takes the text after the last colon, e.g. "package:com.example.app" gives
                    // "com.example.app"; with no colon, lastIndexOf is -1 and the whole string is
                    // used.
                    packageName = data.substring(data.lastIndexOf(":") + 1);
                    // Throws NameNotFoundException if the package is already gone; the catch below
                    // then removes the scanning notice.
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    // Stores the installed APK path in the field declared at the end of the class.
                    sourcePath = info.sourceDir;

                    // Rereads blacklist_apps.xml on every check; if that file cannot be read, the
                    // list is empty and the package counts as not listed.
                    if (AppBlacklist.isAppBlacklisted(context, packageName)) {
                        // put status error!
                        this.appPreferences.setStatus("STATUS_ERROR");

                        // Open a dialog
                        Intent intentDialog = new Intent(context, ThreatDialogActivity.class);
                        // NEW_TASK is required to start an activity from a receiver's non-Activity
                        // context.
                        intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // ThreatDialogActivity receives the offending package name under this key.
                        intentDialog.putExtra("EXTRA_PCK_NAME", packageName);
                        context.startActivity(intentDialog);

                        // Notification
                        intentScanActivity = new Intent(context, MainActivity.class);
                        // Tapping the warning opens MainActivity rather than the scan screen.
                        pendingIntent = PendingIntent.getActivity(context, 0, intentScanActivity, 0);

                        notificationText = data + " " + res.getString(R.string.notifinstall_is_malicious);
                        notification = new Notification(icon, notificationText, System.currentTimeMillis());
                        notification.setLatestEventInfo(context, contentTitle, notificationText, pendingIntent);
                        // Assigned rather than OR-ed; only the warning is dismissed on tap, and
                        // the safe notice below leaves its flags unset.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        nm.notify(notificationId, notification);
                    } else {
                        intentScanActivity = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, intentScanActivity, 0);
                        // The result reads as the completed text, a line break, the URI string and
                        // the safe text.
                        notificationText = res.getString(R.string.notifinstall_scan_completed) + " " + "\n" + data + " "
                                + res.getString(R.string.notifinstall_is_safe);
                        notification = new Notification(icon, notificationText, System.currentTimeMillis());
                        notification.setLatestEventInfo(context, contentTitle, notificationText, pendingIntent);

                        nm.notify(notificationId, notification);
                    }

                } catch (Exception e) {
                    // Lookup failures, such as a package already removed, end with the scanning
                    // notice removed and no result shown.
                    e.printStackTrace();
                    nm.cancel(notificationId);
                }
            }
        }
    }

    /**
     * Path of the APK for the last package found by getApplicationInfo.
     */
    String sourcePath;
}
