/*
 * Tests the Dailymotion browsing screens against the stub server. Main_Design_Acivity lists videos
 * and opens Acivity_Videos_Download with the clicked row's id, title and image as extras. That
 * screen then fetches formats, offers qualities and downloads the chosen one. setUp empties the
 * database and Constants.queuedDownloads before each test, so only that test's download is
 * counted. A finished download is checked both as a database row and as the file written to disk.
 */
package com.zaldefen.videodownloader.shell;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.TestSupport;
import com.zaldefen.videodownloader.dailymotion.activities.Acivity_Videos_Download;
import com.zaldefen.videodownloader.dailymotion.activities.Main_Design_Acivity;
import com.zaldefen.videodownloader.helper.database.AppDao;
import com.zaldefen.videodownloader.helper.database.ApplicationDatabase;
import com.zaldefen.videodownloader.helper.database.DownloadEntity;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import constants.Constants;
import dialogs.ProgressDialog;
import dialogs.QualityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailymotionBrowserTest {
    /**
     * The stub's thumbnail URL for xstub3, expected both in the list screen's extras and in the
     * finished row.
     */
    private static final String IMAGE = StubServer.MEDIA + "/img/xstub3.png";
    private AppDao dao;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        dao = ApplicationDatabase.getDatabase(RuntimeEnvironment.getApplication()).appDao();
        offMain(() -> {
            dao.emptyDatabase();
            return null;
        });
        // Queued downloads are cleared along with the database, so each test starts with an empty
        // queue.
        Constants.queuedDownloads.clear();
    }

    /** Room refuses queries on the main thread. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        // get() waits without a timeout, so a query that never ends blocks the test.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void browserListsVideosAndOpensOne() {
        Main_Design_Acivity list = Robolectric.buildActivity(Main_Design_Acivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.dm_recycler);
        // Waits until more than two rows are laid out, because the third child is clicked below.
        TestSupport.idleUntil("video rows", () -> recycler.getChildCount() > 2);
        // The adapter holds 30 items, even though fewer rows may be laid out on screen.
        assertEquals(30, recycler.getAdapter().getItemCount());
        assertFalse(list.progressDialog.isShowing());
        View row = recycler.getChildAt(2);
        assertEquals("Dailymotion video xstub3", ((TextView) row.findViewById(R.id.dm_item_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Acivity_Videos_Download.class.getName(), next.getComponent().getClassName());
        // The extras carry the row's id, title and image under the app_video_ keys that
        // videoScreen also uses.
        assertEquals("xstub3", next.getStringExtra("app_video_id"));
        assertEquals("Dailymotion video xstub3", next.getStringExtra("app_video_title"));
        assertEquals(IMAGE, next.getStringExtra("app_video_image"));
    }

    private Acivity_Videos_Download videoScreen() {
        // Builds the video screen directly from the same extras the list screen sends, without
        // going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Acivity_Videos_Download.class)
                .putExtra("app_video_id", "xstub3").putExtra("app_video_title", "Dailymotion video xstub3")
                .putExtra("app_video_image", IMAGE);
        return Robolectric.buildActivity(Acivity_Videos_Download.class, intent).setup().get();
    }

    @Test
    public void videoScreenDownloadsChosenQuality() throws Exception {
        Acivity_Videos_Download screen = videoScreen();
        assertEquals("Dailymotion video xstub3", ((TextView) screen.findViewById(R.id.dm_title)).getText().toString());
        RecyclerView related = screen.findViewById(R.id.dm_related);
        // Waits until the related list has an adapter, which is then expected to hold 20 items.
        TestSupport.idleUntil("more videos", () -> related.getAdapter() != null);
        assertEquals(20, related.getAdapter().getItemCount());
        // The dm_progress view must be GONE once loading has finished.
        assertEquals(View.GONE, screen.findViewById(R.id.dm_progress).getVisibility());
        screen.findViewById(R.id.dm_download).performClick();
        // The click first shows a ProgressDialog. A QualityDialog follows once formats arrive, and
        // by then the loading dialog must be closed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestSupport.idleUntil("quality dialog", () -> ShadowDialog.getLatestDialog() instanceof QualityDialog);
        Dialog quality = ShadowDialog.getLatestDialog();
        assertEquals("Dailymotion video xstub3", ((TextView) quality.findViewById(R.id.quality_title)).getText().toString());
        assertFalse(screen.loadingDialog.isShowing());
        RadioGroup options = quality.findViewById(R.id.quality_options);
        // There are three quality rows and index 1 is picked. The finished URL must start with the
        // -480 file, so the middle row is 480.
        assertEquals(3, options.getChildCount());
        options.getChildAt(1).performClick();
        quality.findViewById(R.id.quality_download).performClick();
        assertFalse(quality.isShowing());
        // Waits up to 20_000 ms for exactly one finished row. offMain's exception is rethrown as
        // AssertionError so it fails the test.
        TestSupport.idleUntil("download finished", 20_000, () -> {
            try {
                List<DownloadEntity> done = offMain(dao::getFinishedDownloadsListData);
                return done.size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.awaitDownloadsIdle();
        DownloadEntity row = offMain(dao::getFinishedDownloadsListData).get(0);
        assertEquals("Dailymotion video xstub3", row.getVideoTitle());
        // startsWith allows anything after the file name. The full URL is used as the assertion
        // message.
        assertTrue(row.getUrl(), row.getUrl().startsWith(StubServer.MEDIA + "/media/xstub3-480.mp4"));
        assertEquals(IMAGE, row.getThumbUrl());
        File file = new File(row.getDestFilePath());
        // The file must sit in a folder named 4kHDVideoDownloader and be non-empty. Its length
        // must equal the total size recorded in the row, which shows the whole body was written.
        assertEquals("4kHDVideoDownloader", file.getParentFile().getName());
        assertTrue(file.length() > 0);
        assertEquals(row.getTotalFileSize(), file.length());
    }

    @Test
    public void cancelOnLoadingDialogStopsFetch() {
        Acivity_Videos_Download screen = videoScreen();
        // Cancel is pressed on the loading dialog right after the click, before the fetch can
        // finish.
        screen.findViewById(R.id.dm_download).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.findViewById(R.id.progress_cancel).performClick();
        assertFalse(loading.isShowing());
        // The click must cancel the job at once. The test then waits for the job to complete and
        // drains the looper, so a late result would already have shown, yet the latest dialog must
        // not be a QualityDialog.
        assertTrue(screen.fetchJob.isCancelled());
        TestSupport.idleUntil("fetch ended", () -> screen.fetchJob.isCompleted());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof QualityDialog);
    }
}
