/*
 * View holder for one pending-download row: two buttons, a thumbnail, a progress bar and three
 * texts. inflate builds the row from its layout and bind finds each child once, so callers
 * updating progress touch fields rather than searching the view tree.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.zaldefen.videodownloader.R;

/** View binding of pending_download_item. */
public final class PendingDownloadItemBinding {
    public final ConstraintLayout root;
    public final MaterialButton cancelButton;
    public final MaterialButton pauseResumeButton;
    /**
     * Layout guide only; it is held here but shows nothing itself.
     */
    public final Guideline guideline;
    public final ShapeableImageView thumbnail;
    public final ConstraintLayout layoutTwo;
    public final ProgressBar progressBar;
    public final TextView detailText;
    public final TextView labelText;
    public final TextView infoText;

    public PendingDownloadItemBinding(ConstraintLayout root, MaterialButton cancelButton, MaterialButton pauseResumeButton, Guideline guideline, ShapeableImageView thumbnail, ConstraintLayout layoutTwo, ProgressBar progressBar, TextView detailText, TextView labelText, TextView infoText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.pauseResumeButton = pauseResumeButton;
        this.guideline = guideline;
        this.thumbnail = thumbnail;
        this.layoutTwo = layoutTwo;
        this.progressBar = progressBar;
        this.detailText = detailText;
        this.labelText = labelText;
        this.infoText = infoText;
    }

    /**
     * Passing parent lets the row's layout params resolve against it without attaching the row.
     */
    public static PendingDownloadItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.pending_download_item, parent, attachToParent));
    }

    public static PendingDownloadItemBinding bind(View view) {
        // Field names differ from ids: cancelButton is btnCancelDownload, pauseResumeButton is
        // btnPauseResume, thumbnail is imageView, detailText is tvDownloadStatus, labelText is
        // tvFileName, infoText is tvFileSize. The arguments are matched by position, and several
        // share a type (three TextViews, two buttons, two ConstraintLayouts). A swap would
        // therefore compile and show text in the wrong view.
        return new PendingDownloadItemBinding((ConstraintLayout) view, view.findViewById(R.id.btnCancelDownload), view.findViewById(R.id.btnPauseResume), view.findViewById(R.id.guide_v_1), view.findViewById(R.id.imageView), view.findViewById(R.id.layout_two), view.findViewById(R.id.progressBar), view.findViewById(R.id.tvDownloadStatus), view.findViewById(R.id.tvFileName), view.findViewById(R.id.tvFileSize));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
