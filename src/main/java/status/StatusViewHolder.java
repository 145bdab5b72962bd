/*
 * Finds the cell's preview image, play icon and overlay by id once, when the holder is created.
 * Each later bind of a status item reuses these references instead of searching the layout again.
 */
package status;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.videodownloader.R;

/**
 * Grid cell of the status lists (layout status_item).
 */
public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final ImageView videoIcon;
    public final View videoOverlay;

    public StatusViewHolder(View itemView) {
        super(itemView);
        this.image = (ImageView) itemView.findViewById(R.id.image);
        this.videoIcon = (ImageView) itemView.findViewById(R.id.play);
        this.videoOverlay = itemView.findViewById(R.id.overlay);
    }
}
