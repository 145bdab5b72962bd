package adapter;

import android.widget.ImageView;

import androidx.appcompat.widget.c4_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FinishedViewHolder extends RecyclerView.ViewHolder {

    public final c4_2 binding;

    /**
     * The whole row plays the video through action 0. The menu button opens the options menu
     * through action 1.
     */
    public FinishedViewHolder(DownloadListAdapter adapter, c4_2 binding) {
        super(binding.j());
        this.binding = binding;
        ((ConstraintLayout) binding.e).setOnClickListener(new VideoItemClickListener(adapter, this, 0));
        ((ImageView) binding.c).setOnClickListener(new VideoItemClickListener(adapter, this, 1));
    }
}
