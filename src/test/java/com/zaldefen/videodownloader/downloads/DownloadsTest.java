/*
 * Drives the download engine through MediaHelper.startDownload and the QualityDialog, then checks
 * the result in three places: rows read back through AppDao, files on disk compared byte for byte
 * with what StubServer serves, and the views of DownloadActivity's two tabs and of VideoPlayer.
 * Before each test the engine's static state, the queue and the database are reset. Downloads run
 * on their own threads, so tests wait by polling the main looper through waitFor and
 * TestSupport.idleUntil, and every database call goes through io. tearDown waits for the engine to
 * let go of its download before destroying each activity opened through open.
 */
package com.zaldefen.videodownloader.downloads;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import android.content.pm.ProviderInfo;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.TestSupport;
import com.zaldefen.videodownloader.helper.database.AppDao;
import com.zaldefen.videodownloader.helper.database.ApplicationDatabase;
import com.zaldefen.videodownloader.helper.database.DownloadEntity;
import com.zaldefen.videodownloader.helper.downloadService.FileDownloadingService;
import com.zaldefen.videodownloader.helper.managers.DownloadManager;
import com.zaldefen.videodownloader.ui.activities.DownloadActivity;
import com.zaldefen.videodownloader.ui.activities.VideoLink;
import com.zaldefen.videodownloader.ui.activities.VideoPlayer;
import app.ui.listeners.LinkCallbackHandler;
import constants.Constants;
import dialogs.QualityDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;
import media.MediaHelper;
import models.VideoOption;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import stubs.StubServer;
import utils.LinkValidator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads area: the engine, the downloads screen, its two tabs and the player. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Base URL of the served media; a query such as size=400000 on a file name sets the total the
     * tests read back (400000 bytes shows as 400 Kb).
     */
    private static final String MEDIA = StubServer.MEDIA + "/media/";
    private Application app;
    private AppDao dao;
    /**
     * Each activity controller made by open, kept so tearDown can run it through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before the FileProvider below is created, as it points the public folders at the
        // external storage root and drops FileProvider's cached roots.
        TestSupport.phoneStorage();
        // Registers FileProvider under packageName.provider with URI grants, so the share menu can
        // build a content URI for a downloaded file and the test can read that URI back through
        // the content resolver.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = app.getPackageName() + ".provider";
        provider.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        TestSupport.server();
        // The current download, the current stream, the pause, stop and cancel flags and the queue
        // are all static, so they are reset here; values left by an earlier test would otherwise
        // change how the next download starts.
        DownloadManager.Companion.setCurrentDownload(null);
        DownloadManager.Companion.setCurrentStream(null);
        DownloadManager.Companion.setPauseRequested(false);
        DownloadManager.Companion.setStopRequested(false);
        DownloadManager.Companion.setCancelled(false);
        Constants.queuedDownloads.clear();
        dao = ApplicationDatabase.getDatabase(app).appDao();
        // Empties the table on a worker thread; the tests count rows, so rows from an earlier test
        // would break those counts.
        io(() -> {
            dao.emptyDatabase();
            return null;
        });
    }

    @After
    public void tearDown() {
        // Waits first, so no download thread is still writing rows or files when the activities go
        // and the next test resets the database.
        TestSupport.awaitDownloadsIdle();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    // ---- flows ----

    @Test
    public void qualityDialogDownloadSavesServedFileAndRunsService() throws Exception {
        // Sets the fields a link lookup would have filled, then builds the dialog directly with
        // two options, so no site lookup is involved.
        VideoLink link = open(VideoLink.class, new Intent(app, VideoLink.class).putExtra("data", "Facebook"));
        link.videoTitle = "My Clip!";
        link.thumbnailUrl = StubServer.MEDIA + "/img/clip.png";
        ArrayList<VideoOption> options = new ArrayList<>();
        options.add(new VideoOption(MEDIA + "clip-360.mp4", "360p", "1 Mb"));
        options.add(new VideoOption(MEDIA + "clip-720.mp4", "720p", "2 Mb"));
        LinkCallbackHandler handler = new LinkCallbackHandler(link, 0);
        QualityDialog dialog = new QualityDialog("00:10", link, link.videoTitle, link.thumbnailUrl, options, handler, handler);
        link.qualityDialog = dialog;
        dialog.show();
        ((RadioGroup) dialog.findViewById(R.id.quality_options)).getChildAt(1).performClick();
        dialog.findViewById(R.id.quality_download).performClick();
        // The dialog closes as soon as the download is handed on.
        assertFalse(dialog.isShowing());

        // The download runs on another thread; waitFor polls until exactly one finished row
        // exists.
        DownloadEntity done = waitFor("a completed row", () -> only(finished()));
        File file = new File(done.getDestFilePath());
        // The saved name drops the '!' from the title and adds digits before the extension, e.g.
        // My Clip123.mp4.
        assertTrue(file.getName(), file.getName().matches("My Clip\\d+\\.mp4"));
        assertServed("clip-720.mp4", file);
        assertEquals("completed", done.getDownloadingStatus());
        // Total and downloaded sizes both equal the bytes on disk, so the row records a complete
        // download.
        assertEquals(file.length(), done.getTotalFileSize());
        assertEquals(file.length(), done.getDownloadedSize());
        // Starting a download also starts FileDownloadingService, which the shadow application
        // records.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadingService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void notificationFollowsTheRunningDownload() {
        // Creates FileDownloadingService before the download starts, while its notification is
        // polled below.
        Robolectric.buildService(FileDownloadingService.class).create();
        MediaHelper.startDownload("Slow", "", MEDIA + "note.mp4?size=400000&slow=40", app, null, false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.idleUntil("progress in the notification", () -> {
            Notification n = shadowOf(nm).getNotification(63214);
            if (n == null || n.contentView == null) return false;
            // Renders the notification's RemoteViews into a throwaway FrameLayout so its text
            // views can be read.
            View v = n.contentView.apply(app, new FrameLayout(app));
            String size = ((TextView) v.findViewById(R.id.tvFileSize)).getText().toString();
            // Needs the title and a size text such as 120 Kb/400 Kb; the check that it does not
            // start with '/' rules out an empty downloaded part.
            return ((TextView) v.findViewById(R.id.tvFileName)).getText().toString().startsWith("Slow")
                    && size.endsWith("/400 Kb") && !size.startsWith("/");
        });
        // Waits for the end so this download's thread does not run into the next test.
        waitFor("completion", () -> only(finished()));
    }

    @Test
    public void downloadsScreenShowsCompletedAndInProgressTabs() throws Exception {
        // The completed row points at a file holding tabs-done.mp4's bytes; the paused row's file
        // is never created.
        File done = servedFile("tabs-done.mp4", "Done one.mp4");
        insert(entity(done.getPath(), MEDIA + "tabs-done.mp4", "completed", true, done.length()));
        insert(entity(new File(done.getParentFile(), "Half one.mp4").getPath(), MEDIA + "tabs-half.mp4", "pause", false, 0));
        DownloadActivity activity = open(DownloadActivity.class, null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 0 is Completed and tab 1 In Progress; list(activity, tab) relies on this order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Completed", tabs.getTabAt(0).getText().toString());
        assertEquals("In Progress", tabs.getTabAt(1).getText().toString());

        RecyclerView finished = list(activity, 0);
        View row = waitFor("a completed row", () -> rowAt(finished, 0));
        assertEquals("Done one.mp4", text(row, R.id.tvFileName));
        // Each tab shows only its own rows: the paused row is not listed under Completed.
        assertEquals(1, finished.getAdapter().getItemCount());

        // Selected before list is called, because list waits until a PendingDownloadFragment has a
        // view.
        tabs.getTabAt(1).select();
        RecyclerView pending = list(activity, 1);
        View prow = waitFor("an in-progress row", () -> rowAt(pending, 0));
        assertEquals("Half one.mp4", text(prow, R.id.tvFileName));
        assertEquals("pause", text(prow, R.id.tvDownloadStatus));
        assertEquals(1, pending.getAdapter().getItemCount());
    }

    @Test
    public void inProgressRowPausesResumesAndCancels() throws Exception {
        // A slowed 400000-byte download leaves time to pause it part way.
        MediaHelper.startDownload("Paused", "", MEDIA + "pr.mp4?size=400000&slow=60", app, null, false);
        DownloadActivity activity = open(DownloadActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView pending = list(activity, 1);
        // Waits for a row whose progress bar has moved, so bytes are really arriving.
        View row = waitFor("progress on the row", () -> {
            View r = rowAt(pending, 0);
            return r != null && ((android.widget.ProgressBar) r.findViewById(R.id.progressBar)).getProgress() > 0 ? r : null;
        });
        assertEquals("downloading", text(row, R.id.tvDownloadStatus));
        assertTrue(text(row, R.id.tvFileSize).endsWith("/400 Kb"));

        // The row is fetched again rather than reusing row, since the adapter may bind a different
        // view after updates.
        rowAt(pending, 0).findViewById(R.id.btnPauseResume).performClick();
        // Requires both the database row and the engine's current download to read pause; only
        // then has the loop stopped and closed the file, so its length no longer changes.
        DownloadEntity paused = waitFor("the loop to stop", () -> {
            DownloadEntity e = only(pending());
            return e != null && "pause".equals(e.getDownloadingStatus()) && DownloadManager.Companion.getCurrentDownload() != null
                    && "pause".equals(DownloadManager.Companion.getCurrentDownload().getDownloadingStatus()) ? e : null;
        });
        File file = new File(paused.getDestFilePath()); // the loop has closed it
        long kept = file.length();
        // Some, but not all, of the 400000 bytes arrived before the pause.
        assertTrue(kept > 0 && kept < 400000);
        TestSupport.idleUntil("the row to show pause", () -> "pause".equals(text(rowAt(pending, 0), R.id.tvDownloadStatus)));

        rowAt(pending, 0).findViewById(R.id.btnPauseResume).performClick();
        DownloadEntity done = waitFor("the resumed download to finish", () -> only(finished()));
        // The resume asks for the rest, e.g. bytes=120000- if 120000 bytes were kept, and the file
        // still matches pr.mp4 in full, so the new bytes went after the kept ones.
        assertEquals("bytes=" + kept + "-", TestSupport.server().lastRange());
        assertServed("pr.mp4", file);
        // A finished download leaves the In Progress list.
        TestSupport.idleUntil("the row to leave", () -> pending.getAdapter().getItemCount() == 0);

        MediaHelper.startDownload("Cancelled", "", MEDIA + "cx.mp4?size=400000&slow=60", app, null, false);
        // Waits until bytes have arrived, so there is a partial file for the cancel to remove.
        DownloadEntity running = waitFor("the second download", () -> {
            DownloadEntity e = only(pending());
            return e != null && e.getDownloadedSize() > 0 ? e : null;
        });
        File partial = new File(running.getDestFilePath());
        waitFor("its row", () -> rowAt(pending, 0)).findViewById(R.id.btnCancelDownload).performClick();
        // Cancel removes the row, its adapter entry and the partial file, while the earlier
        // completed file stays.
        TestSupport.idleUntil("the row and file to go", () -> pending().isEmpty() && !partial.exists()
                && pending.getAdapter().getItemCount() == 0);
        assertTrue(new File(done.getDestFilePath()).exists());
    }

    @Test
    public void completedRowPlaysSharesAndDeletes() throws Exception {
        File file = servedFile("fin.mp4", "Holiday.mp4");
        // The 65000 ms duration registered for this path shows on the row as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        int id = insert(entity(file.getPath(), MEDIA + "fin.mp4", "completed", true, file.length()));
        DownloadActivity activity = open(DownloadActivity.class, null);
        RecyclerView finished = list(activity, 0);
        View row = waitFor("the completed row", () -> rowAt(finished, 0));
        assertEquals("Holiday.mp4", text(row, R.id.tvFileName));
        assertEquals(MediaHelper.formatFileSize(file.length()), text(row, R.id.tvFileSize));
        assertEquals("01:05", text(row, R.id.tvFileDuration));

        // Tapping a completed row starts VideoPlayer; the recorded intent is then used to open the
        // player for real.
        row.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        VideoPlayer player = open(VideoPlayer.class, play);
        com.google.android.exoplayer2.Player exo = player.getBinding().playerView.getPlayer();
        // The player plays the file through its own file: URI.
        assertEquals(Uri.fromFile(file), exo.getCurrentMediaItem().localConfiguration.uri);
        assertEquals("Holiday.mp4", player.getBinding().tvTitle.getText().toString());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Each toggle is clicked twice, so both of its states are checked.
        player.getBinding().btnMute.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        player.getBinding().btnMute.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        player.getBinding().btnRotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Lock hides the controls and shows only the unlock button; unlock brings the controls
        // back and takes the button out of layout (GONE, not INVISIBLE).
        player.getBinding().btnLock.performClick();
        assertEquals(View.INVISIBLE, player.getBinding().layoutControls.getVisibility());
        assertEquals(View.VISIBLE, player.getBinding().btnUnlock.getVisibility());
        player.getBinding().btnUnlock.performClick();
        assertEquals(View.VISIBLE, player.getBinding().layoutControls.getVisibility());
        assertEquals(View.GONE, player.getBinding().btnUnlock.getVisibility());

        // Menu item 0 starts VideoPlayer the same way a row tap does.
        menu(rowAt(finished, 0), 0);
        assertEquals(VideoPlayer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu(rowAt(finished, 0), 1);
        // Share wraps an ACTION_SEND in a chooser; its stream is a content URI from the
        // FileProvider registered in setUp, and reading it yields as many bytes as the file holds.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(file.length(), app.getContentResolver().openInputStream(stream).readAllBytes().length);

        // Delete asks for confirmation first; the positive button removes both the database row
        // and the file.
        menu(rowAt(finished, 0), 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil("the row to go", () -> finished.getAdapter().getItemCount() == 0 && row(id) == null);
        assertFalse(file.exists());
    }

    // ---- rules ----

    @Test
    public void secondDownloadWaitsInQueueThenRuns() throws Exception {
        // The first download is slowed, so it is still running when the second one starts.
        MediaHelper.startDownload("First", "", MEDIA + "q1.mp4?size=300000&slow=60", app, null, false);
        waitFor("the first to run", () -> {
            DownloadEntity e = only(pending());
            return e != null && "downloading".equals(e.getDownloadingStatus()) ? e : null;
        });
        // Started while the first one runs, so it should go to the queue and not run at once.
        MediaHelper.startDownload("Second", "", MEDIA + "q2.mp4", app, null, false);
        DownloadEntity queued = waitFor("the second to queue", () -> {
            for (DownloadEntity e : pending()) if (e.getVideoTitle().equals("Second")) return e;
            return null;
        });
        assertEquals("queued", queued.getDownloadingStatus());
        // Two downloads run one after the other, so the limit is 20 s.
        TestSupport.idleUntil("both to finish", 20_000, () -> finished().size() == 2);
        for (DownloadEntity e : finished()) {
            // Each finished file must match its own URL's bytes, so the queue did not mix them up.
            assertServed(e.getVideoTitle().equals("First") ? "q1.mp4" : "q2.mp4", new File(e.getDestFilePath()));
        }
        // The static queue is empty once the queued download has run.
        assertTrue(Constants.queuedDownloads.isEmpty());
    }

    @Test
    public void cancellingPausedRowLeavesTheRunningDownloadAlone() throws Exception {
        // A is a paused row with 5000 bytes on disk and no transfer running; B becomes the
        // engine's current download.
        File partial = new File(downloadsDir(), "Paused A.mp4");
        Files.write(partial.toPath(), new byte[5000]);
        insert(entity(partial.getPath(), MEDIA + "pa.mp4", "pause", false, 100000));
        MediaHelper.startDownload("Running", "", MEDIA + "rb.mp4?size=300000&slow=80", app, null, false);
        // B counts as running once the engine holds a current stream.
        TestSupport.idleUntil("B to run", () -> DownloadManager.Companion.getCurrentStream() != null);
        DownloadActivity activity = open(DownloadActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView pending = list(activity, 1);
        // Waits until row 0 is A, the paused one.
        View rowA = waitFor("A's row", () -> "Paused A.mp4".equals(text(rowAt(pending, 0), R.id.tvFileName)) ? rowAt(pending, 0) : null);
        rowA.findViewById(R.id.btnCancelDownload).performClick();
        // Only A goes: one pending row (B's) is left and A's partial file is deleted.
        TestSupport.idleUntil("A's row and file to go", () -> pending().size() == 1 && !partial.exists());
        // Cancelling a row that is not running must not stop the progress service while B still
        // runs.
        assertNull("the progress service was stopped while B runs", shadowOf(app).getNextStoppedService());
        DownloadEntity b = waitFor("B to finish", () -> only(finished()));
        assertServed("rb.mp4", new File(b.getDestFilePath()));
    }

    @Test
    public void cancellingRunningDownloadStartsTheQueuedOne() throws Exception {
        MediaHelper.startDownload("Running", "", MEDIA + "ca.mp4?size=300000&slow=80", app, null, false);
        TestSupport.idleUntil("A to run", () -> DownloadManager.Companion.getCurrentStream() != null);
        MediaHelper.startDownload("Waiting", "", MEDIA + "cb.mp4", app, null, false);
        // Both rows are pending: the running one and the queued one.
        waitFor("B to queue", () -> pending().size() == 2 ? true : null);
        DownloadActivity activity = open(DownloadActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView pending = list(activity, 1);
        // The two rows' order is not relied on, so both are scanned for the one named Running.
        View rowA = waitFor("A's row", () -> {
            for (int i = 0; i < 2; i++) {
                String name = text(rowAt(pending, i), R.id.tvFileName);
                if (name != null && name.startsWith("Running")) return rowAt(pending, i);
            }
            return null;
        });
        // Cancelling the running download should hand the engine over to the queued one.
        rowA.findViewById(R.id.btnCancelDownload).performClick();
        DownloadEntity b = waitFor("B to finish", () -> only(finished()));
        assertEquals("Waiting", b.getVideoTitle());
        assertServed("cb.mp4", new File(b.getDestFilePath()));
        // Nothing is left pending: the cancelled row is gone and the queued one finished.
        assertTrue(pending().isEmpty());
    }

    @Test
    public void resumeRestartsFromZeroWhenServerIgnoresRange() throws Exception {
        // A 5000-byte partial file is already in place before the download starts.
        File file = new File(downloadsDir(), "NoRange.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[5000]);
        }
        DownloadEntity e = entity(file.getPath(), MEDIA + "nr.mp4?norange=1", "pause", false, 0);
        // The row's id is set from the insert, so startDownload receives the stored row, along
        // with true.
        e.setDownloadId(insert(e));
        MediaHelper.startDownload("NoRange", "", e.getUrl(), app, e, true);
        DownloadEntity done = waitFor("completion", () -> only(finished()));
        // The engine still asks for bytes=5000-, yet the final file equals nr.mp4 from its first
        // byte, so the reply was written from offset 0 and not after the 5000 old bytes.
        assertEquals("bytes=5000-", TestSupport.server().lastRange());
        assertServed("nr.mp4", file);
        assertEquals(file.length(), done.getDownloadedSize());
    }

    @Test
    public void progressAndSizeTexts() {
        // calculateProgress takes the total first: 50 of 200 is 25, and a total of 0 gives 0.
        assertEquals(0, LinkValidator.calculateProgress(0, 500));
        assertEquals(25, LinkValidator.calculateProgress(200, 50));
        // Values beyond the int range still give 100.
        assertEquals(100, LinkValidator.calculateProgress(4_000_000_000L, 4_000_000_000L));
        // Zero and negative sizes format as an empty string; sizes under 1000 stay in bytes.
        assertEquals("", MediaHelper.formatFileSize(0));
        assertEquals("", MediaHelper.formatFileSize(-1));
        assertEquals("999 Bytes", MediaHelper.formatFileSize(999));
        // Units step by 1000: 1536 bytes is 1.536 Kb, shown as 1.54 Kb, and 2500000 is 2.5 Mb;
        // 1000000000 formats as an empty string.
        assertEquals("1.54 Kb", LinkValidator.formatFileSize(1536));
        assertEquals("2.5 Mb", LinkValidator.formatFileSize(2_500_000));
        assertEquals("", LinkValidator.formatFileSize(1_000_000_000));
    }

    @Test
    public void daoSeparatesListsAndRefreshesLiveData() throws Exception {
        // Records each list the pending LiveData emits; the last entry is the current state.
        List<List<DownloadEntity>> seen = new ArrayList<>();
        LiveData<List<DownloadEntity>> live = dao.getPendingDownloadsList();
        Observer<List<DownloadEntity>> obs = seen::add;
        live.observeForever(obs);
        // A queued row counts as pending and a completed one as finished.
        int a = insert(entity("/x/a.mp4", MEDIA + "a.mp4", "queued", false, 10));
        int b = insert(entity("/x/b.mp4", MEDIA + "b.mp4", "completed", true, 20));
        TestSupport.idleUntil("the pending list", () -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 1);
        assertEquals(a, pending().get(0).getDownloadId());
        assertEquals(b, finished().get(0).getDownloadId());
        assertEquals("/x/b.mp4", row(b).getDestFilePath());
        // An id with no row gives null.
        assertNull(row(b + 1000));

        DownloadEntity e = row(a);
        e.setDownloadedSize(7);
        e.setDownloadingStatus("downloading");
        // The update's return value is ignored; the observer must see the new downloaded size.
        io(() -> dao.updateDownload(e));
        TestSupport.idleUntil("the update", () -> seen.get(seen.size() - 1).get(0).getDownloadedSize() == 7);
        io(() -> {
            // deletePendingDownload by id removes the queued row; the overload taking an entity
            // removes the completed one below.
            dao.deletePendingDownload(a);
            return null;
        });
        TestSupport.idleUntil("the delete", () -> seen.get(seen.size() - 1).isEmpty());
        io(() -> {
            dao.deletePendingDownload(row(b));
            return null;
        });
        assertTrue(finished().isEmpty());
        // Removes the forever observer, which would otherwise keep receiving updates after the
        // test.
        live.removeObserver(obs);
    }

    // ---- helpers ----

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume, visible attaches the window so views take clicks,
        // and idling the looper runs work posted during startup.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Runs a database call off the main thread (Room refuses the main thread). */
    private static <T> T io(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        try {
            // Blocks until the call ends; any failure, including one thrown inside the call,
            // becomes an AssertionError.
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T> T waitFor(String what, Supplier<T> value) {
        // A lambda cannot assign a local, so the supplied value is kept in a one-slot array; the
        // condition both fetches it and tests it for null, and the last fetched value is returned.
        Object[] box = new Object[1];
        // 20 s limit, twice TestSupport's default, because downloads are slowed.
        TestSupport.idleUntil(what, 20_000, () -> (box[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    private List<DownloadEntity> pending() {
        return io(dao::getPendingDownloads);
    }

    private List<DownloadEntity> finished() {
        return io(dao::getFinishedDownloadsListData);
    }

    private DownloadEntity row(int id) {
        return io(() -> dao.getRecordByID(id));
    }

    private static DownloadEntity only(List<DownloadEntity> list) {
        // Null unless there is exactly one row, so waitFor keeps polling while there are none or
        // several.
        return list.size() == 1 ? list.get(0) : null;
    }

    private int insert(DownloadEntity e) {
        // insertNewDownload returns a long row id, narrowed to int and passed to getDownloadID to
        // get the id that row and the deletes take.
        return io(() -> dao.getDownloadID((int) dao.insertNewDownload(e)));
    }

    private static DownloadEntity entity(String path, String url, String status, boolean done, long size) {
        // Id 0 leaves the id to the database; the name is the file's own name, which the rows show
        // as tvFileName.
        return new DownloadEntity(0, path, url, new File(path).getName(), "", done ? size : 0, 0, size, status,
                R.drawable.ic_play_download, 1, done);
    }

    private static File downloadsDir() {
        // The app's folder under the public Downloads folder, which phoneStorage places under
        // external storage; mkdirs leaves an existing folder as it is.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "4kHDVideoDownloader");
        dir.mkdirs();
        return dir;
    }

    /** A file in the app's download folder holding what the server serves for name. */
    private static File servedFile(String name, String fileName) throws Exception {
        // 70000 bytes, each from StubServer.mediaByte, so assertServed holds for this file.
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = StubServer.mediaByte(name, i);
        File f = new File(downloadsDir(), fileName);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static void assertServed(String name, File file) throws Exception {
        // The expected bytes are built to the file's own length, so the check is on content;
        // lengths are asserted separately where a test needs them.
        byte[] got = Files.readAllBytes(file.toPath());
        byte[] want = new byte[got.length];
        for (int i = 0; i < want.length; i++) want[i] = StubServer.mediaByte(name, i);
        assertTrue("empty " + file, got.length > 0);
        assertArrayEquals(want, got);
    }

    private static RecyclerView list(DownloadActivity activity, int tab) {
        // Tab 0 maps to FinishedDownloadsFragment, any other index to PendingDownloadFragment.
        Class<?> cls = tab == 0 ? com.zaldefen.videodownloader.ui.fragments.FinishedDownloadsFragment.class
                : com.zaldefen.videodownloader.ui.fragments.PendingDownloadFragment.class;
        // Waits until such a fragment exists and has created its view.
        return waitFor0("tab " + tab, () -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
            return null;
        });
    }

    /**
     * Same as waitFor, but static and with TestSupport's 10 s default.
     */
    private static <T> T waitFor0(String what, Supplier<T> value) {
        Object[] box = new Object[1];
        TestSupport.idleUntil(what, () -> (box[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** The row view at pos once laid out, or null. */
    private static View rowAt(RecyclerView rv, int pos) {
        // Forces a 1080x1920 measure and layout, since view holders exist only after a layout
        // pass; without it findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    private static String text(View row, int id) {
        // Returns null for a row not yet laid out, so it can sit inside polling conditions.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's menu and picks the item at index (play, share, delete). */
    private static void menu(View row, int index) {
        row.findViewById(R.id.btnMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row menu shows as a PopupWindow; its list is found by the standard list id or,
        // failing that, by searching the view tree.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (items == null) items = findList(popup.getContentView());
        // performItemClick gets the row view, position and item id, as a real tap would.
        items.performItemClick(items.getChildAt(index), index, items.getAdapter().getItemId(index));
        // Idles again so the chosen action runs before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View v) {
        // Depth-first search that returns the first ListView found, or null.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
