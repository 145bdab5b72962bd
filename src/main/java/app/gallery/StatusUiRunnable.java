/*
 * Applies the outcome of a status scan to a StatusFragment's views. When the statuses list holds
 * anything, the empty message and the progress bar are hidden and the list is bound through
 * showStatuses; otherwise the empty message is shown. The kind value only changes how the empty
 * case treats the refresh spinner, and since views are changed, run() must execute on the main
 * thread.
 */
package app.gallery;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one fragment and one kind, and reads the fragment's statuses at the moment run() executes,
 * not when the object is built.
 */
public final class StatusUiRunnable implements Runnable {
    // Selects which post-scan UI update runs
    public final int kind;
    /**
     * Must be non-null: each branch's checkNotNullParameter throws NullPointerException otherwise.
     */
    public final StatusFragment fragment;

    /**
     * A null statuses list throws NullPointerException through checkNotNull before any view
     * changes.
     */
    @Override
    public final void run() {
        StatusFragment statusFragment = fragment;
        switch (kind) {
            // Kinds 0 and 1 take identical steps. In the empty case they leave the refresh spinner
            // and the progress bar as they are.
            case 0:
                Intrinsics.checkNotNullParameter(statusFragment, "this$0");
                ArrayList arrayList = statusFragment.statuses;
                Intrinsics.checkNotNull(arrayList);
                if (arrayList.size() > 0) {
                    View view = statusFragment.emptyText;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(8);
                    View view2 = statusFragment.progressBar;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(8);
                    statusFragment.showStatuses(statusFragment.statuses);
                    return;
                } else {
                    View view3 = statusFragment.emptyText;
                    Intrinsics.checkNotNull(view3);
                    view3.setVisibility(0);
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(statusFragment, "this$0");
                ArrayList arrayList2 = statusFragment.statuses;
                Intrinsics.checkNotNull(arrayList2);
                if (arrayList2.size() > 0) {
                    View view4 = statusFragment.emptyText;
                    Intrinsics.checkNotNull(view4);
                    view4.setVisibility(8);
                    View view5 = statusFragment.progressBar;
                    Intrinsics.checkNotNull(view5);
                    view5.setVisibility(8);
                    statusFragment.showStatuses(statusFragment.statuses);
                    return;
                } else {
                    View view6 = statusFragment.emptyText;
                    Intrinsics.checkNotNull(view6);
                    view6.setVisibility(0);
                    return;
                }
            // Kind 2 in the empty case stops the spinner first and then shows the empty message.
            case 2:
                Intrinsics.checkNotNullParameter(statusFragment, "this$0");
                ArrayList arrayList3 = statusFragment.statuses;
                Intrinsics.checkNotNull(arrayList3);
                if (arrayList3.size() > 0) {
                    View view7 = statusFragment.emptyText;
                    Intrinsics.checkNotNull(view7);
                    view7.setVisibility(8);
                    View view8 = statusFragment.progressBar;
                    Intrinsics.checkNotNull(view8);
                    view8.setVisibility(8);
                    statusFragment.showStatuses(statusFragment.statuses);
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout = statusFragment.swipeRefresh;
                // swipeRefresh is filled from findViewById in onCreateView, which returns null when the
                // layout lacks that id, so it is tested rather than assumed.
                if (swipeRefreshLayout != null) {
                    Intrinsics.checkNotNull(swipeRefreshLayout);
                    if (swipeRefreshLayout.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout2 = statusFragment.swipeRefresh;
                        Intrinsics.checkNotNull(swipeRefreshLayout2);
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                }
                View view9 = statusFragment.emptyText;
                Intrinsics.checkNotNull(view9);
                view9.setVisibility(0);
                return;
            // Any other kind, such as 3 or 4, gets the same non-empty handling as the cases above.
            default:
                Intrinsics.checkNotNullParameter(statusFragment, "this$0");
                ArrayList arrayList4 = statusFragment.statuses;
                Intrinsics.checkNotNull(arrayList4);
                if (arrayList4.size() > 0) {
                    View view10 = statusFragment.emptyText;
                    Intrinsics.checkNotNull(view10);
                    view10.setVisibility(8);
                    View view11 = statusFragment.progressBar;
                    Intrinsics.checkNotNull(view11);
                    view11.setVisibility(8);
                    statusFragment.showStatuses(statusFragment.statuses);
                    return;
                }
                // Shows the message before checking the spinner, the reverse of the order kind 2
                // uses.
                View view12 = statusFragment.emptyText;
                Intrinsics.checkNotNull(view12);
                view12.setVisibility(0);
                SwipeRefreshLayout swipeRefreshLayout3 = statusFragment.swipeRefresh;
                if (swipeRefreshLayout3 != null) {
                    Intrinsics.checkNotNull(swipeRefreshLayout3);
                    if (swipeRefreshLayout3.isRefreshing()) {
                        SwipeRefreshLayout swipeRefreshLayout4 = statusFragment.swipeRefresh;
                        Intrinsics.checkNotNull(swipeRefreshLayout4);
                        swipeRefreshLayout4.setRefreshing(false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * kind is stored as given; any value outside 0 to 2 takes the default branch.
     */
    public StatusUiRunnable(StatusFragment statusFragment, int kind) {
        this.kind = kind;
        this.fragment = statusFragment;
    }
}
