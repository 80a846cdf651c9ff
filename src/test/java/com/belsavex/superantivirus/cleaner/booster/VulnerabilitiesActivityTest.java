/*
 * Tests the vulnerabilities screen and the XML entry parser. The screen test marks the two listed
 * vulnerabilities fixed through their dialogs and checks that the rate prompt is offered only
 * while the app is not rated. The parser test builds small string-array documents in memory and
 * checks which entries match a given API level.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.blacklist.VirusEntry;
import com.belsavex.superantivirus.cleaner.booster.helper.EntryListReader;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VulnerabilitiesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Copies the blacklist assets before each test, so every test starts from the same data.
        BlacklistStorage.copyBlacklistAssets(app);
    }

    @SuppressWarnings("unchecked")
    private static String rowName(ListView list, int position) {
        // Each row is a Map<String, String> whose "name" key holds the row title. The cast is
        // unchecked, hence the suppression.
        return ((Map<String, String>) list.getAdapter().getItem(position)).get("name");
    }

    @Test
    public void markingFixedRecordsItAndOffersTheRatePrompt() {
        VulnerabilitiesActivity activity = Robolectric.buildActivity(VulnerabilitiesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_vulnerabilities);
        View banner = activity.findViewById(R.id.ll_ratebanner);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Task hijacking", rowName(list, 0));
        assertEquals("Tapjacking", rowName(list, 1));

        // A null view with position and id 0 fires the list's item listener for the first row,
        // which opens a SweetAlertDialog.
        list.performItemClick(null, 0, 0);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.button(dialog, app.getString(R.string.mark_fixed)).performClick();
        assertTrue(AppPreferences.isVulnerabilityFixed(app, "Task hijacking"));
        // While the app is not rated, marking a row fixed keeps the same dialog open with a Rate
        // button. No thanks then closes it, and the screen's rate banner stays hidden.
        assertEquals(View.VISIBLE, TestSupport.button(dialog, app.getString(R.string.rate)).getVisibility());
        TestSupport.button(dialog, app.getString(R.string.no_thanks)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, banner.getVisibility());

        // Once the app is recorded as rated, marking the second row fixed closes its dialog at
        // once instead of offering to rate.
        AppPreferences.setRatedApp(app, true);
        list.performItemClick(null, 1, 1);
        SweetAlertDialog second = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.button(second, app.getString(R.string.mark_fixed)).performClick();
        assertTrue(AppPreferences.isVulnerabilityFixed(app, "Tapjacking"));
        assertFalse(second.isShowing());
    }

    /**
     * Wraps the given string-array elements in a resources root and parses their UTF-8 bytes
     * against the given API version.
     */
    private static List<VirusEntry> parse(String arrays, int version) throws Exception {
        String xml = "<resources>" + arrays + "</resources>";
        return new EntryListReader().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), version);
    }

    /**
     * Item one is the lowest API level, item two the highest, and item three the text that is read
     * back as the signature.
     */
    private static String entry(String name, String min, String max) {
        return "<string-array name=\"" + name + "\"><item>" + min + "</item><item>" + max
                + "</item><item>about " + name + "</item></string-array>";
    }

    @Test
    public void entriesKeepAnInclusiveApiRangeAndBadBoundsDropOnlyTheirEntry() throws Exception {
        // At version 23, low (16 to 23) and high (23 to 30) both match, so both bounds are
        // inclusive. The entry named bad has a minimum of x and is dropped without losing the
        // others. Version 16 keeps only low, 30 keeps only high, and 15 and 31 match nothing.
        String list = entry("low", "16", "23") + entry("bad", "x", "23") + entry("high", "23", "30");
        assertEquals(2, parse(list, 23).size());
        assertEquals("low", parse(list, 16).get(0).getVirusName());
        assertEquals("about low", parse(list, 16).get(0).getSignature());
        assertEquals("high", parse(list, 30).get(0).getVirusName());
        assertEquals(0, parse(list, 31).size());
        assertEquals(0, parse(list, 15).size());
    }
}
