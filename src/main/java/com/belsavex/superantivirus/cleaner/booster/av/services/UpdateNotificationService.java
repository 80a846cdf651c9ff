/*
 * When started, this service checks whether reminders are enabled ("pref_notification", default
 * true) and converts the chosen interval label into seconds. It asks AppPreferences whether a
 * reminder is due for that interval and, if so, posts a notice that opens ScanActivity. It returns
 * START_NOT_STICKY, so the system does not restart it after a kill.
 */
package com.belsavex.superantivirus.cleaner.booster.av.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.belsavex.superantivirus.cleaner.booster.R;
import com.belsavex.superantivirus.cleaner.booster.ScanActivity;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.util.Arrays;

/**
 * Service for notifications. Checks whether notifications are necessary, if yes,
 * creates and shows the notification.
 */
public class UpdateNotificationService extends Service {
    /**
     * Assigned only when a reminder is posted.
     */
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // One day in seconds (86400), multiplied below by the chosen interval.
        int seconds = 60 * 60 * 24;
        Context context = getApplicationContext();
        Resources res = getResources();
        // Parallel arrays: the label at index i maps to the day multiplier at the same index.
        String[] intervals = res.getStringArray(R.array.pref_notif_intervals);
        int[] intervalValues = res.getIntArray(R.array.pref_notif_time_interval_values);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enabled = settings.getBoolean("pref_notification", true);

        // Check whether notification enabled by user
        if (enabled) {
            // Find the selected interval
            String selectedInterval = settings.getString("pref_notificationInterval", "");
            // Matches by label text, so the stored preference must equal one of the
            // pref_notif_intervals strings.
            int indexOfInterval = Arrays.asList(intervals).indexOf(selectedInterval);

            // An unmatched value, including the empty default, gives three days (259200 s); a
            // matched multiplier of 7 gives 604800 s.
            if (indexOfInterval == -1)
                // if not found
                seconds *= 3;
            else
                // If found, set selected time
                seconds *= intervalValues[indexOfInterval];

            // If necessary, create a notification intent
            if (AppPreferences.isNotificationDue(seconds, context)) {
                // Reached only when AppPreferences.isNotificationDue reports that the interval has
                // elapsed.
                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // PendingIntent for browsing the notification
                Intent scanIntent = new Intent(context, ScanActivity.class);
                // The origin extra tells ScanActivity that it was opened from a reminder.
                scanIntent.putExtra(ScanActivity.EXTRA_ORIGIN, ScanActivity.EXTRA_SCAN_NOTIF);

                Notification notification;
                // Before Jelly Bean the plain constructor is used; later versions use the builder
                // with high priority and the default notification sound.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // Create the notification
                    notification = new Notification(R.drawable.ic_launcher, getResources().getString(R.string.notifscan_first_text),
                            System.currentTimeMillis());
                } else {
                    Uri notif = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notification = new Notification.Builder(context).setContentText(getResources().getString(R.string.notifscan_first_text))
                            .setSmallIcon(R.drawable.ic_launcher).setPriority(Notification.PRIORITY_HIGH).setSound(notif)
                            .setWhen(System.currentTimeMillis()).build();
                }

                // Reuses an existing ScanActivity on top of the stack instead of stacking a new
                // one.
                scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_UPDATE_CURRENT refreshes the extras of an already existing pending intent
                // with request code 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, scanIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // OR-ed so that the flags set by the builder are kept.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // Set the details of notification
                notification.setLatestEventInfo(context, getResources().getString(R.string.notifscan_title), getResources().getString(
                        R.string.notifscan_message), pendingIntent);
                // Id 0, so a new reminder replaces any reminder still showing.
                notificationManager.notify(0, notification);
            }
        }

        return Service.START_NOT_STICKY;
    }
}
