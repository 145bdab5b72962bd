/*
 * Opens the download screen for the video tapped in the main screen's list. It sets the global
 * count to 1, then builds an intent whose extras hold the id, getThumbnail_360_url value and title
 * of the userVideos element at the clicked position.
 */
package app.download;

import android.content.Intent;
import android.view.View;


import com.zaldefen.videodownloader.dailymotion.Interfaces.onItemClickListner;
import com.zaldefen.videodownloader.dailymotion.activities.Acivity_Videos_Download;
import com.zaldefen.videodownloader.dailymotion.activities.Main_Design_Acivity;
import com.zaldefen.videodownloader.dailymotion.model.App_users_class;
import com.zaldefen.videodownloader.dailymotion.model.Global;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class VideoItemClickListener implements onItemClickListner {
    public final Main_Design_Acivity activity;

    @Override
    public void onClick(View view, int pos) {
        // The count is set before the try, so it changes even when no screen opens.
        Global.INSTANCE.setCount(1);
        Main_Design_Acivity mainActivity = activity;
        // A null list or an out-of-range position throws inside the try and is only printed, so no
        // activity starts.
        try {
            Intent intent = new Intent(activity.getApplicationContext(), Acivity_Videos_Download.class);
            ArrayList videos = mainActivity.userVideos;
            Intrinsics.checkNotNull(videos);
            intent.putExtra("app_video_id", ((App_users_class) videos.get(pos)).getId());
            // The list field is read again and null-checked before each extra, and all three reads
            // use the same pos.
            videos = mainActivity.userVideos;
            Intrinsics.checkNotNull(videos);
            intent.putExtra("app_video_image", ((App_users_class) videos.get(pos)).getThumbnail_360_url());
            videos  = mainActivity.userVideos;
            Intrinsics.checkNotNull(videos);
            intent.putExtra("app_video_title", ((App_users_class) videos.get(pos)).getTitle());
            mainActivity.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public VideoItemClickListener(Main_Design_Acivity activity) {
        super();
        this.activity = activity;
    }
}
