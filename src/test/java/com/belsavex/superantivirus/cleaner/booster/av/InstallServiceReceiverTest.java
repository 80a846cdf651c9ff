/*
 * Tests the reaction to a newly installed package. Each test installs a package, hands
 * PACKAGE_ADDED to the receiver found through intent resolution and reads the notifications
 * posted. A clean package gets a safe notice. A blacklisted one gets a malicious notice, an error
 * status and a threat dialog whose Uninstall button starts a delete request. With the install
 * check off, nothing is posted.
 */
package com.belsavex.superantivirus.cleaner.booster.av;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belsavex.superantivirus.cleaner.booster.R;
import com.belsavex.superantivirus.cleaner.booster.TestSupport;
import com.belsavex.superantivirus.cleaner.booster.ThreatDialogActivity;
import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallServiceReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        BlacklistStorage.copyBlacklistAssets(app);
        AppPreferences.getInstance(app).setStatus("STATUS_OK");
    }

    /**
     * Installs the package and hands PACKAGE_ADDED to the receiver the manifest names for it, as
     * the system does (Robolectric's own delivery drops the filter's data scheme); returns what
     * was posted.
     */
    private List<Notification> install(String packageName) throws Exception {
        TestSupport.installApp(packageName, packageName, 0);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // get(0) takes the first receiver matching a PACKAGE_ADDED intent with a package URI, and
        // throws if none is registered. The receiver class needs a public no-argument constructor
        // for newInstance on the next line.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        // Returns every notification posted on this test's application, which is why each test
        // sees only its own install.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String text(Notification notification) {
        // The tests compare only the end of EXTRA_TEXT. If the notification has no text, toString
        // throws a NullPointerException.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void cleanAppIsReportedSafeAndLeavesTheStatus() throws Exception {
        List<Notification> posted = install("org.example.notes");
        assertEquals(1, posted.size());
        assertTrue(text(posted.get(0)).endsWith(app.getString(R.string.notifinstall_is_safe)));
        assertEquals("STATUS_OK", AppPreferences.getInstance(app).getStatus());
    }

    @Test
    public void blacklistedAppIsReportedMaliciousAndOffersUninstall() throws Exception {
        List<Notification> posted = install("com.example.fakeflashlight");
        assertEquals(1, posted.size());
        assertTrue(text(posted.get(0)).endsWith(app.getString(R.string.notifinstall_is_malicious)));
        assertEquals("STATUS_ERROR", AppPreferences.getInstance(app).getStatus());
        // The dialog activity is started from the application context, so it is read from the
        // application's shadow, with the package passed in EXTRA_PCK_NAME.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreatDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("com.example.fakeflashlight", dialog.getStringExtra("EXTRA_PCK_NAME"));

        // Launching ThreatDialogActivity with that same intent shows its dialog. Uninstall must
        // start ACTION_DELETE for the package and finish the activity.
        ThreatDialogActivity threat = Robolectric.buildActivity(ThreatDialogActivity.class, dialog).setup().get();
        TestSupport.button(ShadowDialog.getLatestDialog(), app.getString(R.string.uninstall)).performClick();
        Intent uninstall = shadowOf(threat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakeflashlight", uninstall.getDataString());
        assertTrue(threat.isFinishing());
    }

    @Test
    public void installCheckOffPostsNothing() throws Exception {
        // commit writes synchronously, so the receiver reads the switched-off pref_installCheck at
        // once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_installCheck", false).commit();
        assertEquals(0, install("com.example.fakeflashlight").size());
    }
}
