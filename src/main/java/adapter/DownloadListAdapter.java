/*
 * Drives one RecyclerView list in one of three modes: finished downloads, pending downloads, or
 * saved status media, chosen once by which constructor is called. The fixed type field, not the
 * viewType argument, selects both the layout built in onCreateViewHolder and the binding done in
 * onBindViewHolder, so an instance only ever creates and binds one holder class. Row clicks are
 * wired inside FinishedViewHolder and PendingViewHolder, whose click listeners read this adapter's
 * items and cast its listener field to the matching interface. The items list is the caller's own
 * list, so getItemCount and every bind see its current contents.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.ui.fragments.PendingDownloadListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.storage.dialog.DocumentTreeClickListener;
import bindings.FinishedDownloadItemBinding;
import bindings.PendingDownloadItemBinding;
import listeners.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import listeners.FinishedDownloadListener;
import models.FinishedDownloadItem;
import models.PendingDownloadItem;
import model.MediaItem;
import status.StatusViewHolder;

public final class DownloadListAdapter extends RecyclerView.Adapter {
    // 0: finished downloads, 1: pending downloads, otherwise saved statuses
    public final int type;
    /**
     * Used for Glide requests, drawable lookup and popup menus; no constructor checks it for null.
     */
    public final Context context;
    /**
     * Holds FinishedDownloadItem, PendingDownloadItem or MediaItem elements according to type;
     * binding and click handlers cast elements to that class, so an element of another class fails
     * with ClassCastException.
     */
    public final List items;
    /**
     * Typed as Object because its interface depends on type; VideoItemClickListener casts it to
     * FinishedDownloadListener and PendingItemClickListener casts it to PendingDownloadListener.
     */
    public final Object listener;

    /**
     * Finished-downloads mode: a null list or listener throws NullPointerException, and the given
     * list is kept as is rather than copied.
     */
    public DownloadListAdapter(Context context, ArrayList<FinishedDownloadItem> list, FinishedDownloadListener listener) {
        this.type = 0;
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.items = list;
        this.listener = listener;
    }

    /**
     * Pending-downloads mode, with the same null checks as the finished-downloads constructor.
     */
    public DownloadListAdapter(Context context, ArrayList<PendingDownloadItem> list, PendingDownloadListener listener) {
        this.type = 1;
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.items = list;
        this.listener = listener;
    }

    /**
     * Status mode: only the list is null-checked, so the listener may be null here.
     */
    public DownloadListAdapter(Context context, ArrayList<MediaItem> modelClass, ItemClickListener listener) {
        this.type = 2;
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        this.context = context;
        this.items = modelClass;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // The caller's list is counted at each call, so after the caller changes it RecyclerView
        // must be notified for the count and the rows to match.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on type rather than on the holder's class, so the holder must be the one
        // onCreateViewHolder built for the same type or the cast throws ClassCastException.
        switch (this.type) {
            case 0: {
                FinishedViewHolder finishedHolder = (FinishedViewHolder) viewHolder;
                Intrinsics.checkNotNullParameter(finishedHolder, "holder");
                FinishedDownloadItem item = (FinishedDownloadItem) this.items.get(position);
                // The picture is requested from the item's videoLink; Glide cancels any earlier
                // load into the same ImageView, so a recycled row does not keep the previous
                // item's picture.
                RequestBuilder request = Glide.with(this.context).load(item.videoLink);
                FinishedDownloadItemBinding binding = finishedHolder.binding;
                request.into(binding.imageView);
                binding.tvFileName.setText(item.title);
                // extra fills the size text and info fills the duration text.
                binding.tvFileSize.setText(item.extra);
                binding.tvFileDuration.setText(item.info);
                return;
            }
            case 1: {
                PendingViewHolder pendingHolder = (PendingViewHolder) viewHolder;
                Intrinsics.checkNotNullParameter(pendingHolder, "holder");
                PendingDownloadItem item = (PendingDownloadItem) this.items.get(position);
                RequestBuilder request = Glide.with(this.context).load(item.thumbUrl).centerCrop();
                PendingDownloadItemBinding binding = pendingHolder.binding;
                request.into(binding.thumbnail);
                MaterialButton pauseResumeButton = binding.pauseResumeButton;
                int iconRes = item.downloadStatusIcon;
                // The icon resource ID is read from the item on every bind, so changing
                // downloadStatusIcon and rebinding the row switches the pause/resume icon.
                pauseResumeButton.setIcon(ContextCompat.getDrawable(this.context, iconRes));
                binding.labelText.setText(item.fileName);
                binding.infoText.setText(item.fileSize);
                binding.detailText.setText(item.downloadingStatus);
                // ProgressBar clamps the value to its range, so progress below or above it shows
                // as empty or full.
                binding.progressBar.setProgress(item.progress);
                return;
            }
            default: {
                StatusViewHolder statusHolder = (StatusViewHolder) viewHolder;
                Intrinsics.checkNotNullParameter(statusHolder, "holder");
                ArrayList list = (ArrayList) this.items;
                String fileUri = ((MediaItem) list.get(position)).fileUri;
                // Video detection is only a case-sensitive suffix test: a URI ending in a.mp4
                // counts as video, while a.MP4 or a.webm is shown without the overlay.
                boolean isVideo = fileUri.endsWith(".mp4");
                ImageView videoIcon = statusHolder.videoIcon;
                View videoOverlay = statusHolder.videoOverlay;
                // Both branches set visibility because holders are recycled; setting it only for
                // videos would leave an earlier video's overlay on an image row.
                if (isVideo) {
                    videoOverlay.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoOverlay.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                }
                RequestManager requestManager = Glide.with(this.context);
                // The same fileUri string is parsed into a Uri so Glide can load it as a drawable.
                Uri uri = Uri.parse(((MediaItem) list.get(position)).fileUri);
                RequestBuilder request = requestManager.asDrawable().load(uri);
                ImageView image = statusHolder.image;
                request.into(image);
                // A new DocumentTreeClickListener, given this adapter, 0 and the holder, is
                // attached on every bind and replaces the one set for the row's previous item.
                image.setOnClickListener(new DocumentTreeClickListener(this, 0, statusHolder));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row of one adapter gets the layout chosen by type.
        switch (this.type) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // attachToRoot is false because RecyclerView adds the row to the parent itself;
                // the parent is still passed so the row's layout params are resolved against it.
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.finished_download_item, parent, false);
                // missingId is set before each lookup, so it names the view that failed when the
                // exception below is thrown.
                int missingId = R.id.btnMenu;
                ImageView menuButton = (ImageView) rowView.findViewById(R.id.btnMenu);
                if (menuButton != null) {
                    // The row root is cast to ConstraintLayout and passed for two of the binding's
                    // parameters.
                    ConstraintLayout rootLayout = (ConstraintLayout) rowView;
                    missingId = R.id.imageView;
                    ShapeableImageView thumbnailView = (ShapeableImageView) rowView.findViewById(R.id.imageView);
                    if (thumbnailView != null) {
                        missingId = R.id.tvFileDuration;
                        TextView durationView = (TextView) rowView.findViewById(R.id.tvFileDuration);
                        if (durationView != null) {
                            missingId = R.id.tvFileName;
                            TextView fileNameView = (TextView) rowView.findViewById(R.id.tvFileName);
                            if (fileNameView != null) {
                                missingId = R.id.tvFileSize;
                                TextView fileSizeView = (TextView) rowView.findViewById(R.id.tvFileSize);
                                if (fileSizeView != null) {
                                    FinishedDownloadItemBinding finishedDownloadItemBinding = new FinishedDownloadItemBinding(rootLayout, menuButton, rootLayout, thumbnailView, durationView, fileNameView, fileSizeView);
                                    // The holder gets this adapter so its click listeners can
                                    // reach items and listener when clicked.
                                    return new FinishedViewHolder(this, finishedDownloadItemBinding);
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup above returned null. missingId then holds that view's ID.
                throw new NullPointerException("Missing required view with ID: ".concat(rowView.getResources().getResourceName(missingId)));
            }
            case 1: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // Nine child views are looked up in this order and the first null ends the chain;
                // for example, if btnCancelDownload and btnPauseResume exist but guide_v_1 does
                // not, the exception names guide_v_1.
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_download_item, parent, false);
                int missingId = R.id.btnCancelDownload;
                MaterialButton cancelButton = (MaterialButton) rowView.findViewById(R.id.btnCancelDownload);
                if (cancelButton != null) {
                    missingId = R.id.btnPauseResume;
                    MaterialButton pauseResumeButton = (MaterialButton) rowView.findViewById(R.id.btnPauseResume);
                    if (pauseResumeButton != null) {
                        missingId = R.id.guide_v_1;
                        Guideline guideline = (Guideline) rowView.findViewById(R.id.guide_v_1);
                        if (guideline != null) {
                            missingId = R.id.imageView;
                            ShapeableImageView thumbnailView = (ShapeableImageView) rowView.findViewById(R.id.imageView);
                            if (thumbnailView != null) {
                                missingId = R.id.layout_two;
                                ConstraintLayout layoutTwo = (ConstraintLayout) rowView.findViewById(R.id.layout_two);
                                if (layoutTwo != null) {
                                    missingId = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
                                    if (progressBar != null) {
                                        missingId = R.id.tvDownloadStatus;
                                        TextView statusView = (TextView) rowView.findViewById(R.id.tvDownloadStatus);
                                        if (statusView != null) {
                                            missingId = R.id.tvFileName;
                                            TextView fileNameView = (TextView) rowView.findViewById(R.id.tvFileName);
                                            if (fileNameView != null) {
                                                missingId = R.id.tvFileSize;
                                                TextView fileSizeView = (TextView) rowView.findViewById(R.id.tvFileSize);
                                                if (fileSizeView != null) {
                                                    // Unlike the finished layout, the root is cast only
                                                    // after every child has been found.
                                                    ConstraintLayout rootLayout = (ConstraintLayout) rowView;
                                                    PendingDownloadItemBinding pendingDownloadItemBinding = new PendingDownloadItemBinding(rootLayout, cancelButton, pauseResumeButton, guideline, thumbnailView, layoutTwo, progressBar, statusView, fileNameView, fileSizeView);
                                                    return new PendingViewHolder(this, pendingDownloadItemBinding);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Same rule as the finished layout: missingId names the first view that was not found.
                throw new NullPointerException("Missing required view with ID: ".concat(rowView.getResources().getResourceName(missingId)));
            }
            default: {
                Intrinsics.checkNotNullParameter(parent, "viewGroup");
                // StatusViewHolder takes the raw row view, so no missing-view check is made here.
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item, parent, false);
                return new StatusViewHolder(itemLayoutView);
            }
        }
    }
}
