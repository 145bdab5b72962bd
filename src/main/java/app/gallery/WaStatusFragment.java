/*
 * Finds the status folder of the selected package, collects its files on a single-thread executor
 * and shows them in a two-column grid. onCreateView caches the views; onViewCreated then loads the
 * saved mode, checks storage permissions, and either starts a scan or requests permission with
 * code 101. scanStatuses and onRequestPermissionsResult read the folder directly and hand off to
 * MediaScanTask. loadStatusFiles and onActivityResult use a persisted tree URI and
 * TreeStatusScanner, which appends to the shared statuses list and posts a StatusViewUpdater that
 * calls showStatuses on the main thread.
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

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldefen.videodownloader.dailymotion.activities.SharedClickListener;
import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;

import adapter.DownloadListAdapter;
import listeners.ItemClickListener;
import model.MediaItem;
import util.AppState;
import util.PathJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the statuses of the package chosen by AppState.waStatus: 1 means com.whatsapp and any
 * other value means com.whatsapp.w4b. API 29 and below read the folder as a File. Newer versions
 * go through a tree URI stored in the DATA_PATH preferences.
 */
public final class WaStatusFragment extends Fragment implements ItemClickListener {
    /**
     * Replaced with a new DownloadListAdapter on every showStatuses call.
     */
    public DownloadListAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Doubles as the message area: its text is set to install, missing-folder and empty-result
     * messages, and it is VISIBLE (0) or GONE (8) depending on the outcome.
     */
    public Button noStatusButton;
    /**
     * Shown when no usable tree URI is saved for the current mode, and hidden once one is chosen
     * or when the folder is missing.
     */
    public Button permissionButton;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Read by scanStatuses and loadStatusFiles: false shows the progress bar during a scan, true
     * hides it.
     */
    public boolean permissionGranted;
    /**
     * The DATA_PATH preferences, set in onViewCreated; loadStatusFiles reads saved URIs through
     * it, so it must run after that.
     */
    public SharedPreferences prefs;
    public RecyclerView statusList;
    /**
     * Filled by the background scanners and read on the main thread by StatusViewUpdater;
     * onViewCreated resets it to an empty list.
     */
    public ArrayList<MediaItem> statuses;
    public Intent viewerIntent;

    /**
     * Handles the answer to the request made in onViewCreated with code 101; other codes are
     * ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // On API 29 and below only the first result decides, which is WRITE_EXTERNAL_STORAGE
            // in the two-permission request from onViewCreated. On newer versions loadStatusFiles
            // runs whatever the answer was.
            if (Build.VERSION.SDK_INT <= 29) {
                // A denied request starts no scan; the next visit asks again.
                if (grantResults.length == 0 || grantResults[0] != 0) {
                    return;
                }
                if (AppState.waStatus == 1) {
                    if (!isAppInstalled("com.whatsapp")) {
                        Button button = this.noStatusButton;
                        button.setVisibility(0);
                        Button button2 = this.noStatusButton;
                        button2.setText("Please install whatsapp!");
                        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        return;
                    }
                    // Unlike scanStatuses, this passes the File itself to MediaScanTask with kind
                    // 1 instead of its listed children with kind 2, and shows the progress bar
                    // without checking permissionGranted.
                    File file = new File(PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp/Media/.Statuses"));
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    ProgressBar progressBar2 = this.progressBar;
                    progressBar2.setVisibility(0);
                    newSingleThreadExecutor.execute(new MediaScanTask(file, this, handler, newSingleThreadExecutor, 1));
                } else if (!isAppInstalled("com.whatsapp.w4b")) {
                    Button button3 = this.noStatusButton;
                    button3.setVisibility(0);
                    Button button4 = this.noStatusButton;
                    button4.setText("Please install WhatsApp Business!");
                    SwipeRefreshLayout swipeRefreshLayout3 = this.swipeRefresh;
                    if (swipeRefreshLayout3 != null && swipeRefreshLayout3.isRefreshing()) {
                        swipeRefreshLayout3.setRefreshing(false);
                    }
                    return;
                } else {
                    File file = new File(PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp Business/Media/.Statuses"));
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    ProgressBar progressBar3 = this.progressBar;
                    progressBar3.setVisibility(0);
                    newSingleThreadExecutor.execute(new MediaScanTask(file, this, handler, newSingleThreadExecutor, 1));
                }
            } else {
                loadStatusFiles();
            }
        }
    }

    /**
     * Runs after onCreateView has cached the views, which the first lines need for the refresh and
     * permission-button listeners.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        boolean granted;
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("DATA_PATH", 0);
        this.prefs = sharedPreferences;
        // The saved mode overwrites AppState.waStatus each time the view is created; with nothing
        // saved it becomes 1.
        AppState.waStatus = sharedPreferences.getInt("waStatus", 1);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        swipeRefreshLayout.setOnRefreshListener(new FragmentCallbacks(this));
        // Each view creation starts with an empty list so a scan does not add to items from an
        // earlier view.
        this.statuses = new ArrayList<>();
        Button button = this.permissionButton;
        button.setOnClickListener(new SharedClickListener(this, 2));
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and up check only READ_EXTERNAL_STORAGE; older versions need both WRITE and READ
        // granted (0 is PERMISSION_GRANTED).
        if (sdkInt >= 30) {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                granted = true;
            } else {
                granted = false;
            }
        } else {
            int writeState = ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            int readState = ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE");
            if (writeState == 0 && readState == 0) {
                granted = true;
            } else {
                granted = false;
            }
        }
        // When granted, the code goes straight to scanStatuses. Otherwise the request with code
        // 101, asking for the same permissions that were checked, continues in
        // onRequestPermissionsResult.
        if (granted) {
            scanStatuses();
        } else if (sdkInt >= 30) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
        } else {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 101);
        }
    }

    // Android 11+: reads the statuses through the folder access granted earlier.
    public final void loadStatusFiles() {
        // hasSavedPath is true when the preference for the current mode holds any non-empty text;
        // it is read through a fresh getSharedPreferences call rather than prefs.
        boolean hasSavedPath;
        String statusPath;
        String savedUri;
        // PATH holds the folder granted for mode 1 and MPATH the one for the other mode.
        // onActivityResult writes the same keys.
        if (AppState.waStatus == 1) {
            if (!TextUtils.isEmpty(requireContext().getSharedPreferences("DATA_PATH", 0).getString("PATH", ""))) {
                hasSavedPath = true;
            } else {
                hasSavedPath = false;
            }
        } else if (!TextUtils.isEmpty(requireContext().getSharedPreferences("DATA_PATH", 0).getString("MPATH", ""))) {
            hasSavedPath = true;
        } else {
            hasSavedPath = false;
        }
        // Example: waStatus 2 checks the second package, builds its folder path under
        // Android/media and reads the URI saved under MPATH.
        if (AppState.waStatus == 1) {
            // A missing package shows the install message and stops a running refresh; the saved
            // path is not used.
            if (!isAppInstalled("com.whatsapp")) {
                Button button = this.noStatusButton;
                button.setVisibility(0);
                Button button2 = this.noStatusButton;
                button2.setText("Please install WhatsApp!");
                SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                        swipeRefreshLayout2.setRefreshing(false);
                        return;
                    }
                    return;
                }
                return;
            }
            // This path is only tested for existence with File below; the files themselves are
            // read through the saved tree URI.
            statusPath = PathJoiner.join(Environment.getExternalStorageDirectory().toString(), "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
            SharedPreferences sharedPreferences = this.prefs;
            savedUri = sharedPreferences.getString("PATH", "");
        } else if (!isAppInstalled("com.whatsapp.w4b")) {
            Button button3 = this.noStatusButton;
            button3.setVisibility(0);
            Button button4 = this.noStatusButton;
            button4.setText("Please install WhatsApp Business!");
            SwipeRefreshLayout swipeRefreshLayout3 = this.swipeRefresh;
            if (swipeRefreshLayout3 != null) {
                if (swipeRefreshLayout3.isRefreshing()) {
                    SwipeRefreshLayout swipeRefreshLayout4 = this.swipeRefresh;
                    swipeRefreshLayout4.setRefreshing(false);
                    return;
                }
                return;
            }
            return;
        } else {
            statusPath = PathJoiner.join(Environment.getExternalStorageDirectory().toString(), "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
            SharedPreferences sharedPreferences2 = this.prefs;
            savedUri = sharedPreferences2.getString("MPATH", "");
        }
        File file = new File(statusPath);
        // Three outcomes: a folder present with a saved URI starts a scan, a folder present
        // without one shows the permission button, and no folder shows the not-found message.
        if (file.exists()) {
            if (hasSavedPath) {
                Button button5 = this.permissionButton;
                button5.setVisibility(8);
                Log.e("TAG", savedUri);
                // A URI that lost its persistable read grant offers the button again. Flag 1 is
                // Intent.FLAG_GRANT_READ_URI_PERMISSION.
                try {
                    requireContext().getContentResolver().takePersistableUriPermission(Uri.parse(savedUri), 1);
                } catch (SecurityException e) {
                    Button button7 = this.permissionButton;
                    button7.setVisibility(0);
                    SwipeRefreshLayout swipeRefreshLayout5 = this.swipeRefresh;
                    if (swipeRefreshLayout5 != null && swipeRefreshLayout5.isRefreshing()) {
                        swipeRefreshLayout5.setRefreshing(false);
                    }
                    return;
                }
                // The DocumentFile wraps the persisted tree URI; the listFiles result on the next
                // line is discarded, and TreeStatusScanner lists the folder again on its own
                // thread.
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(requireContext(), Uri.parse(savedUri));
                fromTreeUri.listFiles();
                Button button6 = this.noStatusButton;
                button6.setVisibility(8);
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                // false shows the progress bar while scanning; StatusViewUpdater hides it only
                // when entries are found.
                if (this.permissionGranted) {
                    ProgressBar progressBar2 = this.progressBar;
                    progressBar2.setVisibility(8);
                } else {
                    ProgressBar progressBar3 = this.progressBar;
                    progressBar3.setVisibility(0);
                }
                // Kind 1 makes the scanner post StatusViewUpdater kind 2, which stops the refresh
                // spinner on an empty result. The scanner appends to statuses without clearing it,
                // so entries from an earlier scan stay unless statuses was replaced first.
                newSingleThreadExecutor.execute(new TreeStatusScanner(fromTreeUri, this, handler, newSingleThreadExecutor, 1));
                return;
            }
            // A folder with no saved URI shows the permission button, whose click goes to the
            // SharedClickListener set in onViewCreated.
            Button button8 = this.permissionButton;
            button8.setVisibility(0);
            SwipeRefreshLayout swipeRefreshLayout7 = this.swipeRefresh;
            if (swipeRefreshLayout7 != null) {
                if (swipeRefreshLayout7.isRefreshing()) {
                    SwipeRefreshLayout swipeRefreshLayout8 = this.swipeRefresh;
                    swipeRefreshLayout8.setRefreshing(false);
                    return;
                }
                return;
            }
            return;
        }
        // With no folder on disk the permission button is hidden and only the not-found message is
        // shown.
        Button button9 = this.noStatusButton;
        button9.setVisibility(0);
        Button button10 = this.noStatusButton;
        button10.setText("WhatsApp directory not Found");
        Button button11 = this.permissionButton;
        button11.setVisibility(8);
        SwipeRefreshLayout swipeRefreshLayout9 = this.swipeRefresh;
        if (swipeRefreshLayout9 != null) {
            if (swipeRefreshLayout9.isRefreshing()) {
                SwipeRefreshLayout swipeRefreshLayout10 = this.swipeRefresh;
                swipeRefreshLayout10.setRefreshing(false);
            }
        }
    }

    /**
     * Called once permissions are known: on API 29 and below it reads the folder with File, and on
     * newer versions it defers to loadStatusFiles.
     */
    public final void scanStatuses() {
        if (Build.VERSION.SDK_INT <= 29) {
            String statusPath;
            if (AppState.waStatus == 1) {
                if (!isAppInstalled("com.whatsapp")) {
                    Button button = this.noStatusButton;
                    button.setVisibility(0);
                    Button button2 = this.noStatusButton;
                    button2.setText("Please install whatsapp!");
                    SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                            swipeRefreshLayout2.setRefreshing(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // This folder sits directly under the external storage root, unlike the
                // Android/media path used by loadStatusFiles.
                statusPath = PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp/Media/.Statuses");
            } else if (!isAppInstalled("com.whatsapp.w4b")) {
                Button button3 = this.noStatusButton;
                button3.setVisibility(0);
                Button button4 = this.noStatusButton;
                button4.setText("Please install WhatsApp Business!!");
                SwipeRefreshLayout swipeRefreshLayout3 = this.swipeRefresh;
                if (swipeRefreshLayout3 != null) {
                    if (swipeRefreshLayout3.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout4 = this.swipeRefresh;
                        swipeRefreshLayout4.setRefreshing(false);
                        return;
                    }
                    return;
                }
                return;
            } else {
                statusPath = PathJoiner.join(Environment.getExternalStorageDirectory().toString(), File.separator, "WhatsApp Business/Media/.Statuses");
            }
            Log.e("TAG", statusPath);
            File file = new File(statusPath);
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            if (this.permissionGranted) {
                ProgressBar progressBar2 = this.progressBar;
                progressBar2.setVisibility(8);
            } else {
                ProgressBar progressBar3 = this.progressBar;
                progressBar3.setVisibility(0);
            }
            // listFiles runs on the main thread and returns null when the path is not a readable
            // directory; only then does the empty state appear, so an empty array still starts a
            // task.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // The listed children, not the folder, go to MediaScanTask with kind 2.
                newSingleThreadExecutor.execute(new MediaScanTask(listFiles, this, handler, newSingleThreadExecutor, 2));
                return;
            }
            // The no-status button keeps its previous text here; only its visibility, the progress
            // bar and the spinner change.
            Button button5 = this.noStatusButton;
            button5.setVisibility(0);
            ProgressBar progressBar4 = this.progressBar;
            progressBar4.setVisibility(8);
            SwipeRefreshLayout swipeRefreshLayout5 = this.swipeRefresh;
            if (swipeRefreshLayout5 != null && swipeRefreshLayout5.isRefreshing()) {
                swipeRefreshLayout5.setRefreshing(false);
            }
            return;
        }
        loadStatusFiles();
    }

    /**
     * Called on the main thread by StatusViewUpdater when statuses is non-empty. Each call builds
     * a new adapter over the given list with a FragmentCallbacks click listener and sets the
     * layout manager again.
     */
    public final void showStatuses(ArrayList<MediaItem> arrayList) {
        Context context = requireContext();
        this.adapter = new DownloadListAdapter(context, arrayList, new FragmentCallbacks(this));
        RecyclerView recyclerView = this.statusList;
        recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView2 = this.statusList;
        // Two columns laid out vertically, in a staggered grid where item heights may differ.
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView recyclerView3 = this.statusList;
        recyclerView3.setAdapter(this.adapter);
        // Stopping the spinner here ends a pull-to-refresh once results are on screen.
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                swipeRefreshLayout2.setRefreshing(false);
            }
        }
    }

    /**
     * Opens ShowAllImages with the fileUri strings of all items, in list order, so the clicked
     * position indexes the same entry in img_url. Each element must be a MediaItem or the cast in
     * the loop throws ClassCastException.
     */
    @Override
    public final void onItemClick(ArrayList modelClasses, int position) {
        this.viewerIntent = new Intent(getActivity(), ShowAllImages.class);
        ArrayList<String> urls = new ArrayList<>();
        for (MediaItem item : (ArrayList<MediaItem>) modelClasses) {
            urls.add(item.fileUri);
        }
        Intent intent = this.viewerIntent;
        intent.putStringArrayListExtra("img_url", urls);
        Intent intent2 = this.viewerIntent;
        intent2.putExtra("pos", position);
        startActivity(this.viewerIntent);
    }

    /**
     * Receives the folder picked for request code 1234, saves it for the current mode, takes a
     * persistable read grant and starts a TreeStatusScanner with kind 0.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            // A result without data returns before the permission button is hidden.
            if (data == null) {
                return;
            }
            Uri treeUri = data.getData();
            Button button = this.permissionButton;
            // The button is hidden before treeUri is checked, so a result carrying no URI leaves
            // it hidden with no scan started.
            button.setVisibility(8);
            Log.d("TAG", "data= " + treeUri);
            if (treeUri != null) {
                // Only a URI is stored: String.valueOf(null) is the text "null", which counts as a
                // saved path in loadStatusFiles.
                if (AppState.waStatus == 1) {
                    SharedPreferences.Editor edit = requireContext().getSharedPreferences("DATA_PATH", 0).edit();
                    edit.putString("PATH", String.valueOf(treeUri));
                    edit.apply();
                } else {
                    SharedPreferences.Editor edit = requireContext().getSharedPreferences("DATA_PATH", 0).edit();
                    edit.putString("MPATH", String.valueOf(treeUri));
                    edit.apply();
                }
                try {
                    // Flag 1 is the read grant; persisting it lets loadStatusFiles use the saved
                    // URI on later visits.
                    requireContext().getContentResolver().takePersistableUriPermission(treeUri, 1);
                    DocumentFile fromTreeUri = DocumentFile.fromTreeUri(requireContext(), treeUri);
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    ProgressBar progressBar2 = this.progressBar;
                    progressBar2.setVisibility(0);
                    fromTreeUri.listFiles();
                    // Kind 0 makes the scanner post StatusViewUpdater kind 0, which labels an
                    // empty result with No Status Found. Only a NullPointerException is caught in
                    // this block.
                    newSingleThreadExecutor.execute(new TreeStatusScanner(fromTreeUri, this, handler, newSingleThreadExecutor, 0));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates fragment_wa_status and caches its views in fields. Other methods use these without
     * null checks, except swipeRefresh, so they must exist in the layout.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(com.zaldefen.videodownloader.R.layout.fragment_wa_status, viewGroup, false);
        this.statusList = (RecyclerView) inflate.findViewById(com.zaldefen.videodownloader.R.id.status_list);
        this.progressBar = (ProgressBar) inflate.findViewById(com.zaldefen.videodownloader.R.id.progress_bar);
        this.noStatusButton = (Button) inflate.findViewById(com.zaldefen.videodownloader.R.id.nostatus);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(com.zaldefen.videodownloader.R.id.swipe_ref);
        this.permissionButton = (Button) inflate.findViewById(com.zaldefen.videodownloader.R.id.permisson);
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Returns true when the package manager knows the package name; the returned info is
     * discarded, and NameNotFoundException means false.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            requireContext().getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
