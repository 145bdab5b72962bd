/*
 * Shows the pictures folder as a grid and keeps it in step with permissions, deletions and
 * rescans. When permission is held and the folder has entries, onCreateView submits a
 * FileScanTask; that task fills items off the main thread and posts a FragmentUpdateTask, which
 * binds them through setupAdapter. Without permission, onCreateView requests code 101, and
 * onRequestPermissionsResult repeats that path. onResume reads AppState.deletedPosition and
 * AppState.reloadRequest to drop one tile or to start a MediaScanTask rescan. A click runs
 * onItemClick, which submits ShowImagesTask and ends in IntentLaunchTask opening the viewer.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.DownloadListAdapter;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import util.AppState;
import util.PathJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the files of the MeldeLio folder under the public Pictures directory in a
 * staggered grid. Scans run on single-thread executors, and results return through a main-looper
 * handler.
 */
public final class SaveWaImagesFragment extends Fragment implements ItemClickListener {
    public final String statusDirPath;
    /**
     * Null until the first posted FragmentUpdateTask calls setupAdapter. onResume uses that null
     * to skip deletion handling before the grid exists.
     */
    public DownloadListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Created in onCreateView and appended to by the scan tasks. setupAdapter is called with this
     * list, and onResume removes from it by grid position.
     */
    public ArrayList items;
    public Button emptyButton;
    public ProgressBar progressBar;
    /**
     * Set in onCreateView from statusDirPath. onResume and the permission result only test whether
     * it exists.
     */
    public File folder;

    public SaveWaImagesFragment() {
        File sourceDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Built once at construction from the public Pictures directory and the "MeldeLio"
        // name. onCreateView, onResume and the permission result all read it.
        this.statusDirPath = PathJoiner.join(sourceDirectory.toString(), java.io.File.separator, "MeldeLio");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_save_wa_images, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.status_list);
        this.progressBar = inflate.findViewById(R.id.progress_bar);
        this.emptyButton = (Button) inflate.findViewById(R.id.nostatus);
        this.items = new ArrayList();
        this.folder = new File(statusDirPath);
        boolean granted;
        // From API 30 only the read permission is checked and requested. Below that, both write
        // and read must be granted, so read granted with write denied counts as not granted.
        if (Build.VERSION.SDK_INT >= 30) {
            granted = ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else {
            boolean resultCheckWrite = ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            boolean resultCheckRead = ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            granted = resultCheckWrite && resultCheckRead;
        }
        if (granted) {
            File statusDir = this.folder;
            Intrinsics.checkNotNull(statusDir);
            if (statusDir.exists()) {
                // Three empty outcomes show the emptyButton: the folder is missing, listFiles
                // returns null, or there are zero entries. A folder holding only a .nomedia entry
                // has length 1, so a scan still starts and the button stays hidden over an empty
                // grid.
                java.io.File[] listFiles = new File(statusDirPath).listFiles();
                if (listFiles != null) {
                    if (listFiles.length > 0) {
                        View view6 = this.emptyButton;
                        if (view6 != null) {
                            view6.setVisibility(View.GONE);
                        }
                        // A fresh single-thread executor is made for each scan. FileScanTask shuts
                        // it down after posting, and its result arrives through the Handler on the
                        // main looper.
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        View view7 = this.progressBar;
                        if (view7 != null) {
                            view7.setVisibility(View.VISIBLE);
                        }
                        // Mode 0 makes FileScanTask post FragmentUpdateTask mode 1, which
                        // tolerates a null progressBar.
                        executorService.execute(new FileScanTask(listFiles, this, handler, executorService, 0));
                    } else {
                        View view8 = this.emptyButton;
                        if (view8 != null) {
                            view8.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    View view9 = this.emptyButton;
                    if (view9 != null) {
                        view9.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                View view10 = this.emptyButton;
                if (view10 != null) {
                    view10.setVisibility(View.VISIBLE);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 30) {
            // Both requests use code 101, the only code onRequestPermissionsResult acts on.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
        } else {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 101);
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * This runs on resume and expects onCreateView to have set folder. It applies a pending deletion and,
     * when requested, a rescan.
     */
    @Override
    public void onResume() {
        super.onResume();
        File file = this.folder;
        Intrinsics.checkNotNull(file);
        if (file.exists()) {
            // Deletion handling needs a built adapter and a deletedPosition inside items. An index
            // outside 0 to size minus 1 makes remove throw IndexOutOfBoundsException.
            if (AppState.deletedPosition != -1 && this.adapter != null) {
                ArrayList arrayList = this.items;
                Intrinsics.checkNotNull(arrayList);
                ArrayList arrayList2 = this.items;
                Intrinsics.checkNotNull(arrayList2);
                Object remove = arrayList2.remove(AppState.deletedPosition);
                arrayList.remove(remove);
                RecyclerView.Adapter adapter = this.adapter;
                Intrinsics.checkNotNull(adapter);
                // With deletedPosition 2, for example, the tile at index 2 is removed and the
                // adapter is told that index went away. Resetting to -1 keeps the next resume from
                // removing again.
                adapter.notifyItemRemoved(AppState.deletedPosition);
                AppState.deletedPosition = -1;
                ArrayList arrayList3 = this.items;
                Intrinsics.checkNotNull(arrayList3);
                if (arrayList3.size() > 0) {
                    View view = this.emptyButton;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(View.GONE);
                } else {
                    View view2 = this.emptyButton;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(View.VISIBLE);
                }
            }
            // Any value other than -1 triggers a rescan. items is cleared first because
            // MediaScanTask mode 0 only appends, and FragmentUpdateTask mode 2 sets the flag back
            // to -1 when done. No progress bar is shown on this path.
            if (AppState.reloadRequest != -1) {
                ArrayList arrayList4 = this.items;
                Intrinsics.checkNotNull(arrayList4);
                arrayList4.clear();
                File statusDir = new File(statusDirPath);
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                executorService.execute(new MediaScanTask(statusDir, this, handler, executorService, 0));
            }
        } else {
            View view3 = this.emptyButton;
            Intrinsics.checkNotNull(view3);
            view3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // Only request code 101 is handled. The scan path matches onCreateView, except that FileScanTask runs
        // in mode 1.
        if (requestCode == 101) {
            // grantResults is not read. The outcome depends on whether the folder exists and
            // lists, so a denied request still reaches these checks.
            File file = this.folder;
            Intrinsics.checkNotNull(file);
            if (file.exists()) {
                java.io.File[] listFiles = new File(statusDirPath).listFiles();
                if (listFiles != null) {
                    if (listFiles.length > 0) {
                        // Here the views are required, and checkNotNull throws if one is absent,
                        // whereas onCreateView skips missing ones.
                        View view = this.emptyButton;
                        Intrinsics.checkNotNull(view);
                        view.setVisibility(View.GONE);
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        View view2 = this.progressBar;
                        Intrinsics.checkNotNull(view2);
                        view2.setVisibility(View.VISIBLE);
                        executorService.execute(new FileScanTask(listFiles, this, handler, executorService, 1));
                    } else {
                        View view3 = this.emptyButton;
                        Intrinsics.checkNotNull(view3);
                        view3.setVisibility(View.VISIBLE);
                    }
                } else {
                    View view4 = this.emptyButton;
                    Intrinsics.checkNotNull(view4);
                    view4.setVisibility(View.VISIBLE);
                }
            } else {
                View view5 = this.emptyButton;
                Intrinsics.checkNotNull(view5);
                view5.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(ArrayList modelClasses, int position) {
        Intrinsics.checkNotNullParameter(modelClasses, "modelClasses");
        // The viewer intent is built now but is started only by IntentLaunchTask after the paths
        // are collected. pathList starts empty and ShowImagesTask fills it.
        Intent intent = new Intent(getActivity(), ShowAllImages.class);
        ArrayList pathList = new ArrayList();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        View view = this.progressBar;
        Intrinsics.checkNotNull(view);
        // The progress bar stays visible until IntentLaunchTask hides it on the main thread.
        view.setVisibility(View.VISIBLE);
        executorService.execute(new ShowImagesTask(modelClasses, pathList, handler, executorService, this, intent, position));
    }

    /**
     * Replaces the current adapter on each call. recyclerView must already have been set by onCreateView.
     */
    public void setupAdapter(ArrayList arrayList) {
        Context context = requireContext();
        Intrinsics.checkNotNull(arrayList);
        // Each call wires a new mode 0 ModelListener, so clicks on the rebuilt grid still reach
        // onItemClick.
        ModelListener listener = new ModelListener(this, 0);
        this.adapter = new DownloadListAdapter(context, arrayList, listener);
        RecyclerView recyclerView = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView2 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        // Two columns scrolling vertically; tiles of different heights are laid out in a staggered
        // grid.
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView recyclerView3 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView3);
        recyclerView3.setAdapter(this.adapter);
    }
}
