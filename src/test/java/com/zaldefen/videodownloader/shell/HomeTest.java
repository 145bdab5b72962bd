/*
 * Drives the home screen under Robolectric and checks four things: which screen each tile opens,
 * how the permission flow records its first grant, when home-page interstitials and app-open ads
 * appear, and that the native and banner slots on other screens follow their remote-config flags.
 * The ad state lives in static fields (AdTimestamp.lastShown and the two AppOpenManager showing
 * flags), which outlive a single test, so setUp resets them and turns all three flags off before
 * every test. Tests that need a loaded interstitial first call home(). It grants every permission
 * and then waits until AdManager holds an ad.
 */
package com.zaldefen.videodownloader.shell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import admanager.AdManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zaldefen.videodownloader.MyApp;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.TestSupport;
import com.zaldefen.videodownloader.ads.AppOpenManager;
import com.zaldefen.videodownloader.dailymotion.activities.Main_Design_Acivity;
import com.zaldefen.videodownloader.meldelio.activities.TabActivity;
import com.zaldefen.videodownloader.ui.activities.MainActivity;
import com.zaldefen.videodownloader.ui.activities.VideoLink;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import state.AdTimestamp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * These are the permissions that home() and two tests grant together, and that
     * rationaleDialogRequestsAgain marks one by one as needing a rationale.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Each test gets its own Robolectric application, so setUp fetches it again every time.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // All flags start off, so a test that wants an ad must turn its flag on itself by calling
        // flags again.
        flags(false, false, false);
        // Zero means no interstitial has been shown; one test checks that it stays zero and
        // another checks that it moves to or past the test's start time.
        AdTimestamp.lastShown = 0;
        // A previous test that ended in the middle of an ad would otherwise leave these static
        // flags set for the next test.
        AppOpenManager.isShowingAd = false;
        AppOpenManager.isInterstitialShowing = false;
    }

    /**
     * Sets defaults rather than fetched values, so no fetch is needed before the flags apply;
     * every call names all three, so the caller states each flag in full.
     */
    private static void flags(boolean interHome, boolean nativeDetail, boolean bannerHome) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("Inter_Homepage", interHome,
                "Native_Detail", nativeDetail, "Banner_Home", bannerHome));
    }

    /** Home with every permission granted and the first interstitial loaded. */
    private MainActivity home() {
        // Permissions are granted before the activity is built, so the permission flow the later
        // tests examine stays out of the way here.
        shadowOf(app).grantPermissions(ALL);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loading the interstitial finishes on later looper turns, so this keeps advancing until
        // AdManager.interstitialAd is non-null and fails by timeout otherwise.
        TestSupport.idleUntil("interstitial loaded", () -> AdManager.interstitialAd != null);
        return home;
    }

    private static SharedPreferences prefs() {
        // These are the preferences that hold the firstTimeAskingPermission key, reached through
        // MyApp's companion as the app does.
        return MyApp.companion.getPrefs().preferences;
    }

    @Test
    public void homeTileOpensItsScreen() {
        // prefs() and the companion calls depend on Robolectric having built the manifest's MyApp
        // as the application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity home = home();
        // These three arrays run in parallel: tile i must start screens[i] with the extra "data"
        // equal to data[i]. The first two tiles open their own screens with no extra, and the last
        // six share VideoLink and differ only by the data string.
        int[] tiles = {R.id.card_dailymotion_browser, R.id.card_whatsapp, R.id.card_facebook, R.id.card_instagram,
                R.id.card_tiktok, R.id.card_linkedin, R.id.card_vimeo, R.id.card_dailymotion};
        Class<?>[] screens = {Main_Design_Acivity.class, TabActivity.class, VideoLink.class, VideoLink.class,
                VideoLink.class, VideoLink.class, VideoLink.class, VideoLink.class};
        String[] data = {null, null, "Facebook", "Instagram", "Tiktok", "LinkedIn", "Vimeo", "Dailymotion"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            // Inter_Homepage is off, so the screen opens at once though an interstitial is loaded.
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started, and a null means the click started nothing.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull("tile " + i, next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(data[i], next.getStringExtra("data"));
        }
        // With Inter_Homepage off, no ad was shown during the whole loop, so the timestamp is
        // still the zero from setUp.
        assertEquals(0, AdTimestamp.lastShown);
    }

    @Test
    public void firstPermissionRequestAndGrantSetsFlag() {
        // Nothing is granted and no rationale is set, so the test expects the activity to request
        // home.permissions straight away.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(home.permissions, request.requestedPermissions);
        // There is one result per requested permission, so the array fits whatever
        // home.permissions holds.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // A denial records nothing.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertFalse(prefs().contains("firstTimeAskingPermission"));
        // Launching again records a new request on the shadow, which is read back and then
        // answered with grants.
        home.permissionLauncher.launch(home.permissions);
        request = shadowOf(home).getLastRequestedPermission();
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The default false makes this fail if the key was never written; a full grant must store
        // true.
        assertTrue(prefs().getBoolean("firstTimeAskingPermission", false));
    }

    @Test
    public void rationaleDialogRequestsAgain() {
        // With a rationale marked for every permission, the test expects the activity to explain
        // before it asks.
        for (String p : ALL) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null here proves that no request went out before the dialog was answered.
        assertNull(shadowOf(home).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.permission_grant), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The default true means this passes only if false was actually written, not merely if the
        // key is absent.
        assertFalse(prefs().getBoolean("firstTimeAskingPermission", true));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal and the follow-up request run on the main looper, so it is drained before
        // they are checked.
        idle();
        assertFalse(dialog.isShowing());
        assertArrayEquals(home.permissions, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void settingsDialogOpensAppSettings() {
        // Storing false before the launch leads the test to expect the settings dialog instead of
        // a request.
        MyApp.companion.getPrefs().setPermissionFlag(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_settings_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(home).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        // The intent must open this app's own details page, which needs both the settings action
        // and a package: URI holding the package name.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Back from settings with RESULT_OK asks again.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        // The RESULT_OK return must trigger a fresh request for the same permissions.
        assertArrayEquals(home.permissions, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void interstitialShowsBeforeTileScreen() {
        // Only Inter_Homepage is on, so the interstitial gates the tile click while the other ad
        // slots stay off.
        flags(true, false, false);
        MainActivity home = home();
        // Taken before the click, so the stored show time can be checked to be at or after it.
        long before = System.currentTimeMillis();
        home.findViewById(R.id.card_facebook).performClick();
        assertTrue(AppOpenManager.isInterstitialShowing);
        // Nothing starts while the ad is up; the tile's screen waits until the ad is dismissed.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Runs the looper until the ad clears isInterstitialShowing, and only then is the card's
        // VideoLink screen expected.
        TestSupport.idleUntil("screen after the ad", () -> !AppOpenManager.isInterstitialShowing);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoLink.class.getName(), next.getComponent().getClassName());
        assertEquals("Facebook", next.getStringExtra("data"));
        // Kept so the test can show that the second click leaves the timestamp unchanged.
        long shown = AdTimestamp.lastShown;
        assertTrue(shown >= before);
        // The next ad is loaded, but within adInterval the next tile opens at once.
        TestSupport.idleUntil("next interstitial", () -> AdManager.interstitialAd != null);
        home.findViewById(R.id.card_whatsapp).performClick();
        assertFalse(AppOpenManager.isInterstitialShowing);
        assertEquals(TabActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // An unchanged timestamp proves that no second ad was shown.
        assertEquals(shown, AdTimestamp.lastShown);
    }

    @Test
    public void nativeAdOnLinkScreenFollowsFlag() {
        shadowOf(app).grantPermissions(ALL);
        // Both activities are built from one intent, so only the flag differs between them.
        Intent intent = new Intent(app, VideoLink.class).putExtra("data", "Facebook");
        VideoLink off = Robolectric.buildActivity(VideoLink.class, intent).setup().get();
        // Drains any work the first activity posted, so its slot is checked after loading had its
        // chance.
        idle();
        assertEquals(View.GONE, off.findViewById(R.id.ad_native_layout).getVisibility());
        flags(false, true, false);
        VideoLink on = Robolectric.buildActivity(VideoLink.class, intent).setup().get();
        View slot = on.findViewById(R.id.ad_native_layout);
        // With Native_Detail on, the slot turns visible once an ad is bound, and the title below
        // must read Sponsored.
        TestSupport.idleUntil("native ad", () -> slot.getVisibility() == View.VISIBLE);
        assertEquals("Sponsored", ((TextView) slot.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void bannerOnStatusSaverFollowsFlag() {
        // Built with all flags off from setUp, so the banner slot must stay GONE.
        TabActivity off = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(View.GONE, off.findViewById(R.id.banner_ad_layout).getVisibility());
        flags(false, false, true);
        TabActivity on = Robolectric.buildActivity(TabActivity.class).setup().get();
        ViewGroup banner = on.findViewById(R.id.banner_ad_layout);
        // A single child means a banner view was added to the slot.
        TestSupport.idleUntil("banner", () -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void appOpenAdShowsOnReturnToForeground() {
        // A device creates the manifest's providers at process start; Robolectric only on request.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        shadowOf(app).grantPermissions(ALL);
        // The controller is kept rather than the activity, so the test can move it through stop
        // and restart.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The first start only loads the app-open ad; each return to the app shows one.
        leaveAndReturn(home);
        // The return to the foreground must put the app-open ad on screen straight away.
        assertTrue(AppOpenManager.isShowingAd);
        TestSupport.idleUntil("app-open ad dismissed", () -> !AppOpenManager.isShowingAd);
        // Not while an interstitial is on screen.
        AppOpenManager.isInterstitialShowing = true;
        leaveAndReturn(home);
        assertFalse(AppOpenManager.isShowingAd);
        // Leaves the process in the background for the tests after this one.
        home.pause().stop().destroy();
        // ProcessLifecycleOwner reports the move to the background only after a short delay once
        // the last activity stops, so a second of idle lets that report run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Stops the activity and idles for a second so the process-level observer sees the app go to
     * the background. It checks that no app-open ad shows while the app is away, then restarts and
     * resumes, leaving the caller to check what the return showed.
     */
    private static void leaveAndReturn(ActivityController<MainActivity> home) {
        home.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AppOpenManager.isShowingAd);
        home.restart().start().resume();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
