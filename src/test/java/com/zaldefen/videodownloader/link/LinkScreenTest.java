/*
 * Drives VideoLink through LinkScreen as a user would and checks each control's outcome: toasts,
 * dialogs, started activities, the background job and rows in the downloads database. Background
 * work is awaited either with TestSupport.idleUntil or with sleep loops bounded by a deadline. In
 * the cancel and leave tests, the main looper is not run while the job works, so its result cannot
 * reach the screen before the test acts. Database calls go through onIo on a separate thread.
 * Media durations are registered with LinkScreen.duration before a submit.
 */
package com.zaldefen.videodownloader.link;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.TestSupport;
import com.zaldefen.videodownloader.helper.database.AppDao;
import com.zaldefen.videodownloader.helper.database.ApplicationDatabase;
import com.zaldefen.videodownloader.helper.database.DownloadEntity;
import com.zaldefen.videodownloader.ui.activities.DownloadActivity;
import com.zaldefen.videodownloader.ui.activities.VideoLink;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;

import static com.zaldefen.videodownloader.link.LinkScreen.MEDIA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The link screen's own controls: paste, checks, cancel, failures, download, downloads list. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreenTest {
    private static final String FB = "https://www.facebook.com/watch/clip7";

    /**
     * Sends a single ACTION_DOWN at x, centred vertically. A touch near the right edge hits the
     * end icon, and one just inside the start padding hits the start icon.
     */
    private static void touch(EditText field, float x) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, field.getHeight() / 2f, 0));
    }

    /**
     * Polls through TestSupport.idleUntil for up to 20_000 ms until the latest toast's text equals
     * the given text exactly.
     */
    private static void awaitToast(String text) {
        TestSupport.idleUntil("toast " + text, 20_000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // The paste button fills the field from the clipboard; the end icon clears it, the start icon pastes.
    @Test
    public void pasteButtonAndFieldIconsFillAndClearTheLink() {
        VideoLink link = LinkScreen.open("Facebook");
        link.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", FB));
        EditText field = link.binding.edtUrl;
        link.binding.butPasteLink.performClick();
        // The looper is idled so any work the paste posted to the main thread has run before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FB, field.getText().toString());
        // getRight() - 1 is the last pixel inside the field, where the end icon sits, so this
        // touch must clear the text.
        touch(field, field.getRight() - 1);
        assertEquals("", field.getText().toString());
        // A touch just past the start padding lands on the start icon, which pastes the clipboard
        // link back.
        touch(field, field.getPaddingStart() + 1);
        assertEquals(FB, field.getText().toString());
    }

    // Empty field, no internet, another platform's link and missing permissions stop the work with a message.
    @Test
    public void downloadButtonChecksTheLinkFirst() {
        VideoLink link = LinkScreen.open("Facebook");
        LinkScreen.submit(link, "");
        assertEquals("Video link should not empty", ShadowToast.getTextOfLatestToast());

        // The current network is kept and restored after the offline case, since every later
        // submit expects to get past the internet check.
        ConnectivityManager cm = link.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LinkScreen.submit(link, FB);
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // A valid Instagram link on the Facebook screen is refused by the platform check before
        // the wait opens.
        LinkScreen.submit(link, "https://www.instagram.com/reel/abc");
        assertEquals("Enter valid Fb video url", ShadowToast.getTextOfLatestToast());
        assertFalse(link.progressDialog.isShowing());

        // Permissions missing: first the system request, then the rationale, then the way to settings.
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS};
        // Both permissions that LinkScreen.screen granted are denied again, so the next submit
        // asks the system for the same two, in the same order.
        shadowOf(app).denyPermissions(perms);
        ShadowActivity activity = shadowOf(link);
        LinkScreen.submit(link, FB);
        assertEquals(Arrays.asList(perms), Arrays.asList(activity.getLastRequestedPermission().requestedPermissions));

        // With the rationale flag set for the first permission, the screen shows its own dialog.
        // Its positive button must close the dialog and make a new system request, which shows up
        // as a different last-requested object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        LinkScreen.submit(link, FB);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please grant permission", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        Object before = activity.getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rationale.isShowing());
        assertNotSame(before, activity.getLastRequestedPermission());

        // With the rationale flag off and the permissions still denied, the submit leads to the
        // settings dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        LinkScreen.submit(link, FB);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("allow permission settings", ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        // The empty loop drains every queued for-result intent, so the intent read after the click
        // is the one the settings button started.
        while (activity.getNextStartedActivityForResult() != null) {
            // Drops what the denied requests opened before (the notification settings).
        }
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isShowing());
        // The intent must open this app's details page, addressed by its package URI.
        Intent opened = activity.getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opened.getAction());
        assertEquals("package:" + link.getPackageName(), opened.getDataString());
    }

    // Cancel while the link is worked on closes the wait and stops the job; no quality dialog follows.
    @Test
    public void cancelWhileExtractingStopsTheWork() throws InterruptedException {
        // The server handle is kept so the test can watch its request log.
        StubServer server = TestSupport.server();
        VideoLink link = LinkScreen.open("Dailymotion");
        LinkScreen.duration(MEDIA + "x7cncl-380.mp4#cell", 61_000);
        LinkScreen.submit(link, "https://www.dailymotion.com/video/x7cncl");
        assertTrue(link.progressDialog.isShowing());
        // The main looper is not run here, so the job cannot reach its dialog before Cancel.
        long end = System.currentTimeMillis() + 10_000;
        // Polls the request log every 10 ms until the metadata request for this id arrives, which
        // shows extraction has started. The deadline fails the test after 10 s instead of letting
        // it hang.
        while (server.requests().stream().noneMatch(r -> r.contains("/player/metadata/video/x7cncl"))) {
            assertTrue("extraction did not start", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Cancel must close the wait on the click itself, without any looper run.
        link.progressDialog.findViewById(R.id.progress_cancel).performClick();
        assertFalse(link.progressDialog.isShowing());
        // The test waits until the job completes, then drains the looper, so any result the job
        // posted would already have opened a dialog. isCancelled then tells a cancelled end apart
        // from a normal one.
        TestSupport.idleUntil("job end", () -> link.downloadJob.isCompleted());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(link.downloadJob.isCancelled());
        assertNull(link.qualityDialog);
    }

    // Leaving the screen once the link's formats are found opens no quality dialog on the closed screen.
    @Test
    public void leavingAfterExtractionOpensNoDialog() throws InterruptedException {
        // The controller is kept so the test can drive the screen through pause, stop and destroy.
        ActivityController<VideoLink> screen = LinkScreen.screen("Vimeo");
        VideoLink link = screen.get();
        LinkScreen.duration(MEDIA + "vimeo-5550002-720.mp4", 20_000);
        LinkScreen.submit(link, "https://vimeo.com/5550002");
        TestSupport.idleUntil("the wait", () -> link.progressDialog.isShowing());
        // The main looper is not run from here on, so the found formats cannot reach a dialog before leaving.
        long end = System.currentTimeMillis() + 10_000;
        // Waits until getVideoLinks is filled. That means formats were found, but with the looper
        // not running, they have not been shown yet.
        while (link.getVideoLinks().isEmpty()) {
            assertTrue("no formats found", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The screen is destroyed while the found formats are still waiting for the main looper.
        screen.pause().stop().destroy();
        // For 2 s the looper is idled every 20 ms, so anything the job posted runs after the
        // destroy. None of it may open a quality dialog.
        long settle = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(link.qualityDialog);
    }

    // A page that is not available, a link no site reads, a Threads link without a post and a TikTok link
    // the API cannot read.
    @Test
    public void failedLinksTellTheUser() {
        VideoLink fb = LinkScreen.open("Facebook");
        LinkScreen.submit(fb, "https://www.facebook.com/private/videos/1");
        awaitToast("Unable to process link");
        assertFalse(fb.progressDialog.isShowing());
        assertNull(fb.qualityDialog);

        // The reset is needed because the next case expects the same text, and the toast still
        // showing from the Facebook case would otherwise satisfy awaitToast at once.
        ShadowToast.reset();
        VideoLink insta = LinkScreen.open("Instagram");
        // This redirect link gets past the screen's checks, since it ends in the processing
        // failure toast rather than the platform toast.
        LinkScreen.submit(insta, "https://l.facebook.com/l.php?next=https://www.instagram.com/reel/abc");
        awaitToast("Unable to process link");
        assertFalse(insta.progressDialog.isShowing());

        // Threads needs no reset first, because the toast it waits for differs from the one still
        // showing.
        VideoLink threads = LinkScreen.open("Threads");
        LinkScreen.submit(threads, "https://www.threads.net/@someone");
        awaitToast("Something went wrong");
        assertFalse(threads.progressDialog.isShowing());

        // TikTok expects the same text as Threads, so the earlier toast must be cleared first.
        ShadowToast.reset();
        VideoLink tiktok = LinkScreen.open("Tiktok");
        LinkScreen.submit(tiktok, "https://www.tiktok.com/");
        awaitToast("Something went wrong");
        assertFalse(tiktok.progressDialog.isShowing());
        assertNull(tiktok.qualityDialog);
    }

    /**
     * Submits the work to a fresh single-thread executor and waits up to 10 s. A timeout or an
     * exception from the work surfaces from get.
     */
    private static <T> T onIo(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    // The picked quality (not the first row) is the one that starts downloading.
    @Test
    public void pickedQualityStartsItsDownload() throws Exception {
        AppDao dao = ApplicationDatabase.getDatabase(RuntimeEnvironment.getApplication()).appDao();
        // The database is emptied first, so only this test's download can match the check below.
        onIo(() -> {
            dao.emptyDatabase();
            return null;
        });
        VideoLink link = LinkScreen.open("Vimeo");
        LinkScreen.duration(MEDIA + "vimeo-5550001-720.mp4", 20_000);
        LinkScreen.submit(link, "https://vimeo.com/5550001");
        Dialog d = LinkScreen.awaitQualityDialog(link);
        RadioGroup rows = d.findViewById(R.id.quality_options);
        // Clicks the 360p row rather than the first one, so the test shows that the checked row,
        // not the default, is what gets downloaded.
        for (int i = 0; i < rows.getChildCount(); i++) {
            RadioButton row = (RadioButton) rows.getChildAt(i);
            if (row.getText().toString().startsWith("360p")) row.performClick();
        }
        d.findViewById(R.id.quality_download).performClick();
        // The Download button must close the dialog on the click.
        assertFalse(d.isShowing());
        String url = MEDIA + "vimeo-5550001-360.mp4";
        // Polls the finished list through onIo until a row has both the 360p URL and the expected
        // title. A database exception is rethrown as AssertionError so it fails the test.
        TestSupport.idleUntil("the download to finish", () -> {
            try {
                return onIo(dao::getFinishedDownloadsListData).stream()
                        .anyMatch(e -> url.equals(e.getUrl()) && "Vimeo video 5550001".equals(e.getVideoTitle()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Waits for download work to go idle before the test ends.
        TestSupport.awaitDownloadsIdle();
    }

    // The downloads icon opens the downloads screen.
    @Test
    public void downloadsIconOpensDownloads() {
        VideoLink link = LinkScreen.open("Instagram");
        link.binding.iconDownload.performClick();
        // Only the started intent's target class is checked.
        assertEquals(DownloadActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }
}
