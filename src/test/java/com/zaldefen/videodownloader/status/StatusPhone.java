/*
 * Builds the simulated phone for the status-saver tests. It grants the two storage permissions,
 * adds a primary emulated volume, and registers two content providers that answer from real files
 * under the test's external storage. setUp must run before each test because Media.rows,
 * Media.deleteRequest and the AppState fields are static and would otherwise carry one test's
 * state into the next. The other helpers write status files, build the tree URIs and stored grants
 * that a folder picker would produce, wait on the looper with its clock moving, and perform a
 * pull-to-refresh. ExternalDocs lists folders and opens files by document id; Media turns inserts
 * into files, finds rows by path and records delete requests.
 */
package com.zaldefen.videodownloader.status;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import com.zaldefen.videodownloader.TestSupport;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.MotionEvent;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;
import util.AppState;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone a status-saver test runs on (API 35): permissions granted, the primary storage volume,
 * the external-storage documents provider serving the WhatsApp folders as document trees, and a
 * "media" provider keeping MediaStore entries as files under the public directories.
 */
final class StatusPhone {
    /**
     * setUp registers ExternalDocs under this authority, and tree() builds its URIs with it.
     */
    static final String DOCS = "com.android.externalstorage.documents";
    /**
     * Both folder paths are relative to external storage, and statuses() and tree() resolve them
     * there.
     */
    static final String WA = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    /**
     * The space in this path reaches StatusRulesTest's expected initial URI without being encoded.
     */
    static final String WB = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

    private StatusPhone() {
    }

    /** Fresh device state: permissions, volume, both providers, the app's shared state reset. */
    static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Adds a mounted volume that is both primary and emulated, on the external storage
        // directory, so that a StorageManager lookup for the primary volume finds one.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal storage", Process.myUserHandle(), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
        TestSupport.phoneStorage();
        Robolectric.setupContentProvider(ExternalDocs.class, DOCS);
        Robolectric.setupContentProvider(Media.class, "media");
        // Clearing the static list makes row ids start at 1 again in every test.
        Media.rows.clear();
        Media.deleteRequest = null;
        // waStatus 1 is the regular app, while chooseBusiness stores 2 for Business; the two -1
        // values match what savedTabFollowsSavesAndDeletes expects reloadRequest to hold after a
        // save.
        AppState.waStatus = 1;
        AppState.mode = 0;
        AppState.reloadRequest = -1;
        AppState.deletedPosition = -1;
    }

    /** Installs the app with a launcher activity, as the Play Store would. */
    static void install(String pkg) {
        // getLaunchIntentForPackage returns an intent for pkg only when an activity exists with a
        // MAIN plus LAUNCHER filter, so this adds both, using pkg + ".Main" as the activity.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Writes status files into the app's statuses folder (WA or WB) and returns the folder. */
    static File statuses(String folder, String... names) throws IOException {
        // The folder is relative to external storage, where ExternalDocs and tree() look for it;
        // because of mkdirs, a call with no names still creates an empty folder.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // The content differs for each name, so a saved copy can be compared byte for byte
                // with its own source.
                out.write(("bytes of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        return dir;
    }

    /** The tree URI the picker returns for a folder under primary storage. */
    static Uri tree(String folder) {
        // The document id "primary:" + folder is the form that ExternalDocs.file strips back to a
        // path.
        return DocumentsContract.buildTreeDocumentUri(DOCS, "primary:" + folder);
    }

    /** A folder grant made earlier: tree URI under PATH (WhatsApp) or MPATH (Business). */
    static void granted(String key, String folder) {
        // commit writes synchronously, so the stored URI is in place before the activity under
        // test reads PATH or MPATH.
        RuntimeEnvironment.getApplication().getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE).edit()
                .putString(key, tree(folder).toString()).commit();
    }

    /** The saved files folder, Pictures/MeldeLio. */
    static File saved() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MeldeLio");
    }

    /** Runs the main looper with the clock moving (animations, scans) until the condition holds. */
    static void until(String what, BooleanSupplier condition) {
        // Gives up after ten seconds of wall-clock time. Each round moves the looper clock 50 ms
        // and sleeps 10 ms of real time, so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // idleFor advances the simulated clock, which delayed tasks and animations need before
            // they run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user's pull-down on a list: a vertical drag far past the refresh distance. */
    static void pull(View swipe) {
        // Every event shares the down time t and is spaced 10 ms apart, at the view's horizontal
        // centre.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // Each move goes 60 dp further down, converted to pixels with the screen density; at
        // density 2 the last move lands at y = 10 + 120 × 8 = 970.
        float step = 60 * swipe.getResources().getDisplayMetrics().density;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 8; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + step * i, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10 + step * 8, 0));
        // The gesture sets the spinner refreshing; its animation, whose end hands over to the
        // listener, runs only on drawn frames, which Robolectric does not draw: end it here.
        if (!((SwipeRefreshLayout) swipe).isRefreshing()) throw new AssertionError("pull did not start a refresh");
        try {
            // SwipeRefreshLayout has no getter for its listener, so this reads the private field
            // by reflection; if the field is absent, an AssertionError results.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stand-in for the external-storage documents provider: document ids "primary:<path>". */
    public static final class ExternalDocs extends ContentProvider {
        /**
         * Everything after the first colon becomes a path under external storage, so "primary:a/b"
         * maps to <external>/a/b. An id with no colon has indexOf -1, so the whole id is used.
         */
        static File file(String docId) {
            return new File(Environment.getExternalStorageDirectory(), docId.substring(docId.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // For a children URI this is the parent folder's id; otherwise it is the one document
            // to describe.
            String docId = DocumentsContract.getDocumentId(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each child gets the id parent + "/" + name. listFiles gives null for a missing
            // folder or a plain file, and either yields an empty cursor.
            if (uri.getLastPathSegment().equals("children")) {
                File[] files = file(docId).listFiles();
                if (files != null) for (File f : files) row(cursor, projection, docId + "/" + f.getName(), f);
            } else if (file(docId).exists()) {
                row(cursor, projection, docId, file(docId));
            }
            return cursor;
        }

        /**
         * Fills only the columns the caller asked for, in the caller's order, and sets any column
         * other than these four to null.
         */
        private static void row(MatrixCursor cursor, String[] projection, String docId, File f) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Document.COLUMN_DOCUMENT_ID: row[i] = docId; break;
                    case Document.COLUMN_DISPLAY_NAME: row[i] = f.getName(); break;
                    // Every file that is not a folder is reported as octet-stream, so a reader
                    // must tell images from videos by the name.
                    case Document.COLUMN_MIME_TYPE: row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream"; break;
                    case Document.COLUMN_SIZE: row[i] = f.length(); break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file behind the document in the requested mode; a missing file throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The operations the tests do not use answer with null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Stand-in for MediaStore's provider: an insert with relative_path + _display_name becomes a file
     * under the public directory (the mime type's extension added when the name has none, as MediaStore
     * does); "_data=?" finds a row by path; the delete request answers with a PendingIntent.
     */
    public static final class Media extends ContentProvider {
        /**
         * Files are kept in insert order, and a row's id is its index plus one; insert hands out
         * that id, and openFile and query map it back.
         */
        static final List<File> rows = new ArrayList<>();
        /**
         * Holds the extras of the last call(), so a test can read which URIs the delete request
         * named.
         */
        static Bundle deleteRequest;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String rel = values.getAsString("relative_path");
            String name = values.getAsString("_display_name");
            String mime = values.getAsString("mime_type");
            // A name with no dot gets the MIME subtype as its extension, so "Status1" with
            // image/png becomes "Status1.png".
            if (!name.contains(".")) name += "." + mime.substring(mime.indexOf('/') + 1);
            // The first segment of relative_path picks the public directory and the rest becomes
            // the subfolder, so "Pictures/MeldeLio/" gives <Pictures>/MeldeLio; relative_path must
            // contain a slash.
            File dir = new File(Environment.getExternalStoragePublicDirectory(rel.substring(0, rel.indexOf('/'))), rel.substring(rel.indexOf('/') + 1));
            dir.mkdirs();
            // Only the path is recorded here; the file appears once the caller opens the returned
            // URI to write.
            rows.add(new File(dir, name));
            // The id equals the new row count, so the first insert after setUp returns id 1, which
            // is the URI savedTabFollowsSavesAndDeletes expects in the delete request.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An id outside 1 to rows.size() throws IndexOutOfBoundsException here, not
            // FileNotFoundException.
            return ParcelFileDescriptor.open(rows.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns only an _id column. Only the selection "_data=?" can match, by comparing
            // each row's path with args[0]; any other selection gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows.size(); i++) {
                if ("_data=?".equals(selection) && rows.get(i).getPath().equals(args[0])) cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method name, this keeps the extras and answers with an immutable
            // PendingIntent under "result" that the caller can start as an intent sender.
            deleteRequest = extras;
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                    new Intent("android.provider.action.CONFIRM_DELETE"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Reports one row updated without storing anything.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }
}
