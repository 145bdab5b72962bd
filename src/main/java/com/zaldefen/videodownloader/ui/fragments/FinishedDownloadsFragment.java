/*
 * Fragment that lists finished downloads in a RecyclerView backed by downloadList. onViewCreated
 * sets the context, activity, adapter, delete-request launcher and DbViewModel, and onResume
 * clears the list and launches the load job. getMediaUri maps a file path to a MediaStore video
 * content URI. onDeleteRequestResult handles the launcher's answer using pendingFilePath and
 * position, which must already point at the file and list entry being deleted. mContext must be
 * set before getMContext or any delete path runs.
 */
package com.zaldefen.videodownloader.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import adapter.DownloadListAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.ListScreenBinding;

import kotlin.jvm.internal.Intrinsics;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.helper.database.DbViewModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import listeners.FinishedDownloadListener;

import models.FinishedDownloadItem;

import utils.LinkValidator;

public final class FinishedDownloadsFragment extends Fragment {
    /**
     * Log tag used by getMediaUri.
     */
    public final String tag;
    /**
     * Entries are cast to FinishedDownloadItem wherever they are read, so only that type may be added.
     */
    public final ArrayList downloadList;
    /**
     * File path that onDeleteRequestResult rescans after a confirmed request; it starts empty.
     */
    public String pendingFilePath;
    /**
     * Null until onViewCreated registers it.
     */
    public ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher;

    public AppCompatActivity mActivity;
    public final FinishedDownloadListener itemListener;
    public Context mContext;
    public DownloadListAdapter rvAdapter;
    /**
     * Index into downloadList of the entry that a pending delete request refers to;
     * onDeleteRequestResult reads and removes it.
     */
    public int position;
    public DbViewModel dbViewModel;


    /**
     * Throws if called before onCreateView assigns binding, for example from an early lifecycle
     * callback.
     */
    public ListScreenBinding getBinding() {
        ListScreenBinding binding = this.binding;
        if (binding != null) {
            return binding;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

    }

    public ListScreenBinding binding;


    /**
     * The list is created once per fragment instance and handed to the adapter in onViewCreated,
     * so the adapter and the delete paths share the same list object.
     */
    public FinishedDownloadsFragment() {
        tag = "FinishedDownloadsFragment";
        downloadList = new ArrayList();
        pendingFilePath = "";
        itemListener = new FinishedDownloadListener(this);
    }

    /**
     * Throws if called before onViewCreated assigns mContext.
     */
    public final Context getMContext() {
        Context context = mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        return context;
    }

    /**
     * Returns a content URI for the video whose DATA column equals path, or null when no row
     * matches, the cursor is null or the query throws. For example, a match with _ID 42 gives the
     * collection URI with /42 appended. Images.Media.DATA is used as the column name; it comes
     * from the same MediaColumns constant as the video table's DATA column.
     */
    public final Uri getMediaUri(String path) {
        Uri videoUri;
        Intrinsics.checkNotNullParameter(path, "path");
        try {
            // From API 29 on, the collection is taken by volume name; older releases use the fixed
            // external constant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                videoUri = MediaStore.Video.Media.getContentUri("external");
            } else {
                videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            Cursor cursor = getMContext().getContentResolver().query(videoUri, null, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            // Only the first matching row is used when several share the path.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Log.e(tag, "Queried file ID: " + id);
                cursor.close();
                return ContentUris.withAppendedId(videoUri, id);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(tag, "Exception while querying ID:" + e.getLocalizedMessage());
        }
        return null;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated without a parent, so the container argument plays no part in the layout.
        View view = getLayoutInflater().inflate(R.layout.fragment_complete_download, null, false);
        // Each required child view is looked up in turn; the first missing one is reported by resource name.
        int missingId = R.id.data_loading_layout;
        LinearLayout dataLoadingLayout = (LinearLayout) view.findViewById(R.id.data_loading_layout);
        if (dataLoadingLayout != null) {
            missingId = R.id.layout_no_download;
            LinearLayout noDownloadLayout = (LinearLayout) view.findViewById(R.id.layout_no_download);
            if (noDownloadLayout != null) {
                missingId = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                if (recyclerView != null) {
                    binding = new ListScreenBinding((ConstraintLayout) view, dataLoadingLayout, noDownloadLayout, recyclerView, 8);
                    ConstraintLayout root = getBinding().getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        // Reached when any of the three views is absent; the thrown message names its resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied on every resume before the load job starts, so entries from an
        // earlier visit are not kept.
        downloadList.clear();
        FragmentJobs.launchLoadData(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Must be set before the getMContext calls below, which would otherwise throw.
        mContext = requireContext();
        mActivity = (AppCompatActivity) requireActivity();
        // The adapter receives the same downloadList object that the delete paths remove entries
        // from.
        rvAdapter = new DownloadListAdapter(getMContext(), downloadList, itemListener);
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        DownloadListAdapter adapter = rvAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);

        // Registers the delete-request result launcher; registering after creation is rejected.
        deleteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> onDeleteRequestResult(this, result));

        Activity activity = mActivity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "mActivity.application");

        // One factory is created from the application and kept by getInstance; later calls reuse it.
        dbViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(DbViewModel.class);
        getBinding().dataLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only RESULT_OK counts as a confirmed deletion. Any other code, such as a user cancel, only
     * shows the cancelled toast and leaves the list and database untouched. On success, the
     * entry's id is read before the removal so it can be passed to the delete job.
     */
    public static void onDeleteRequestResult(FinishedDownloadsFragment fragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            LinkValidator.scanMediaFile(fragment.getMContext(), fragment.pendingFilePath);

            // Uses the stored position, so it throws if position is outside the list bounds when
            // the result arrives.
            int downloadId = ((FinishedDownloadItem) fragment.downloadList.get(fragment.position)).downloadId;
            fragment.downloadList.remove(fragment.position);

            Toast.makeText(fragment.getMContext(), fragment.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            FragmentJobs.launchDeleteFromRequestLauncher(fragment, downloadId);

        } else {
            Toast.makeText(fragment.getMContext(), fragment.getString(R.string.delete_request_cancelled_by_user), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

}
