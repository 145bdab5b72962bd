/*
 * Holds one pending-download row's views and attaches, once per holder, the pause/resume button to
 * action 0 and the cancel button to action 1 of PendingItemClickListener.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import bindings.PendingDownloadItemBinding;

public final class PendingViewHolder extends RecyclerView.ViewHolder {

    public final PendingDownloadItemBinding binding;

    public PendingViewHolder(DownloadListAdapter adapter, PendingDownloadItemBinding binding) {
        super(binding.root);
        this.binding = binding;
        binding.pauseResumeButton.setOnClickListener(new PendingItemClickListener(adapter, this, 0));
        binding.cancelButton.setOnClickListener(new PendingItemClickListener(adapter, this, 1));
    }
}
