/*
 * Binds a list of video records to RecyclerView rows. Each row is inflated from item_dm_video and
 * shows the record's title and its 360 thumbnail, loaded by Glide. Taps go to one shared listener
 * with the row's current adapter position. The constructor keeps the caller's list itself, so
 * later changes to it show only after the caller notifies the adapter.
 */
package com.zaldefen.videodownloader.dailymotion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.dailymotion.Interfaces.onItemClickListner;
import com.zaldefen.videodownloader.dailymotion.model.App_users_class;

import java.util.ArrayList;

/**
 * Rows of Dailymotion videos: thumbnail and title; a tap goes to the listener, if one is set.
 */
public final class videoAdapter extends RecyclerView.Adapter<videoAdapter.VideoHolder> {
    private final Context context;
    private final ArrayList<App_users_class> videos;
    /**
     * Not final and may be replaced at any time. Each row reads it when tapped, so a listener set
     * after binding still gets taps, and while it is null a tap does nothing.
     */
    private onItemClickListner listener;

    public videoAdapter(Context context, ArrayList<App_users_class> videos) {
        this.context = context;
        this.videos = videos;
    }

    public final void setOnItemClickListener(onItemClickListner listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets proper layout params; false leaves attaching
        // to RecyclerView, which adds rows itself.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_dm_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        App_users_class video = videos.get(position);
        holder.title.setText(video.getTitle());
        // The placeholder drawable is shown while the thumbnail loads.
        Glide.with(context).load(video.getThumbnail_360_url()).placeholder(R.drawable.dm_thumb_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, so a row
                // that has moved reports its current index. It can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                listener.onClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static final class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        VideoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dm_item_image);
            title = itemView.findViewById(R.id.dm_item_title);
        }
    }
}
