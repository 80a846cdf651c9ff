/*
 * Tests the jobs started by UpdateNotificationReceiver: the reminder notification and the virus
 * definitions download. A local HttpServer on the loopback address serves three files read from
 * stubs/virusdb and records each path requested, and the app's preferences point at it before each
 * test. The reminder tests count the notifications posted by UpdateNotificationService. The update
 * tests run GetServerVirusDefsService until it stops itself, then check the stored version, the
 * blacklists and which files were fetched.
 */
package com.belsavex.superantivirus.cleaner.booster.av;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.belsavex.superantivirus.cleaner.booster.ScanActivity;
import com.belsavex.superantivirus.cleaner.booster.TestSupport;
import com.belsavex.superantivirus.cleaner.booster.av.receivers.UpdateNotificationReceiver;
import com.belsavex.superantivirus.cleaner.booster.av.services.GetServerVirusDefsService;
import com.belsavex.superantivirus.cleaner.booster.av.services.UpdateNotificationService;
import com.belsavex.superantivirus.cleaner.booster.blacklist.AppBlacklist;
import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.blacklist.FileBlacklist;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hourly alarm's jobs: UpdateNotificationReceiver starts the reminder and the definitions
 * update; the update reads the stand-in server stubs/virusdb, served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Maps request paths to response bodies. A test can replace an entry between updates, as the
     * empty version reply does.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        BlacklistStorage.copyBlacklistAssets(app);
        // The path is relative, so the tests must run with the project root as the working
        // directory.
        Path virusdb = Paths.get("stubs", "virusdb");
        for (String name : new String[]{"version.html", "blacklist_apps.xml", "blacklist_files.xml"}) {
            served.put("/virusdb/" + name, Files.readAllBytes(virusdb.resolve(name)));
        }
        // Port 0 lets the system pick a free port, and the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // An unknown path answers 404. A length of -1 means no body, which covers both the 404
            // and an empty file, because sendResponseHeaders treats 0 as chunked encoding.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Sets the server URL with this server's port. The last notification time is set four days
        // back, 4L * 24 * 3600 * 1000 = 345600000 ms, so the reminder is due.
        app.getSharedPreferences("antivirus.preferences", Context.MODE_PRIVATE).edit()
                .putString("SHARED_PREFS_VIRUSDB_SERVER", "http://127.0.0.1:" + server.getAddress().getPort() + "/virusdb/")
                .putLong("SHARED_PREFS_NOTIFICATION_TIME", System.currentTimeMillis() - 4L * 24 * 3600 * 1000)
                .commit();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Fires the alarm's receiver and returns the intent it started for the given service. */
    private Intent fireAlarm(Class<?> service) {
        // onReceive is called directly. The loop then pulls started services off the application's
        // shadow until it finds the wanted class, so any other services started earlier in the
        // queue are skipped.
        new UpdateNotificationReceiver().onReceive(app, new Intent(app, UpdateNotificationReceiver.class));
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        throw new AssertionError(service + " not started");
    }

    private int remind() {
        Intent intent = fireAlarm(UpdateNotificationService.class);
        // The intent the receiver used is passed on to the built service. size() counts all
        // notifications posted so far.
        Robolectric.buildService(UpdateNotificationService.class, intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void dueReminderIsPostedAndOpensTheScan() {
        assertEquals(1, remind());
        // The content intent is a PendingIntent, and its shadow gives back the saved intent so its
        // target can be checked.
        Intent scan = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).contentIntent).getSavedIntent();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void noReminderWhenTurnedOff() {
        // With the reminder switched off, the service must post nothing even though one is due.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notification", false).commit();
        assertEquals(0, remind());
    }

    /** Runs the definitions update started by the alarm until the service stops itself. */
    private void update() throws Exception {
        Intent intent = fireAlarm(GetServerVirusDefsService.class);
        GetServerVirusDefsService service = Robolectric.buildService(GetServerVirusDefsService.class, intent)
                .create().startCommand(0, 1).get();
        // The download finishes in the background, so the service stopping itself marks the end of
        // the whole update, within the 20 s limit of idleUntil.
        TestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newVersionDownloadsTheListsAndIsStored() throws Exception {
        // The package is absent from the copied lists before the update. Afterwards the served
        // lists are in use and the version from version.html is stored.
        assertFalse(AppBlacklist.isAppBlacklisted(app, "com.example.wallpaper.spyware"));
        update();
        assertEquals("7d3e91a04b2c", AppPreferences.getVirusDbVersion(app));
        assertTrue(AppBlacklist.isAppBlacklisted(app, "com.example.wallpaper.spyware"));
        assertTrue(FileBlacklist.isFileBlacklisted(app, new File("keylogger.dex")));
    }

    @Test
    public void sameVersionOrAnEmptyReplyDownloadsNothing() throws Exception {
        // When the stored version equals the served one, only version.html may be requested.
        AppPreferences.setVirusDbVersion(app, "7d3e91a04b2c");
        update();
        assertEquals(Collections.singletonList("/virusdb/version.html"), requested);

        requested.clear();
        // An empty version reply is sent with no body. It must also fetch nothing further and
        // leave the stored version and the old lists untouched.
        served.put("/virusdb/version.html", new byte[0]);
        update();
        assertEquals(Collections.singletonList("/virusdb/version.html"), requested);
        assertEquals("7d3e91a04b2c", AppPreferences.getVirusDbVersion(app));
        assertFalse(AppBlacklist.isAppBlacklisted(app, "com.example.wallpaper.spyware"));
    }
}
