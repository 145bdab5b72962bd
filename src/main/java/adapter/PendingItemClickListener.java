/*
 * Handles both buttons of a pending-download row: action 0 sends the row's item and position to
 * onPauseResumeClick, and any other action sends the item to cancelDownload. The owner adapter
 * supplies the items and the listener, cast to PendingDownloadListener, and the holder supplies
 * the row's position at click time.
 */
package adapter;

import android.view.View;

import com.zaldefen.videodownloader.ui.fragments.PendingDownloadListener;

import kotlin.jvm.internal.Intrinsics;
import models.PendingDownloadItem;

public final class PendingItemClickListener implements View.OnClickListener {

    /**
     * 0 means pause/resume; every other value means cancel.
     */
    public final int action;
    public final DownloadListAdapter owner;
    public final PendingViewHolder holder;

    public PendingItemClickListener(DownloadListAdapter downloadListAdapter, PendingViewHolder pendingViewHolder, int action) {
        this.action = action;
        this.owner = downloadListAdapter;
        this.holder = pendingViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.holder, "this$1");
                PendingDownloadListener listener = (PendingDownloadListener) this.owner.listener;
                // Position is read at click time, not bind time, so after rows are inserted or
                // removed a click still maps to the row's present item.
                int position = this.holder.getAdapterPosition();
                // Both the item and the index passed with it come from holder.getAdapterPosition(), so they must
                // agree.
                listener.onPauseResumeClick((PendingDownloadItem) this.owner.items.get(position), this.holder.getAdapterPosition());
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.holder, "this$1");
                PendingDownloadListener listener = (PendingDownloadListener) this.owner.listener;
                int position = this.holder.getAdapterPosition();
                // Cancel is handed only the item, looked up by the value from holder.getAdapterPosition().
                PendingDownloadItem item = (PendingDownloadItem) this.owner.items.get(position);
                listener.cancelDownload(item);
                return;
            }
        }
    }
}
