/*
 * Handles clicks on a finished-download row: action 0 opens the item in the VideoPlayer activity,
 * and any other action pops up the item's options menu. The item is looked up in the owner
 * adapter's items at click time, and the owner's listener is cast to FinishedDownloadListener to
 * reach its fragment, which provides the context for the launch.
 */
package adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.ui.activities.VideoPlayer;
import com.zaldefen.videodownloader.ui.fragments.FinishedDownloadsFragment;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import listeners.FinishedDownloadListener;
import models.FinishedDownloadItem;
import kotlin.jvm.internal.Intrinsics;

public final class VideoItemClickListener implements View.OnClickListener {

    public final int action;
    public final DownloadListAdapter owner;
    public final FinishedViewHolder holder;

    public VideoItemClickListener(DownloadListAdapter downloadListAdapter, FinishedViewHolder finishedViewHolder, int action) {
        this.action = action;
        this.owner = downloadListAdapter;
        this.holder = finishedViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Plays the clicked video
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.holder, "this$1");
                FinishedDownloadListener listener = (FinishedDownloadListener) this.owner.listener;
                // The value from holder.getAdapterPosition() is used directly as an index into owner.items.
                FinishedDownloadItem item = (FinishedDownloadItem) this.owner.items.get(this.holder.getAdapterPosition());
                // getClass() is called only to throw NullPointerException early when the listener
                // is null; the fragment.getClass() call below does the same for the fragment.
                listener.getClass();
                Intrinsics.checkNotNullParameter(item, "model");
                FinishedDownloadsFragment fragment = listener.fragment;
                fragment.getClass();
                String videoLink = item.videoLink;
                // Any exception, such as requireContext throwing when the fragment is not
                // attached, is caught and only logged, so the click then does nothing visible and
                // the later steps in the block are skipped.
                try {
                    Intent intent = new Intent(fragment.requireContext(), VideoPlayer.class);
                    // The player receives the link and title through the extras video_link and
                    // video_title.
                    intent.putExtra("video_link", videoLink);
                    intent.putExtra("video_title", item.title);
                    fragment.requireContext().startActivity(intent);
                    fragment.getMediaUri(videoLink);
                } catch (Exception e) {
                    Log.d("AdsInformation", String.valueOf(e.getMessage()));
                }
                return;
            }
            default: {
                // Shows the options menu of the clicked item
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(this.holder, "this$1");
                // The popup uses the adapter's context and is anchored at the clicked menu button.
                PopupMenu popupMenu = new PopupMenu(this.owner.context, view);
                popupMenu.getMenuInflater().inflate(R.menu.finished_download_items, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new DownloadMenuClickListener(this.owner, 0, this.holder));
                // The cast is needed because MenuPopupHelper takes a MenuBuilder; the PopupMenu
                // itself is never shown and only inflates the menu and holds the item listener set
                // above.
                MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
                Intrinsics.checkNotNull(menu);
                MenuPopupHelper helper = new MenuPopupHelper(this.owner.context, menu, view);
                // Icons are forced on, so the menu shows them.
                helper.setForceShowIcon(true);
                helper.show();
                return;
            }
        }
    }
}
