/*
 * Reacts to any broadcast it is registered for by starting two services, the scan reminder service
 * and the virus definition updater, without reading the intent's contents.
 */
package com.belsavex.superantivirus.cleaner.booster.av.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsavex.superantivirus.cleaner.booster.av.services.GetServerVirusDefsService;
import com.belsavex.superantivirus.cleaner.booster.av.services.UpdateNotificationService;

public class UpdateNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Notification
        Intent serviceNotification = new Intent(context, UpdateNotificationService.class);
        context.startService(serviceNotification);

        // Update virus database
        Intent serviceGetVrsDefs = new Intent(context, GetServerVirusDefsService.class);
        context.startService(serviceGetVrsDefs);
    }

}
