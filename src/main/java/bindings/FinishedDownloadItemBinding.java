/*
 * Typed holder for the views of one finished-download row. inflate builds the row from its layout
 * and hands it to bind, which finds each child once. Callers can then read fields instead of
 * searching the tree on every use.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.zaldefen.videodownloader.R;

/** View binding of finished_download_item. */
public final class FinishedDownloadItemBinding {
    public final ConstraintLayout root;
    public final ImageView btnMenu;
    public final ConstraintLayout layoutRow;
    public final ShapeableImageView imageView;
    public final TextView tvFileDuration;
    public final TextView tvFileName;
    public final TextView tvFileSize;

    /**
     * Takes views that were already found and does no lookup itself.
     */
    public FinishedDownloadItemBinding(ConstraintLayout root, ImageView btnMenu, ConstraintLayout layoutRow, ShapeableImageView imageView, TextView tvFileDuration, TextView tvFileName, TextView tvFileSize) {
        this.root = root;
        this.btnMenu = btnMenu;
        this.layoutRow = layoutRow;
        this.imageView = imageView;
        this.tvFileDuration = tvFileDuration;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
    }

    public static FinishedDownloadItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the row's layout params resolve against it; attachToParent is
        // usually false for list rows, which the list attaches itself.
        return bind(inflater.inflate(R.layout.finished_download_item, parent, attachToParent));
    }

    public static FinishedDownloadItemBinding bind(View view) {
        // root and layoutRow are the same view, the inflated root cast twice. An id missing from
        // the layout leaves its field null, and nothing here checks for that.
        return new FinishedDownloadItemBinding((ConstraintLayout) view, view.findViewById(R.id.btnMenu), (ConstraintLayout) view, view.findViewById(R.id.imageView), view.findViewById(R.id.tvFileDuration), view.findViewById(R.id.tvFileName), view.findViewById(R.id.tvFileSize));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
