/*
 * Static helpers with no instance state. Each platform check lower-cases the link and passes if
 * any listed host text appears anywhere in it. The text helpers turn milliseconds, byte counts and
 * done/total pairs into display strings. formatSize, isValid and isNetworkAvailable only forward
 * to formatFileSize, isValidLink and isInternetConnected, so each pair of names gives identical
 * results.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldefen.videodownloader.MyApp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import appcore.AppPrefs;
import media.MediaHelper;

/**
 * Shared helpers: which platform a link belongs to, size/duration/progress texts, connectivity,
 * whether an activity can still show UI, media scanning and the app preferences.
 */
public final class LinkValidator {

    /**
     * The int argument is not used.
     */
    public LinkValidator(int unused) {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        // Integer division drops parts of a second. 3,725,400 ms gives 3725 s, hours 1, minutes 2,
        // seconds 5, so "1:02:05". 65,000 ms gives "01:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    public static String formatFileSize(long size) {
        return MediaHelper.Companion.formatFileSize(size);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /** Percentage of total that is done, 0 while the total is unknown. */
    public static int calculateProgress(long total, long done) {
        // Multiplies before dividing so small ratios survive. done 250 of total 1000 gives 25000 /
        // 1000 = 25. A total of 0 or less gives 0.
        return total > 0 ? (int) (done * 100 / total) : 0;
    }

    /** Tells the media store that the file at path was added, changed or removed. */
    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static boolean mentions(String url, String... hosts) {
        // Locale.ROOT makes the case folding independent of the device language. A host counts
        // wherever it occurs in the string, path and query included.
        String lower = url.toLowerCase(Locale.ROOT);
        for (String host : hosts) {
            if (lower.contains(host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFacebookUrl(String url) {
        // Any one of the three host strings is enough for a match.
        return mentions(url, "facebook.com", "fb.watch", "fb.com");
    }

    public static boolean isInstagramUrl(String url) {
        return mentions(url, "instagram.com");
    }

    public static boolean isTiktokUrl(String url) {
        return mentions(url, "tiktok.com");
    }

    public static boolean isThreadsUrl(String url) {
        return mentions(url, "threads.net", "threads.com");
    }

    public static boolean isLinkedInUrl(String url) {
        return mentions(url, "linkedin.com");
    }

    public static boolean isDailymotionUrl(String url) {
        return mentions(url, "dailymotion.com", "dai.ly");
    }

    public static boolean isShareChatUrl(String url) {
        return mentions(url, "sharechat.com");
    }

    public static boolean isVimeoUrl(String url) {
        return mentions(url, "vimeo.com");
    }

    public static String decodeUrl(String url) {
        try {
            // Turns percent escapes into characters and '+' into a space. Null comes back only if
            // UTF-8 is reported unsupported.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isValidLink(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isValid(Activity activity) {
        return isValidLink(activity);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is null when no network is active, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isInternetConnected(context);
    }

    public static AppPrefs getPrefs() {
        return MyApp.companion.getPrefs();
    }
}
