/*
 * Drives the scan results screen under Robolectric. Two threat apps are installed into the shadow
 * package manager and passed in the launching intent. The first test checks their order and the
 * cache total, dismisses one threat with Ignore, removes the other with Uninstall and presses the
 * cache-clean button. The second test runs CleanerService on its own and waits for its toast and
 * for it to stop itself. Each test first clears the app's singletons.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListAdapter;
import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;
import com.belsavex.superantivirus.cleaner.booster.helper.CleanerService;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClearingPackageManager.class)
public class ScanResultsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Registers the package with zero cache and a plain ColorDrawable icon in the shadow package
     * manager, then returns the list item that the activity is handed in its intent.
     */
    private static AppsListItem threat(String packageName, String name) {
        TestSupport.installApp(packageName, name, 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        return new AppsListItem(packageName, name, 0, 1024, "1.0", false, true);
    }

    @Test
    public void threatsAreSortedRemovedAndTheCacheIsCleaned() throws Exception {
        // Starts from the error status so the test can see that it survives Ignore and becomes
        // STATUS_OK only once the last threat is uninstalled.
        AppPreferences.getInstance(app).setStatus("STATUS_ERROR");
        ArrayList<AppsListItem> threats = new ArrayList<>();
        // Added as Zeta before alpha. 'Z' has a lower character code than 'a', so getting alpha
        // first below shows the list is sorted by name without regard to case.
        threats.add(threat("com.example.zeta", "Zeta"));
        threats.add(threat("com.example.alpha", "alpha"));
        // 5L * 1048576 bytes is 5 MiB, which the activity must show as "5 MB" in tv_totalcache.
        Intent intent = new Intent(app, ScanResultsActivity.class)
                .putParcelableArrayListExtra(ScanActivity.EXTRA_BLACK_APPS_LIST, threats)
                .putExtra(ScanActivity.EXTRA_APPS_CACHE, 5L * 1048576);
        // setup() takes the activity through create, start and resume, so its views and the list
        // adapter exist before they are read.
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class, intent).setup().get();

        ListView list = (ListView) results.findViewById(R.id.blackappsList);
        AppsListAdapter adapter = (AppsListAdapter) list.getAdapter();
        assertEquals("alpha", ((AppsListItem) adapter.getItem(0)).getAppName());
        assertEquals("Zeta", ((AppsListItem) adapter.getItem(1)).getAppName());
        assertEquals("5 MB", ((TextView) results.findViewById(R.id.tv_totalcache)).getText().toString());

        // getView with a null convertView builds a fresh row, so this clicks whatever item is now
        // at position 0 and opens its dialog.
        adapter.getView(0, null, list).performClick();
        // Ignore drops alpha from the list only. With Zeta still listed, the status must stay
        // STATUS_ERROR.
        TestSupport.button(ShadowDialog.getLatestDialog(), app.getString(R.string.ignore)).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals("STATUS_ERROR", AppPreferences.getInstance(app).getStatus());

        adapter.getView(0, null, list).performClick();
        // Uninstall must start an ACTION_DELETE for the package and remove its row. With no
        // threats left, the status turns to STATUS_OK.
        TestSupport.button(ShadowDialog.getLatestDialog(), app.getString(R.string.uninstall)).performClick();
        Intent uninstall = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.zeta", uninstall.getDataString());
        assertEquals(0, adapter.getCount());
        assertEquals("STATUS_OK", AppPreferences.getInstance(app).getStatus());

        results.findViewById(R.id.ll_deletecache).performClick();
        TextView cacheText = (TextView) results.findViewById(R.id.tv_totalcache);
        // Cleaning finishes off the main thread. The loop drains the main looper until the
        // activity clears its cleaning flag, so the text is read only after the result has been
        // shown.
        TestSupport.idleUntil(() -> !results.cleaning);
        assertEquals(app.getString(R.string.cache_is_cleaned), cacheText.getText().toString());
    }

    @Test
    public void cleanerServiceCleansShowsTheAmountAndStops() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1, with no intent.
        ServiceController<CleanerService> controller = Robolectric.buildService(CleanerService.class).create();
        controller.startCommand(0, 1);
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.cache_cleaned)));
        // Moves the main looper's clock five seconds ahead so that work the service posts with a
        // delay in that span runs before the stop is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
