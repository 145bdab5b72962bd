/*
 * Forwards pull-to-refresh and item-click callbacks to one StatusFragment. A refresh gives the
 * fragment an empty statuses list before loadStatusFiles runs, and a click passes the list and
 * position through unchanged.
 */
package app.gallery;

import listeners.ItemClickListener;

import java.util.ArrayList;

public final class StatusListenerAdapter implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    public final StatusFragment fragment;

    // Pull-to-refresh: reloads the statuses without the progress bar.
    @Override
    public final void onRefresh() {
        StatusFragment statusFragment = this.fragment;
        statusFragment.showProgress = true;
        // Scanners append to this list, so replacing it keeps the old entries out of the reload.
        statusFragment.statuses = new ArrayList<>();
        statusFragment.loadStatusFiles();
    }

    @Override
    public final void onItemClick(ArrayList modelClasses, int position) {
        StatusFragment statusFragment = this.fragment;
        statusFragment.onItemClick(modelClasses, position);
    }

    public StatusListenerAdapter(StatusFragment statusFragment) {
        this.fragment = statusFragment;
    }
}
