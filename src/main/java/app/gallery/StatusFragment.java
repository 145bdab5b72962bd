/*
 * Lists the status media of one of two packages in a two-column grid once storage permission is
 * settled. onCreateView caches the views, and onViewCreated then loads the saved waStatus and
 * checks or requests permission. Loading either lists the status folder as plain files or, on
 * newer releases, checks that the folder exists and scans the saved tree URI as documents. Each
 * scan runs on its own single-thread executor with a main-looper Handler, and showStatuses binds a
 * list to a fresh adapter. A folder pick that comes back to onActivityResult is saved per package
 * and scanned at once, and tapping an item opens a viewer over the whole list.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapter.DownloadListAdapter;
import util.PathJoiner;
import kotlin.jvm.internal.Intrinsics;
import listeners.ItemClickListener;
import model.MediaItem;
import util.AppState;

/**
 * Lists status media from one of two app folders. AppState.waStatus picks which one: 1 means the
 * com.whatsapp package, and any other value means com.whatsapp.w4b. On SDK 29 and lower the folder
 * is read as plain files. Newer releases read through a tree URI the user picked, kept under
 * "PATH" or "MPATH" in the "DATA_PATH" preferences.
 */
public final class StatusFragment extends Fragment implements ItemClickListener {
    /**
     * Replaced with a fresh empty list in onViewCreated. StatusUiRunnable requires it to be non-null.
     */
    public ArrayList statuses;

    /**
     * Rebuilt on each showStatuses call around the list passed in.
     */
    public DownloadListAdapter statusAdapter;
    /**
     * Rebuilt on each item tap in onItemClick before the activity is started.
     */
    public Intent imageIntent;

    /**
     * Declared as a Button but used as the message view. It is shown for an empty or missing
     * folder, and when a package is not installed its text is set to the install prompt.
     */
    public Button emptyText;

    /**
     * Shown when the folder exists but no tree URI is saved or its grant is gone. Hidden once a
     * URI is found usable, or once the picker returns an intent.
     */
    public Button permissionButton;

    public ProgressBar progressBar;

    public RecyclerView statusList;

    /**
     * Set in onViewCreated from the "DATA_PATH" file. loadStatuses reads "PATH" or "MPATH" through
     * it with checkNotNull, so it must be assigned before loadStatuses runs.
     */
    public SharedPreferences prefs;

    /**
     * onViewCreated requires it to be non-null when it attaches the refresh listener. Later uses
     * test it before stopping the spinner.
     */
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Read by loadStatuses and loadStatusFiles: true hides the progress bar during a scan, and
     * false, the default for a boolean field, shows it.
     */
    public boolean showProgress;

    /**
     * Handles the answer to request 101 made in onViewCreated; any other request code is ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (requestCode == 101) {
            // On SDK 29 and lower, a grant starts a scan straight from the plain folder, after the
            // same install check that loadStatusFiles makes.
            if (Build.VERSION.SDK_INT <= 29) {
                // A denied request starts no scan; the next visit asks again.
                if (grantResults.length == 0 || grantResults[0] != 0) {
                    return;
                }
                File file;
                // waStatus 1 picks the first package's folder and any other value picks the
                // second. A missing package shows the install prompt, stops the spinner and starts
                // nothing.
                if (AppState.waStatus == 1) {
                    if (!isPackageInstalled("com.whatsapp")) {
                        View view = this.emptyText;
                        Intrinsics.checkNotNull(view);
                        view.setVisibility(0);
                        TextView textView = this.emptyText;
                        Intrinsics.checkNotNull(textView);
                        textView.setText("Please install WhatsApp!");
                        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            Intrinsics.checkNotNull(swipeRefreshLayout);
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        return;
                    }
                    file = new File(PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp/Media/.Statuses"));
                } else if (!isPackageInstalled("com.whatsapp.w4b")) {
                    View view2 = this.emptyText;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(0);
                    TextView textView2 = this.emptyText;
                    Intrinsics.checkNotNull(textView2);
                    textView2.setText("Please install WhatsApp Business!");
                    SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                    if (swipeRefreshLayout2 != null && swipeRefreshLayout2.isRefreshing()) {
                        Intrinsics.checkNotNull(swipeRefreshLayout2);
                        swipeRefreshLayout2.setRefreshing(false);
                        return;
                    }
                    return;
                } else {
                    file = new File(PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp Business/Media/.Statuses"));
                }
                // The Handler is bound to the main looper, so anything posted to it runs on the UI
                // thread.
                Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                View view3 = this.progressBar;
                Intrinsics.checkNotNull(view3);
                view3.setVisibility(0);
                // loadStatusFiles passes the folder's listing with 4, but this passes the folder
                // itself with 3. The progress bar is shown here whatever showProgress holds.
                newSingleThreadExecutor.execute(new MediaScanTask(file, this, handler, newSingleThreadExecutor, 3));
                return;
            }
            // From SDK 30 up the grant result is not inspected, because loadStatuses works from
            // the saved tree URI.
            loadStatuses();
        }
    }

    /**
     * Runs after onCreateView and relies on its view lookups: permissionButton and swipeRefresh
     * must be non-null here or checkNotNull throws.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context R = requireContext();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = R.getSharedPreferences("DATA_PATH", 0);
        this.prefs = sharedPreferences;
        Intrinsics.checkNotNull(sharedPreferences);
        // Must run before any load, because both the folder choice and the preference key depend
        // on waStatus. When nothing is saved, the default is 1.
        AppState.waStatus = sharedPreferences.getInt("waStatus", 1);
        statuses = new ArrayList<>();
        View view2 = permissionButton;
        Intrinsics.checkNotNull(view2);
        view2.setOnClickListener(new com.zaldefen.videodownloader.dailymotion.activities.SharedClickListener(this, 3));
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        Intrinsics.checkNotNull(swipeRefreshLayout);
        // The same listener type is given to the adapter in showStatuses.
        swipeRefreshLayout.setOnRefreshListener(new StatusListenerAdapter(this));
        // SDK 30 and up need only READ_EXTERNAL_STORAGE, while lower releases need both it and
        // WRITE_EXTERNAL_STORAGE. Any result other than 0, which is PERMISSION_GRANTED, counts as
        // missing.
        boolean allGranted = true;
        if (Build.VERSION.SDK_INT >= 30) {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                allGranted = false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                allGranted = false;
            }
        }
        // With everything granted the load starts at once. Otherwise it waits for
        // onRequestPermissionsResult, whose code check must match the 101 used here.
        if (allGranted) {
            loadStatusFiles();
        } else if (Build.VERSION.SDK_INT >= 30) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
        } else {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 101);
        }
    }

    /**
     * Reads status media on SDK 30 and up, and is reached from loadStatusFiles and from the
     * permission result. It ends in one of four ways: the install prompt, the not-found message,
     * the permission button, or a document scan of the saved tree URI. For example, waStatus 2
     * with an empty "MPATH" and an existing folder shows the button and stops the spinner.
     */
    public final void loadStatuses() {
        boolean hasSavedPath;
        if (AppState.waStatus == 1) {
            // Reads the same "DATA_PATH" file as prefs. A missing key falls back to "", which
            // TextUtils.isEmpty treats the same as an empty stored value, so both count as no
            // saved URI.
            hasSavedPath = !TextUtils.isEmpty(requireContext().getSharedPreferences("DATA_PATH", 0).getString("PATH", ""));
        } else {
            hasSavedPath = !TextUtils.isEmpty(requireContext().getSharedPreferences("DATA_PATH", 0).getString("MPATH", ""));
        }
        String savedUri;
        String statusPath;
        // Same package choice as elsewhere: waStatus 1 pairs the first package with "PATH", and
        // any other value pairs the second with "MPATH".
        if (AppState.waStatus == 1) {
            if (!isPackageInstalled("com.whatsapp")) {
                View view = this.emptyText;
                Intrinsics.checkNotNull(view);
                view.setVisibility(0);
                TextView textView = this.emptyText;
                Intrinsics.checkNotNull(textView);
                textView.setText("Please install WhatsApp!");
                SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    Intrinsics.checkNotNull(swipeRefreshLayout);
                    if (swipeRefreshLayout.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                        Intrinsics.checkNotNull(swipeRefreshLayout2);
                        swipeRefreshLayout2.setRefreshing(false);
                        return;
                    }
                    return;
                }
                return;
            }
            SharedPreferences sharedPreferences = this.prefs;
            Intrinsics.checkNotNull(sharedPreferences);
            String string = sharedPreferences.getString("PATH", "");
            // This path only decides whether to go on. The scan itself reads through the saved URI
            // savedUri.
            statusPath = PathJoiner.join(Environment.getExternalStorageDirectory().toString(), "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
            savedUri = string;
        } else if (!isPackageInstalled("com.whatsapp.w4b")) {
            View view2 = this.emptyText;
            Intrinsics.checkNotNull(view2);
            view2.setVisibility(0);
            TextView textView2 = this.emptyText;
            Intrinsics.checkNotNull(textView2);
            textView2.setText("Please install WhatsApp Business!");
            SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
            if (swipeRefreshLayout2 != null) {
                Intrinsics.checkNotNull(swipeRefreshLayout2);
                if (swipeRefreshLayout2.isRefreshing()) {
                    SwipeRefreshLayout swipeRefreshLayout3 = this.swipeRefresh;
                    Intrinsics.checkNotNull(swipeRefreshLayout3);
                    swipeRefreshLayout3.setRefreshing(false);
                    return;
                }
                return;
            }
            return;
        } else {
            SharedPreferences sharedPreferences2 = this.prefs;
            Intrinsics.checkNotNull(sharedPreferences2);
            String string2 = sharedPreferences2.getString("MPATH", "");
            statusPath = PathJoiner.join(Environment.getExternalStorageDirectory().toString(), "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
            savedUri = string2;
        }
        // The folder under Android/media must exist before the saved URI matters. Without it the
        // user sees the not-found message instead of the button.
        if (new File(statusPath).exists()) {
            if (hasSavedPath) {
                View view3 = this.permissionButton;
                Intrinsics.checkNotNull(view3);
                view3.setVisibility(8);
                Intrinsics.checkNotNull(savedUri);
                Log.e("TAG", savedUri);
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. Taking it persistently keeps
                // read access across restarts.
                // A grant lost since it was stored offers the button again.
                try {
                    requireContext().getContentResolver().takePersistableUriPermission(Uri.parse(savedUri), 1);
                } catch (SecurityException e) {
                    View view9 = this.permissionButton;
                    Intrinsics.checkNotNull(view9);
                    view9.setVisibility(0);
                    SwipeRefreshLayout swipeRefreshLayout8 = this.swipeRefresh;
                    if (swipeRefreshLayout8 != null && swipeRefreshLayout8.isRefreshing()) {
                        swipeRefreshLayout8.setRefreshing(false);
                    }
                    return;
                }
                // Built only after takePersistableUriPermission has returned without throwing.
                DocumentFile loader = DocumentFile.fromTreeUri(requireContext(), Uri.parse(savedUri));
                // The same executor and main-looper Handler pairing as the plain-file path.
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                if (this.showProgress) {
                    View view4 = this.progressBar;
                    Intrinsics.checkNotNull(view4);
                    view4.setVisibility(8);
                } else {
                    View view5 = this.progressBar;
                    Intrinsics.checkNotNull(view5);
                    view5.setVisibility(0);
                }
                // This path passes kind 1. The picker result in onActivityResult passes kind 0.
                newSingleThreadExecutor.execute(new BusinessStatusScanner(loader, this, handler, newSingleThreadExecutor, 1));
                return;
            }
            // The folder exists but no URI was saved, so the user must pick one through the
            // button. No scan starts and the spinner is stopped.
            View view6 = this.permissionButton;
            Intrinsics.checkNotNull(view6);
            view6.setVisibility(0);
            SwipeRefreshLayout swipeRefreshLayout4 = this.swipeRefresh;
            if (swipeRefreshLayout4 != null) {
                Intrinsics.checkNotNull(swipeRefreshLayout4);
                if (swipeRefreshLayout4.isRefreshing()) {
                    SwipeRefreshLayout swipeRefreshLayout5 = this.swipeRefresh;
                    Intrinsics.checkNotNull(swipeRefreshLayout5);
                    swipeRefreshLayout5.setRefreshing(false);
                    return;
                }
                return;
            }
            return;
        }
        // The folder is missing: the not-found message replaces the button and the spinner is
        // stopped.
        View view7 = this.emptyText;
        Intrinsics.checkNotNull(view7);
        view7.setVisibility(0);
        TextView textView3 = this.emptyText;
        Intrinsics.checkNotNull(textView3);
        textView3.setText("WhatsApp directory not Found");
        View view8 = this.permissionButton;
        Intrinsics.checkNotNull(view8);
        view8.setVisibility(8);
        SwipeRefreshLayout swipeRefreshLayout6 = this.swipeRefresh;
        if (swipeRefreshLayout6 != null) {
            Intrinsics.checkNotNull(swipeRefreshLayout6);
            if (swipeRefreshLayout6.isRefreshing()) {
                SwipeRefreshLayout swipeRefreshLayout7 = this.swipeRefresh;
                Intrinsics.checkNotNull(swipeRefreshLayout7);
                swipeRefreshLayout7.setRefreshing(false);
            }
        }
    }

    /**
     * Entry point once permissions are granted. SDK 29 and lower list the folder as plain files
     * here, and newer releases go to loadStatuses. The package checks match those in
     * onRequestPermissionsResult.
     */
    public final void loadStatusFiles() {
        File file;
        if (Build.VERSION.SDK_INT <= 29) {
            if (AppState.waStatus == 1) {
                if (!isPackageInstalled("com.whatsapp")) {
                    View view = this.emptyText;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(0);
                    TextView textView = this.emptyText;
                    Intrinsics.checkNotNull(textView);
                    textView.setText("Please install WhatsApp!");
                    SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        Intrinsics.checkNotNull(swipeRefreshLayout);
                        if (swipeRefreshLayout.isRefreshing()) {
                            SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                            Intrinsics.checkNotNull(swipeRefreshLayout2);
                            swipeRefreshLayout2.setRefreshing(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                file = new File(PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp/Media/.Statuses"));
            } else if (!isPackageInstalled("com.whatsapp.w4b")) {
                View view2 = this.emptyText;
                Intrinsics.checkNotNull(view2);
                view2.setVisibility(0);
                TextView textView2 = this.emptyText;
                Intrinsics.checkNotNull(textView2);
                textView2.setText("Please install WhatsApp Business!");
                SwipeRefreshLayout swipeRefreshLayout3 = this.swipeRefresh;
                if (swipeRefreshLayout3 != null) {
                    Intrinsics.checkNotNull(swipeRefreshLayout3);
                    if (swipeRefreshLayout3.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout4 = this.swipeRefresh;
                        Intrinsics.checkNotNull(swipeRefreshLayout4);
                        swipeRefreshLayout4.setRefreshing(false);
                        return;
                    }
                    return;
                }
                return;
            } else {
                file = new File(PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp Business/Media/.Statuses"));
            }
            try {
                Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                if (this.showProgress) {
                    View view3 = this.progressBar;
                    Intrinsics.checkNotNull(view3);
                    view3.setVisibility(8);
                } else {
                    View view4 = this.progressBar;
                    Intrinsics.checkNotNull(view4);
                    view4.setVisibility(0);
                }
                // File.listFiles returns null when the path is not a readable folder and an empty
                // array for an empty one; only null skips the scan.
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    newSingleThreadExecutor.execute(new MediaScanTask(listFiles, this, handler, newSingleThreadExecutor, 4));
                    return;
                }
                // No listing: stop the spinner, show the empty message and hide the progress bar.
                SwipeRefreshLayout swipeRefreshLayout5 = this.swipeRefresh;
                if (swipeRefreshLayout5 != null) {
                    Intrinsics.checkNotNull(swipeRefreshLayout5);
                    if (swipeRefreshLayout5.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout6 = this.swipeRefresh;
                        Intrinsics.checkNotNull(swipeRefreshLayout6);
                        swipeRefreshLayout6.setRefreshing(false);
                    }
                }
                View view5 = this.emptyText;
                Intrinsics.checkNotNull(view5);
                view5.setVisibility(0);
                View view6 = this.progressBar;
                Intrinsics.checkNotNull(view6);
                view6.setVisibility(8);
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        } else {
            loadStatuses();
        }
    }

    /**
     * Binds a list to the grid and is called from StatusUiRunnable when statuses is non-empty.
     * Each call builds a new adapter over the given list with a StatusListenerAdapter for this
     * fragment, then replaces the old adapter.
     */
    public final void showStatuses(ArrayList arrayList) {
        Context R = requireContext();
        // A null list throws NullPointerException here before any view is touched.
        Intrinsics.checkNotNull(arrayList);
        DownloadListAdapter statusAdapter = new DownloadListAdapter(R, arrayList, new StatusListenerAdapter(this));
        this.statusAdapter = statusAdapter;
        RecyclerView recyclerView = this.statusList;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView2 = this.statusList;
        Intrinsics.checkNotNull(recyclerView2);
        // Two columns that scroll vertically; the staggered layout lets items differ in height.
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView recyclerView3 = this.statusList;
        Intrinsics.checkNotNull(recyclerView3);
        recyclerView3.setAdapter(statusAdapter);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        // Stops the pull-to-refresh spinner once results are bound, if one is running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            Intrinsics.checkNotNull(swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens ShowAllImages over the whole tapped list. For three items tapped at position 1,
     * "img_url" holds three URI strings in list order and "pos" is 1.
     */
    @Override
    public final void onItemClick(ArrayList modelClasses, int position) {
        Intrinsics.checkNotNullParameter(modelClasses, "modelClasses");
        this.imageIntent = new Intent(getActivity(), ShowAllImages.class);
        ArrayList<String> urls = new ArrayList<>();
        // Unchecked cast: each element must be a MediaItem, or iteration throws
        // ClassCastException.
        Iterator<MediaItem> it = ((ArrayList<MediaItem>) modelClasses).iterator();
        while (it.hasNext()) {
            urls.add(it.next().fileUri);
        }
        Intent intent = this.imageIntent;
        Intrinsics.checkNotNull(intent);
        intent.putStringArrayListExtra("img_url", urls);
        Intent intent2 = this.imageIntent;
        Intrinsics.checkNotNull(intent2);
        intent2.putExtra("pos", position);
        Intent intent3 = this.imageIntent;
        Intrinsics.checkNotNull(intent3);
        // is_video is set to true for every tap, whatever the media type.
        intent3.putExtra("is_video", true);
        startActivity(this.imageIntent);
    }

    /**
     * Treats request 1234 as the folder picker's result; other codes only reach super. The result
     * code is not checked, and only a null intent ends early.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1234) {
            // No result data when the folder picker was cancelled
            if (intent == null) {
                return;
            }
            // The button is hidden even when the returned URI turns out to be null.
            View view = this.permissionButton;
            Intrinsics.checkNotNull(view);
            view.setVisibility(8);
            Uri data = intent.getData();
            Log.d("TAG", "data= " + data);
            if (data != null) {
                // Only a URI is stored; String.valueOf(null) would be the text "null".
                if (AppState.waStatus == 1) {
                    // Stored before the grant and scan, so a later loadStatuses finds it even if
                    // the scan below fails.
                    SharedPreferences.Editor edit = requireContext().getSharedPreferences("DATA_PATH", 0).edit();
                    edit.putString("PATH", String.valueOf(data));
                    edit.apply();
                } else {
                    SharedPreferences.Editor edit = requireContext().getSharedPreferences("DATA_PATH", 0).edit();
                    edit.putString("MPATH", String.valueOf(data));
                    edit.apply();
                }
                try {
                    requireContext().getContentResolver().takePersistableUriPermission(data, 1);
                    DocumentFile loader = DocumentFile.fromTreeUri(requireContext(), data);
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    View view2 = this.progressBar;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(0);
                    // listFiles() runs on the calling thread before the scan task is queued.
                    loader.listFiles();
                    service.execute(new BusinessStatusScanner(loader, this, handler, service, 0));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates the layout and caches its views. An id missing from the layout leaves that field
     * null.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(com.zaldefen.videodownloader.R.layout.fragment_wb_status, viewGroup, false);
        this.statusList = (RecyclerView) inflate.findViewById(com.zaldefen.videodownloader.R.id.status_list);
        this.progressBar = (ProgressBar) inflate.findViewById(com.zaldefen.videodownloader.R.id.progress_bar);
        this.emptyText = (Button) inflate.findViewById(com.zaldefen.videodownloader.R.id.nostatus);
        this.permissionButton = (Button) inflate.findViewById(com.zaldefen.videodownloader.R.id.permisson);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(com.zaldefen.videodownloader.R.id.swipe_ref);
        return inflate;
    }

    /**
     * Only defers to the base class; nothing reloads on resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Flag 1 is PackageManager.GET_ACTIVITIES. Only whether the lookup throws matters, so an
     * installed package gives true and an unknown one false.
     */
    public final boolean isPackageInstalled(String packageName) {
        try {
            requireContext().getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
