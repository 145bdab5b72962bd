/*
 * Runs on the main thread after a scan and chooses between the list and the empty state by the
 * size of the fragment's statuses. Every kind handles a non-empty list the same way: the no-status
 * button and progress bar are set to GONE (8) and showStatuses builds the grid. With no entries,
 * the no-status button is set to VISIBLE (0). Kind 0 also sets its text, while kind 2 and any
 * other value first stop a running refresh spinner.
 */
package app.gallery;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import model.MediaItem;

import java.util.ArrayList;

// Shows the collected statuses or the empty state on the main thread.
public final class StatusViewUpdater implements Runnable {
    /**
     * TreeStatusScanner posts 0 for its kind 0 and 2 for any other kind.
     */
    public final int kind;
    public final WaStatusFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ArrayList<MediaItem> arrayList = this.fragment.statuses;
                // Example: three collected items take this branch; an empty list falls through to
                // the no-status button.
                if (arrayList.size() > 0) {
                    View view = this.fragment.noStatusButton;
                    view.setVisibility(8);
                    View view2 = this.fragment.progressBar;
                    view2.setVisibility(8);
                    this.fragment.showStatuses(this.fragment.statuses);
                    return;
                }
                // On an empty result the progress bar keeps its current visibility; only the
                // button changes.
                View view3 = this.fragment.noStatusButton;
                view3.setVisibility(0);
                Button button = this.fragment.noStatusButton;
                // The text set here stays on the button for later empty results of other kinds,
                // which leave the text untouched.
                button.setText("No Status Found");
                return;
            }
            case 1: {
                ArrayList<MediaItem> arrayList = this.fragment.statuses;
                if (arrayList.size() > 0) {
                    View view = this.fragment.noStatusButton;
                    view.setVisibility(8);
                    View view2 = this.fragment.progressBar;
                    view2.setVisibility(8);
                    this.fragment.showStatuses(this.fragment.statuses);
                    return;
                }
                // Unlike kind 0, the button keeps whatever text it had, and the refresh spinner is
                // left as is.
                View view3 = this.fragment.noStatusButton;
                view3.setVisibility(0);
                return;
            }
            case 2: {
                ArrayList<MediaItem> arrayList = this.fragment.statuses;
                if (arrayList.size() > 0) {
                    View view = this.fragment.noStatusButton;
                    view.setVisibility(8);
                    View view2 = this.fragment.progressBar;
                    view2.setVisibility(8);
                    this.fragment.showStatuses(this.fragment.statuses);
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefresh;
                // The layout may be null. setRefreshing(false) runs only when it is present and refreshing
                // is set.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                View view3 = this.fragment.noStatusButton;
                view3.setVisibility(0);
                return;
            }
            // Any kind other than 0, 1 and 2 behaves exactly like kind 2.
            default: {
                ArrayList<MediaItem> arrayList = this.fragment.statuses;
                if (arrayList.size() > 0) {
                    View view = this.fragment.noStatusButton;
                    view.setVisibility(8);
                    View view2 = this.fragment.progressBar;
                    view2.setVisibility(8);
                    this.fragment.showStatuses(this.fragment.statuses);
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefresh;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                View view3 = this.fragment.noStatusButton;
                view3.setVisibility(0);
                return;
            }
        }
    }

    public StatusViewUpdater(WaStatusFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
