package adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import bindings.PendingDownloadItemBinding;

public final class PendingViewHolder extends RecyclerView.ViewHolder {

    public final PendingDownloadItemBinding binding;

    /**
     * Pause/resume gets action 0 and cancel gets action 1. These must match the switch in
     * PendingItemClickListener.
     */
    public PendingViewHolder(DownloadListAdapter adapter, PendingDownloadItemBinding binding) {
        // The binding's root layout becomes this holder's itemView.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
        ((MaterialButton) binding.pauseResumeButton).setOnClickListener(new PendingItemClickListener(adapter, this, 0));
        ((MaterialButton) binding.cancelButton).setOnClickListener(new PendingItemClickListener(adapter, this, 1));
    }
}
