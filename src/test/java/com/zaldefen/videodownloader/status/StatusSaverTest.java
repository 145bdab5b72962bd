/*
 * Exercises the status saver end to end on the phone StatusPhone builds. It switches between the
 * regular and Business app, grants folder access, lists image and video statuses, and views,
 * shares, reposts and saves them. It also removes saved files through a MediaStore delete request
 * and builds a direct-chat link. The static helpers find pages by fragment tag, read file names
 * out of a grid's adapter, open toolbar items, tap cells and walk the folder-access dialog.
 * StatusRulesTest imports five of them, so changing a helper affects both classes.
 */
package com.zaldefen.videodownloader.status;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import adapter.DownloadListAdapter;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.meldelio.activities.DirectChat;
import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;
import com.zaldefen.videodownloader.meldelio.activities.SingleImage;
import com.zaldefen.videodownloader.meldelio.activities.SingleVideo;
import com.zaldefen.videodownloader.meldelio.activities.TabActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import model.MediaItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import util.AppState;

import static com.zaldefen.videodownloader.status.StatusPhone.WA;
import static com.zaldefen.videodownloader.status.StatusPhone.WB;
import static com.zaldefen.videodownloader.status.StatusPhone.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status saver, driven through its screens on an API 35 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StatusSaverTest {
    @Before
    public void phone() {
        StatusPhone.setUp();
    }

    /**
     * setup() runs create, start and resume, but the tab pages may still be missing afterwards,
     * which is why page() waits for them.
     */
    static TabActivity launchTabs() {
        return Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    /**
     * Looks up the fragment tagged "f" + position, so page(tabs, 1) looks for "f1", and waits
     * until it exists and is resumed so that its view is ready.
     */
    static Fragment page(TabActivity tabs, int position) {
        until("page " + position, () -> tabs.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && tabs.getSupportFragmentManager().findFragmentByTag("f" + position).isResumed());
        return tabs.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** File names the page's grid shows, waiting until it shows some. */
    static List<String> grid(Fragment page) {
        // Waits for at least one item, so a page that stays empty ends in the ten-second timeout
        // rather than returning an empty list.
        RecyclerView list = page.requireView().findViewById(R.id.status_list);
        until("grid of " + page, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        // Each item's fileUri is decoded before taking the text after the last slash, so
        // ".../primary%3AAndroid%2F...%2Fa.jpg" becomes "a.jpg".
        for (Object item : ((DownloadListAdapter) list.getAdapter()).items) {
            String uri = Uri.decode(((MediaItem) item).fileUri);
            names.add(uri.substring(uri.lastIndexOf('/') + 1));
        }
        return names;
    }

    static void selectTab(TabActivity tabs, int index) {
        tabs.tabLayout.getTabAt(index).select();
    }

    static void menu(TabActivity tabs, int id) {
        // The toolbar menu is inflated after the launch, so the item is awaited before its action
        // runs.
        until("menu", () -> tabs.toolbar.getMenu().findItem(id) != null);
        tabs.toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** Taps the tab's folder-access button and allows, as a user does; returns the picker it opens. */
    static ShadowActivity.IntentForResult askForFolder(TabActivity tabs, Fragment tab) {
        // Waits for the access button, taps it and then taps allow in the dialog.
        // getNextStartedActivityForResult removes the picker it returns, so a second call sees
        // only a new one.
        Button access = tab.requireView().findViewById(R.id.permisson);
        until("folder access button", () -> access.getVisibility() == View.VISIBLE);
        access.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.allow).performClick();
        return shadowOf(tabs).getNextStartedActivityForResult();
    }

    @Test
    public void tabsAndMenuSwitchBetweenWhatsAppAndBusiness() throws Exception {
        StatusPhone.install("com.whatsapp");
        StatusPhone.install("com.whatsapp.w4b");
        StatusPhone.statuses(WA, "wa.jpg");
        StatusPhone.statuses(WB, "wb.jpg");
        StatusPhone.granted("PATH", WA);
        StatusPhone.granted("MPATH", WB);
        TabActivity tabs = launchTabs();
        // There are three tabs, with these labels in this order.
        assertEquals(3, tabs.tabLayout.getTabCount());
        assertEquals("Images", tabs.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Saved", tabs.tabLayout.getTabAt(2).getText().toString());
        // Both apps have a grant and a status, and the default choice shows the regular app's
        // wa.jpg.
        assertEquals(List.of("wa.jpg"), grid(page(tabs, 0)));

        ShadowActivity shadow = shadowOf(tabs);
        // The R.id.wa item must launch the chosen app's launcher activity, which
        // StatusPhone.install registered.
        menu(tabs, R.id.wa);
        Intent open = shadow.getNextStartedActivity();
        assertEquals("com.whatsapp", open.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, open.getAction());

        // The settings item opens the app-choice dialog with the regular app already checked.
        menu(tabs, R.id.action_settings);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) choice.findViewById(R.id.w_but)).isChecked());
        choice.findViewById(R.id.w_bus).performClick();
        choice.findViewById(R.id.select).performClick();
        // Choosing Business stores 2 under waStatus, and the Images page reloads to show wb.jpg.
        assertEquals(2, tabs.getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).getInt("waStatus", 1));
        assertEquals(List.of("wb.jpg"), grid(page(tabs, 0)));
        menu(tabs, R.id.wa);
        open = shadow.getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", open.getComponent().getPackageName());

        menu(tabs, R.id.wachange);
        assertEquals(DirectChat.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderAccessThenImagesAndVideosListTheirStatuses() throws Exception {
        StatusPhone.install("com.whatsapp");
        // .nomedia and the video must both stay off the Images page.
        StatusPhone.statuses(WA, "a.jpg", "b.mp4", ".nomedia");
        TabActivity tabs = launchTabs();
        Fragment images = page(tabs, 0);
        ShadowActivity.IntentForResult picker = askForFolder(tabs, images);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses",
                picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.class).toString());
        Uri tree = StatusPhone.tree(WA);
        // The flags are set the way the picker would set them; the persistable flag lets the
        // activity keep the permission, which is checked two lines below.
        shadowOf(tabs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertEquals(List.of("a.jpg"), grid(images));
        assertEquals(tree.toString(), tabs.getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).getString("PATH", ""));
        assertEquals(tree, tabs.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        selectTab(tabs, 1);
        Fragment videos = page(tabs, 1);
        assertEquals(List.of("b.mp4"), grid(videos));
        // A file added after the first scan appears only once the pull has triggered a rescan.
        StatusPhone.statuses(WA, "c.mp4");
        StatusPhone.pull(videos.requireView().findViewById(R.id.swipe_ref));
        until("rescan", () -> grid(videos).size() == 2);
        // Sorted because the order of the rescanned list is not part of what is checked.
        assertEquals(List.of("b.mp4", "c.mp4"), sorted(grid(videos)));
    }

    /** Taps a cell of a grid or page of a pager (by adapter position) and returns what it started. */
    static Intent tap(Activity screen, RecyclerView list, int position) {
        // A cell that is not laid out has no view holder, so the test waits until position is
        // bound.
        until("cell " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        View image = cell.findViewById(R.id.image);
        (image.hasOnClickListeners() ? image : cell).performClick();
        // peek leaves the intent in place, so the next line can still take it.
        until("started activity", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static RecyclerView pages(ShowAllImages viewer) {
        // A ViewPager2's first child is its internal RecyclerView, and that view's cells are the
        // viewer's pages.
        return (RecyclerView) viewer.viewPager.getChildAt(0);
    }

    @Test
    public void viewerSharesRepostsSavesAndOpensSinglePages() throws Exception {
        StatusPhone.install("com.whatsapp");
        File folder = StatusPhone.statuses(WA, "a.jpg", "e.jpg", "b.mp4");
        StatusPhone.granted("PATH", WA);
        TabActivity tabs = launchTabs();
        Fragment images = page(tabs, 0);
        // Kept in grid order to check that the viewer's second URI belongs to the second cell.
        List<String> shown = grid(images);
        Intent open = tap(tabs, images.requireView().findViewById(R.id.status_list), 1);
        assertEquals(ShowAllImages.class.getName(), open.getComponent().getClassName());
        // The tapped position travels as "pos" and the full list as "img_url".
        assertEquals(1, open.getIntExtra("pos", -1));
        Uri second = Uri.parse(open.getStringArrayListExtra("img_url").get(1));
        assertEquals(shown.get(1), new File(Uri.decode(second.toString())).getName());

        ShowAllImages viewer = Robolectric.buildActivity(ShowAllImages.class, open).setup().get();
        // The viewer must reach the passed position before its buttons act on the current page.
        until("second page", () -> viewer.currentPosition == 1);
        viewer.shareButton.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share wraps an ACTION_SEND of the current page's URI inside a chooser.
        assertEquals(second, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        viewer.repostButton.performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        // Repost sends straight to the chosen app's package, with no chooser.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(second, repost.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        Intent single = tap(viewer, pages(viewer), 1);
        assertEquals(SingleImage.class.getName(), single.getComponent().getClassName());
        assertEquals(second.toString(), single.getStringExtra("img_url"));
        // Building the activity checks only that SingleImage starts with this intent.
        Robolectric.buildActivity(SingleImage.class, single).setup();

        selectTab(tabs, 1);
        Fragment videos = page(tabs, 1);
        assertEquals(List.of("b.mp4"), grid(videos));
        ShowAllImages player = Robolectric.buildActivity(ShowAllImages.class,
                tap(tabs, videos.requireView().findViewById(R.id.status_list), 0)).setup().get();
        // Saving a video copies it into StatusPhone.saved(), keeping the .mp4 extension and the
        // exact bytes.
        player.saveButton.performClick();
        File[] saved = StatusPhone.saved().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(new File(folder, "b.mp4").toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent video = tap(player, pages(player), 0);
        assertEquals(SingleVideo.class.getName(), video.getComponent().getClassName());
        ActivityController<SingleVideo> videoScreen = Robolectric.buildActivity(SingleVideo.class, video).setup();
        SingleVideo screen = videoScreen.get();
        // The player must load exactly the URI passed as img_url.
        assertEquals(Uri.parse(video.getStringExtra("img_url")), screen.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(Uri.decode(video.getStringExtra("img_url")).endsWith("/b.mp4"));
        // Leaving the player frees it, whether or not it was still playing.
        boolean[] released = {false};
        screen.player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerReleased(EventTime eventTime) {
                released[0] = true;
            }
        });
        videoScreen.pause().stop().destroy();
        // The listener may be called on a later looper turn, so the test waits for the flag rather
        // than reading it at once.
        until("player released", () -> released[0]);
    }

    @Test
    public void savedTabFollowsSavesAndDeletes() throws Exception {
        StatusPhone.install("com.whatsapp");
        StatusPhone.statuses(WA, "a.jpg");
        StatusPhone.granted("PATH", WA);
        // The controller is kept so the tabs screen can be stopped and restarted around the
        // viewer, as when the user leaves and returns.
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity tabs = controller.get();
        selectTab(tabs, 2);
        Button empty = page(tabs, 2).requireView().findViewById(R.id.nostatus);
        // The Saved tab starts out empty.
        assertEquals(View.VISIBLE, empty.getVisibility());
        selectTab(tabs, 0);
        Fragment images = page(tabs, 0);
        grid(images);
        Intent open = tap(tabs, images.requireView().findViewById(R.id.status_list), 0);
        // The tabs screen is stopped while the viewer is in front.
        controller.pause().stop();
        ActivityController<ShowAllImages> viewer = Robolectric.buildActivity(ShowAllImages.class, open).setup();
        viewer.get().saveButton.performClick();
        // Saving an image shows a different toast text from the video save in the previous test.
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        viewer.pause().stop().destroy();
        controller.restart().resume();
        selectTab(tabs, 2);
        Fragment savedTab = page(tabs, 2);
        List<String> savedNames = grid(savedTab);
        assertEquals(1, savedNames.size());
        File saved = new File(StatusPhone.saved(), savedNames.get(0));
        // A saved image is named Status….png and is not empty.
        assertTrue(saved.getName().startsWith("Status") && saved.getName().endsWith(".png") && saved.length() > 0);
        // A save leaves reloadRequest at the -1 that setUp gave it.
        assertEquals(-1, AppState.reloadRequest);

        Intent view = tap(tabs, savedTab.requireView().findViewById(R.id.status_list), 0);
        controller.pause().stop();
        ShowAllImages delete = Robolectric.buildActivity(ShowAllImages.class, view).setup().get();
        // For a file that is already saved, the viewer's save button reads Delete.
        assertEquals("Delete", delete.saveButton.getText().toString());
        delete.shareButton.performClick();
        Intent shareSaved = shadowOf(delete).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // Share uses the app's own provider URI for the saved file, under
        // external/Pictures/MeldeLio.
        assertEquals(Uri.parse("content://com.zaldefen.videodownloader.provider/external/Pictures/MeldeLio/" + saved.getName()),
                shareSaved.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        delete.saveButton.performClick();
        // Delete goes through MediaStore's delete request, so Media.call captured the extras, and
        // the clip names row 1, the only insert in this test.
        ClipData asked = StatusPhone.Media.deleteRequest.getParcelable("clip_data", ClipData.class);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), asked.getItemAt(0).getUri());
        int code = shadowOf(delete).getLastIntentSenderRequest().requestCode;
        // Answers the intent-sender request with RESULT_OK through the activity result registry,
        // as a confirmed delete would.
        delete.getActivityResultRegistry().dispatchResult(code, Activity.RESULT_OK, null);
        assertEquals("File successfully deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());
        controller.restart().resume();
        RecyclerView list = savedTab.requireView().findViewById(R.id.status_list);
        // After the restart the Saved tab drops the row and shows its empty state again.
        until("row removed", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, ((Button) savedTab.requireView().findViewById(R.id.nostatus)).getVisibility());
    }

    @Test
    public void directChatOpensWhatsAppSendLink() {
        DirectChat chat = Robolectric.buildActivity(DirectChat.class).setup().get();
        chat.findViewById(R.id.send_message).performClick();
        assertEquals("Phone number should not be empty", ShadowToast.getTextOfLatestToast());
        // Country code 49 plus the local number gives +4915123456789 in the link.
        chat.countryPicker.setCountryForPhoneCode(49);
        ((EditText) chat.findViewById(R.id.phone_number)).setText("15123456789");
        ((EditText) chat.findViewById(R.id.message)).setText("Hi there & bye");
        chat.findViewById(R.id.send_message).performClick();
        Intent send = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The message is percent-encoded in the link, with each space as %20 and the & as %26.
        assertEquals("https://api.whatsapp.com/send?phone=+4915123456789&text=Hi%20there%20%26%20bye", send.getDataString());
    }

    static List<String> sorted(List<String> names) {
        // Works on a copy so the caller's list stays unchanged, and the null comparator sorts by
        // natural String order.
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }
}
