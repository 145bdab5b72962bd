/*
 * Checks which app's folder and grant the status tabs use. It covers the message shown when the
 * chosen app is missing or its statuses folder is absent, and what happens when the picker returns
 * no folder. It also covers a refresh that meets an unreadable entry, and whether the Business
 * choice keeps its folder and grant key apart from the regular app's. Every test starts from
 * StatusPhone.setUp and drives the screens through StatusSaverTest's static helpers.
 */
package com.zaldefen.videodownloader.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.meldelio.activities.TabActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.zaldefen.videodownloader.status.StatusPhone.WA;
import static com.zaldefen.videodownloader.status.StatusPhone.WB;
import static com.zaldefen.videodownloader.status.StatusPhone.until;
import static com.zaldefen.videodownloader.status.StatusSaverTest.askForFolder;
import static com.zaldefen.videodownloader.status.StatusSaverTest.grid;
import static com.zaldefen.videodownloader.status.StatusSaverTest.launchTabs;
import static com.zaldefen.videodownloader.status.StatusSaverTest.page;
import static com.zaldefen.videodownloader.status.StatusSaverTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules the status lists rest on: the chosen app's folder and grant key, and the empty-state messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StatusRulesTest {
    @Before
    public void phone() {
        StatusPhone.setUp();
    }

    /**
     * Stores waStatus 2 before the launch, which selects the Business app; commit makes the value
     * visible to the activity launched next.
     */
    static void chooseBusiness() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).edit().putInt("waStatus", 2).commit();
    }

    /**
     * Waits for the empty-state button to show the given text, then requires the folder-access
     * button to be hidden so the two are never shown together.
     */
    static void assertMessage(Fragment tab, String text) {
        Button message = tab.requireView().findViewById(R.id.nostatus);
        until(text, () -> message.getVisibility() == View.VISIBLE && text.contentEquals(message.getText()));
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.permisson).getVisibility());
    }

    @Test
    public void missingAppOrStatusFolderShowsItsMessage() throws Exception {
        // With no app installed, the first tab asks for the regular app to be installed.
        assertMessage(page(launchTabs(), 0), "Please install WhatsApp!");
        chooseBusiness();
        TabActivity business = launchTabs();
        // Selects the second tab so that its page gets created and resumed for page() to find.
        selectTab(business, 1);
        assertMessage(page(business, 1), "Please install WhatsApp Business!");
        // Business stays chosen through the stored preference, and only the regular app's folder
        // exists, so the Business folder is reported as not found.
        StatusPhone.install("com.whatsapp.w4b");
        StatusPhone.statuses(WA, "a.jpg");
        assertMessage(page(launchTabs(), 0), "WhatsApp directory not Found");
    }

    // A picker result that names no folder stores no grant, so a refresh offers folder access again.
    @Test
    public void pickerResultWithoutFolderStoresNoGrant() throws Exception {
        StatusPhone.install("com.whatsapp");
        StatusPhone.statuses(WA, "a.jpg");
        TabActivity tabs = launchTabs();
        Fragment images = page(tabs, 0);
        // The empty intent has no data URI, as when the picker returns OK without a folder.
        shadowOf(tabs).receiveResult(askForFolder(tabs, images).intent, Activity.RESULT_OK, new Intent());
        // PATH stays empty, so no grant was stored for the regular app.
        assertEquals("", tabs.getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).getString("PATH", ""));
        StatusPhone.pull(images.requireView().findViewById(R.id.swipe_ref));
        // This passes only if the access button shows again after the refresh and opens a new
        // picker.
        askForFolder(tabs, images);
    }

    // A status WhatsApp removes while the folder is read ends the scan and its refresh like any other.
    @Test
    public void statusGoneWhileScanningStillEndsTheRefresh() throws Exception {
        StatusPhone.install("com.whatsapp");
        File folder = StatusPhone.statuses(WA);
        // Creates a link to a file that does not exist, so the folder lists the entry but reading
        // it fails, as with a status removed during the scan.
        Files.createSymbolicLink(new File(folder, "gone.jpg").toPath(), new File(folder, "expired.jpg").toPath());
        StatusPhone.granted("PATH", WA);
        Fragment images = page(launchTabs(), 0);
        SwipeRefreshLayout swipe = images.requireView().findViewById(R.id.swipe_ref);
        StatusPhone.pull(swipe);
        // The refresh must still end after the failed read; a hang shows up as the helper's
        // timeout.
        until("refresh end", () -> !swipe.isRefreshing());
        // With no readable status left, the empty-state message must show.
        assertEquals(View.VISIBLE, images.requireView().findViewById(R.id.nostatus).getVisibility());
    }

    @Test
    public void businessChoicePicksItsFolderAndKeepsItsGrantApart() throws Exception {
        chooseBusiness();
        StatusPhone.install("com.whatsapp.w4b");
        StatusPhone.statuses(WB, "x.mp4", "y.jpg");
        TabActivity tabs = launchTabs();
        selectTab(tabs, 1);
        Fragment videos = page(tabs, 1);
        ShadowActivity.IntentForResult picker = askForFolder(tabs, videos);
        // The initial URI points the picker at the Business folder, with DocumentsContract
        // encoding the colon and slashes.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3A"
                        + "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses",
                picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI, android.net.Uri.class).toString());
        shadowOf(tabs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(StatusPhone.tree(WB)));
        // Only x.mp4 appears here, so y.jpg is left to the Images page.
        assertEquals(List.of("x.mp4"), grid(videos));
        // The grant goes under MPATH alone while PATH stays empty, keeping the two apps' grants
        // separate.
        assertEquals(StatusPhone.tree(WB).toString(), tabs.getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).getString("MPATH", ""));
        assertEquals("", tabs.getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).getString("PATH", ""));
        selectTab(tabs, 0);
        Fragment images = page(tabs, 0);
        // The pull makes the Images page scan again under the stored Business grant, which brings
        // up y.jpg.
        StatusPhone.pull(images.requireView().findViewById(R.id.swipe_ref));
        assertEquals(List.of("y.jpg"), grid(images));
    }
}
