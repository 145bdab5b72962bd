/*
 * Reacts to a choice in a finished-download row's popup menu by looking up that row's item when
 * the click happens and passing it on. Play goes through a VideoItemClickListener built for the
 * row, and share and delete go to the adapter's listener.
 */
package adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zaldefen.videodownloader.R;

import listeners.FinishedDownloadListener;
import models.FinishedDownloadItem;

/**
 * Handles the options menu of a finished-download row: play, share or delete that row's file.
 */
public final class DownloadMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final DownloadListAdapter owner;
    public final int action;
    public final FinishedViewHolder holder;

    public DownloadMenuClickListener(DownloadListAdapter owner, int action, FinishedViewHolder holder) {
        this.owner = owner;
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The position is read at click time, not when this listener was made, so it follows the
        // row if rows above it were removed.
        int position = holder.getAdapterPosition();
        FinishedDownloadItem model = (FinishedDownloadItem) owner.items.get(position);
        FinishedDownloadListener listener = (FinishedDownloadListener) owner.listener;
        int id = menuItem.getItemId();
        if (id == R.id.action_play) {
            // Play reuses the row's own click handling by calling onClick on the row view.
            new VideoItemClickListener(owner, holder, 0).onClick(holder.itemView);
        } else if (id == R.id.action_share) {
            listener.shareItem(model);
        } else if (id == R.id.action_delete) {
            listener.deleteItem(model, position);
        }
        // Returning true marks every click as handled, including ids that match none of the
        // branches.
        return true;
    }
}
