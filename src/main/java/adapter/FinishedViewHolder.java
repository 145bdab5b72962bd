/*
 * Holds the views of one finished-download row and, once per holder, wires the whole row to
 * playback (action 0) and the menu button to the options menu (action 1); the listeners look up
 * the row's position only when clicked.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import bindings.FinishedDownloadItemBinding;

public final class FinishedViewHolder extends RecyclerView.ViewHolder {

    public final FinishedDownloadItemBinding binding;

    public FinishedViewHolder(DownloadListAdapter adapter, FinishedDownloadItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        binding.layoutRow.setOnClickListener(new VideoItemClickListener(adapter, this, 0));
        binding.btnMenu.setOnClickListener(new VideoItemClickListener(adapter, this, 1));
    }
}
