/*
 * Robolectric tests of the main screen: first-start status and setup, redraw on resume, the
 * check-device button and the metrics send rule. Each test starts from reset singleton state,
 * launches MainActivity through a fully set-up controller and reads its text views. Stored state
 * is seeded through AppPreferences before a launch or before a pause and resume.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application, used for string resources, the files dir and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test so AppPreferences state from one test does not carry into the
        // next.
        TestSupport.resetSingletons();
    }

    private MainActivity launch() {
        // Launches with a MAIN intent in the LAUNCHER category, as the home screen does.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives create, start, post-create, resume and visible, so views and first-start
        // work are done when get returns.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartWarnsNeverScannedThenShowsTheStoredScan() {
        MainActivity main = launch();
        // With no scan stored yet, the screen shows the warning status and the never-scanned text.
        assertEquals(app.getString(R.string.status_warning), text(main, R.id.tv_status_title));
        assertEquals(app.getString(R.string.never_scanned), text(main, R.id.tv_status_desc));
        // The database label is the virus_database string followed by a fixed identifier.
        assertEquals(app.getString(R.string.virus_database) + " 455c058d1502", text(main, R.id.tv_virusdb));
        // First start leaves all three XML lists in the app's files dir.
        for (String name : new String[]{"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            assertTrue(name, new File(app.getFilesDir(), name).exists());
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // First start also schedules an alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // a second start before any scan still says never scanned
        assertEquals(app.getString(R.string.never_scanned), text(launch(), R.id.tv_status_desc));

        // Seeding an OK status and a scan time, then relaunching, checks that the stored scan is
        // read on create and its date shown as dd-MM-yyyy.
        long scanTime = System.currentTimeMillis();
        AppPreferences.getInstance(app).setStatus("STATUS_OK");
        AppPreferences.getInstance(app).setScanTime(scanTime);
        MainActivity again = launch();
        assertEquals(app.getString(R.string.status_ok), text(again, R.id.tv_status_title));
        assertEquals(app.getString(R.string.last_scanned_on) + " "
                + new SimpleDateFormat("dd-MM-yyyy").format(new Date(scanTime)), text(again, R.id.tv_lastscan));
    }

    @Test
    public void resumeRedrawsEachStatusChange() {
        AppPreferences store = AppPreferences.getInstance(app);
        // Seeded as not first run, with a status and time, before the controller is built.
        store.setFirstTimeRun(false);
        store.setStatus("STATUS_OK");
        store.setScanTime(System.currentTimeMillis());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The status changes behind the running activity; pause then resume must redraw from the
        // store, with STATUS_ERROR shown as status_threat.
        store.setStatus("STATUS_ERROR");
        controller.pause().resume();
        assertEquals(app.getString(R.string.status_threat), text(controller.get(), R.id.tv_status_title));
        store.setStatus("STATUS_OK");
        controller.pause().resume();
        assertEquals(app.getString(R.string.status_ok), text(controller.get(), R.id.tv_status_title));
    }

    @Test
    public void checkDeviceButtonOpensTheAppScan() {
        MainActivity main = launch();
        // performClick runs the button's listener; Robolectric records the started intent instead
        // of launching it.
        main.findViewById(R.id.btn_check_device).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void metricsAreSentOnlyWhenLeavingTheApp() {
        // With the jump flag set, trySendMetrics returns before building a tracker, so nothing is
        // logged under the Analytics tag.
        MetricsPrefs.setActivityJump(true, app);
        MetricsPrefs.trySendMetrics(app, 1L);
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());

        // With the flag cleared, exactly one hit is sent, seen as one Analytics log entry.
        MetricsPrefs.clearActivityJump(app);
        MetricsPrefs.trySendMetrics(app, 1L);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }
}
