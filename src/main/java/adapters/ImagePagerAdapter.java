/*
 * Binds each URI in urls to one pager page: it loads the URI into the page's image with Glide and
 * sets a tap that starts a single-item activity with the URI under the "img_url" extra. Each
 * holder finds its two views once, and each bind decides for its own URI whether it counts as a
 * video.
 */
package adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;
import com.zaldefen.videodownloader.meldelio.activities.SingleImage;
import com.zaldefen.videodownloader.meldelio.activities.SingleVideo;

import java.util.ArrayList;

/**
 * Pages of the status viewer, one per URI. Tapping a page opens it alone: videos in SingleVideo,
 * images in SingleImage.
 */
public final class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.PageHolder> {
    public final ShowAllImages activity;
    public final ArrayList<String> urls;
    public final boolean isVideo;

    public ImagePagerAdapter(ShowAllImages activity, ArrayList<String> urls, boolean isVideo) {
        this.activity = activity;
        this.urls = urls;
        this.isVideo = isVideo;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_image_item, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        final String url = urls.get(position);
        // A page is a video when the whole adapter is in video mode or, in image mode, when its
        // URI ends in ".mp4". So "a/b.mp4" in image mode still shows the play icon and opens
        // SingleVideo.
        final boolean video = isVideo || url.endsWith(".mp4");
        holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
        // Glide.with(activity) ties the load to the activity's lifecycle, so loads stop when it is
        // destroyed.
        Glide.with(activity).load(Uri.parse(url)).into(holder.image);
        // The listener captures this bind's url and video and is replaced on every rebind, so a
        // recycled page never opens an earlier URI.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, video ? SingleVideo.class : SingleImage.class);
                intent.putExtra("img_url", url);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on every call, so the page count follows that list.
        return urls.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView play;

        public PageHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.play = (ImageView) itemView.findViewById(R.id.play);
        }
    }
}
