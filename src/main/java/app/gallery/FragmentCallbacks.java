/*
 * Adapts WaStatusFragment to the swipe-to-refresh and item-click interfaces by forwarding each
 * event to the fragment.
 */
package app.gallery;

import kotlin.jvm.internal.Intrinsics;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listeners.ItemClickListener;

import java.util.ArrayList;

// Callbacks for WaStatusFragment
public final class FragmentCallbacks implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    public final WaStatusFragment owner;

    @Override
    public void onRefresh() {
        WaStatusFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A refresh replaces statuses with a new empty list before scanStatuses. The scan tasks
        // that append to fragment.statuses therefore start from nothing rather than adding to the
        // previous results.
        fragment.permissionGranted = true;
        fragment.statuses = new ArrayList<>();
        fragment.scanStatuses();
    }

    @Override
    public void onItemClick(ArrayList modelClasses, int position) {
        WaStatusFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(modelClasses, "modelClasses");
        fragment.onItemClick(modelClasses, position);
    }

    public FragmentCallbacks(WaStatusFragment owner) {
        this.owner = owner;
    }

}
