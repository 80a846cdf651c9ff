/*
 * Reads and writes app settings in one private SharedPreferences file. Static methods take a
 * Context on each call, while instance methods use the Context captured by the first getInstance
 * call, so getInstance must run before them. Every write goes through commit, which stores the
 * value synchronously before returning. The stored values are the rated flag, status text,
 * first-run flag, scan time, notification time, the VirusDb version and server strings, and a set
 * of fixed vulnerabilities.
 */
package com.belsavex.superantivirus.cleaner.booster.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {

    private static final String PREF_NAME = "antivirus.preferences";
    private static final String SHARED_PREFS_RATED_APP = "SHARED_PREFS_RATED_APP";
    private static final String SHARED_PREFS_STATUS = "SHARED_PREFS_STATUS";
    private static final String SHARED_PREFS_FIRST_TIME_RUN = "SHARED_PREFS_FIRST_TIME_RUN";
    private static final String SHARED_PREFS_NOTIFICATION_TIME = "SHARED_PREFS_NOTIFICATION_TIME";
    private static final String SHARED_PREFS_VIRUSDB_VERSION = "SHARED_PREFS_VIRUSDB_VERSION";
    private static final String SHARED_PREFS_VIRUSDB_SERVER = "SHARED_PREFS_VIRUSDB_SERVER";
    private static final String SHARED_PREFS_VULNERABILITIES = "SHARED_PREFS_VULNERABILITIES";
    private static final String SHARED_PREFS_SCAN_TIME = "SHARED_PREFS_SCAN_TIME";
    private Context context;
    /**
     * Shared by all callers; only the Context from the first getInstance call is kept, and later
     * ones are ignored.
     */
    private static AppPreferences instance;

    private AppPreferences() {
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences();
            instance.context = context;
        }
        return instance;
    }

    public static void setRatedApp(Context context, Boolean isRated) {
        Editor prefEditor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        // isRatedApp reads this flag back, defaulting to false.
        prefEditor.putBoolean(SHARED_PREFS_RATED_APP, isRated);
        prefEditor.commit();
    }

    public static void setVirusDbVersion(Context context, String version) {
        Editor prefEditor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        prefEditor.putString(SHARED_PREFS_VIRUSDB_VERSION, version);
        prefEditor.commit();
    }

    /**
     * Returns true at most once per interval. The first call only records the current time and
     * returns false. Later calls return true and reset the clock once more than the given number
     * of seconds has passed. Example: with seconds 3600 and a stored time two hours old, 7200 >
     * 3600, so the method returns true and stores the new time.
     */
    public static boolean isNotificationDue(float seconds,Context context) {
        long time = context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(
                        SHARED_PREFS_NOTIFICATION_TIME, 0);
        boolean notify = false;
        if (time == 0) {
            saveNotificationTime(context);
        } else {
            // Elapsed time is measured in seconds
            long interval = System.currentTimeMillis() - time;
            // Float division keeps fractions; for example, 1500 ms becomes 1.5 seconds.
            float elapsedSeconds = interval / (1000.0f);
            if (elapsedSeconds > seconds) {
                saveNotificationTime(context);
                notify = true;
            }
        }
        return notify;
    }

    public static String getVirusDbVersion(Context context) {
        // This default is returned until setVirusDbVersion stores a value.
        return context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).getString(SHARED_PREFS_VIRUSDB_VERSION, "455c058d1502");
    }

    public static String getVirusDbServer(Context context) {
        // Base address of the definitions server; version.html and the lists are read below it.
        return context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).getString(SHARED_PREFS_VIRUSDB_SERVER, "https://updates.example/antivirus/virusdb/");
    }

    public static void addVulnerability(Context context, String vuln) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor prefEditor = pref.edit();
        // The stored set is copied because Android requires that the set returned by getStringSet
        // not be modified. Putting a new set also makes the change get stored.
        Set<String> vulns = new HashSet<>(pref.getStringSet(SHARED_PREFS_VULNERABILITIES,new HashSet<String>()));
        vulns.add(vuln);
        prefEditor.putStringSet(SHARED_PREFS_VULNERABILITIES, vulns);
        Log.d("PREFS","Saved vulnerability: "+vulns);
        prefEditor.commit();
    }

    public static Boolean isRatedApp(Context context) {
        return context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).getBoolean(SHARED_PREFS_RATED_APP, false);
    }

    /**
     * Returns null, not an empty set, when nothing has been stored; isVulnerabilityFixed checks
     * for that.
     */
    private static Set<String> getVulnerabilities(Context context) {
        return context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).getStringSet(SHARED_PREFS_VULNERABILITIES, null);
    }

    /**
     * True only for values that were earlier passed to addVulnerability.
     */
    public static boolean isVulnerabilityFixed(Context context, String value) {
        Set<String> vulns = getVulnerabilities(context);
        if (vulns != null && vulns.contains(value)) {
            Log.d("PREFS","Vulnerability fixed: "+value);
            return true;
        }
        return false;
    }

    /**
     * Missing keys read as 0, which SortComparator relies on for its default mode.
     */
    public int getInt(String key) {
        return context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    public String getStatus() {
        return getString(SHARED_PREFS_STATUS);
    }

    /**
     * The caller supplies the timestamp. It must be in milliseconds, because isScanOutdated
     * compares it with System.currentTimeMillis.
     */
    public void setScanTime(long now) {
        Editor prefEditor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        prefEditor.putLong(SHARED_PREFS_SCAN_TIME, now);
        prefEditor.commit();
    }

    public void putString(String key, String value) {
        Editor prefEditor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    private static void saveNotificationTime(Context context) {
        Editor prefEditor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        prefEditor.putLong(SHARED_PREFS_NOTIFICATION_TIME,
                System.currentTimeMillis());
        prefEditor.commit();
    }

    public void setFirstTimeRun(boolean firstRun) {
        Editor prefEditor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean(SHARED_PREFS_FIRST_TIME_RUN, firstRun);
        prefEditor.commit();
    }

    /**
     * Missing keys return getString's default value, never null.
     */
    public String getString(String key) {
        return context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until setFirstTimeRun(false) is
     * stored.
     */
    public boolean isFirstTimeRun() {
        return context
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(SHARED_PREFS_FIRST_TIME_RUN, true);
    }

    /**
     * A value of 0 means no scan time has been stored.
     */
    public long getScanTime() {
        return context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).getLong(SHARED_PREFS_SCAN_TIME, 0);
    }

    public void setStatus(String status) {
        putString(SHARED_PREFS_STATUS, status);

    }

    public boolean isScanOutdated()
    {
        // When no scan is stored, the default is the current time, so the interval is about zero
        // and the method reports not outdated.
        long scanTime = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getLong(SHARED_PREFS_SCAN_TIME, System.currentTimeMillis());

        // Outdated once more than four days (in seconds) have passed
        long interval = System.currentTimeMillis() - scanTime;
        float seconds = interval / (1000.0f);

        // 4 * 24 * 3600 = 345600 seconds. For example, a scan stored five days ago gives 432000 >
        // 345600, so it is outdated.
        return seconds > 4 * 24 * 3600;
    }
}
