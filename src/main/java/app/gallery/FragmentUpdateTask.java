/*
 * Runs on the main thread after a background scan has filled SaveWaImagesFragment.items. It hides
 * the progress bar or refreshes the empty-state button, and binds the list to the grid through
 * setupAdapter. FileScanTask posts modes 0 and 1; MediaScanTask mode 0 posts mode 2, which falls
 * to the default branch.
 */
package app.gallery;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.DownloadListAdapter;

import kotlin.jvm.internal.Intrinsics;

import util.AppState;

import java.util.ArrayList;

/**
 * Updates the SaveWaImagesFragment views on the main thread after a scan.
 */
public final class FragmentUpdateTask implements Runnable {
    /**
     * Modes 0 and 1 differ only in how a null progressBar is handled: 0 throws, 1 skips it. Every
     * other value runs the rescan branch.
     */
    public final int mode;
    public final SaveWaImagesFragment owner;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // After the scan started from the permission result
                final SaveWaImagesFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View view = fragment.progressBar;
                Intrinsics.checkNotNull(view);
                view.setVisibility(View.GONE);
                // setupAdapter reads recyclerView and calls requireContext, so onCreateView must
                // have run and the fragment must still be attached.
                fragment.setupAdapter(fragment.items);
                break;
            }
            case 1: {
                // After the scan started when the view is created
                final SaveWaImagesFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View view = fragment.progressBar;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                fragment.setupAdapter(fragment.items);
                break;
            }
            default: {
                // After the folder was rescanned
                final SaveWaImagesFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.requireContext();
                ArrayList items = fragment.items;
                Intrinsics.checkNotNull(items);
                // setupAdapter on the next line replaces this adapter with its own, built with a
                // mode 0 ModelListener. The notifyDataSetChanged below therefore goes to that
                // newer adapter.
                ModelListener listener = new ModelListener(fragment, 1);
                fragment.adapter = new DownloadListAdapter(context,  items,  listener);
                fragment.setupAdapter(fragment.items);
                RecyclerView.Adapter adapter = fragment.adapter;
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
                // Resetting to -1 stops onResume from starting another rescan on the next resume.
                AppState.reloadRequest = -1;
                ArrayList shownItems = fragment.items;
                Intrinsics.checkNotNull(shownItems);
                // The empty-state button follows the result size: for example, 3 items hide it and
                // 0 items show it. The other two branches leave it as the caller set it.
                if (shownItems.size() > 0) {
                    View view = fragment.emptyButton;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(View.GONE);
                } else {
                    View view = fragment.emptyButton;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public FragmentUpdateTask(SaveWaImagesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
