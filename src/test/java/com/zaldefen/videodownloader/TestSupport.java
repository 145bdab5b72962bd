package com.zaldefen.videodownloader;

import android.os.Environment;
import android.os.Looper;
import androidx.core.content.FileProvider;
import com.zaldefen.videodownloader.helper.database.DownloadEntity;
import com.zaldefen.videodownloader.helper.managers.DownloadManager;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in server and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts (once) the stand-in for the outside hosts, with the app's own AES key. */
    public static StubServer server() {
        return StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.my_encryption_key));
    }

    /**
     * Public folders (Downloads, Pictures) under the external storage root, as on a phone; Robolectric
     * keeps them apart. FileProvider caches each authority's roots statically, so that cache is dropped.
     */
    public static void phoneStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after the given time. */
    public static void idleUntil(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the download engine has let go of its last download (a finished or cancelled one
     * is cleared only after its row is written), so no download thread outlives the test.
     */
    public static void awaitDownloadsIdle() {
        idleUntil("the download engine to stop", () -> {
            DownloadEntity current = DownloadManager.Companion.getCurrentDownload();
            return current == null || "pause".equals(current.getDownloadingStatus());
        });
    }

    /** idleUntil with a 10 s limit. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        idleUntil(what, 10_000, condition);
    }
}
