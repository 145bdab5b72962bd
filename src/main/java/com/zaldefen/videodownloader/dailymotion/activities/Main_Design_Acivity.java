/*
 * Lists Dailymotion videos. onCreate shows a loading dialog and sends the request, which is
 * answered on the main thread through VideoCallback. handleResponse then puts the videos in a new
 * adapter whose row taps go to a VideoItemClickListener.
 */
package com.zaldefen.videodownloader.dailymotion.activities;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.VideoCallback;
import app.download.VideoItemClickListener;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.dailymotion.adapters.classData;
import com.zaldefen.videodownloader.dailymotion.adapters.videoAdapter;
import com.zaldefen.videodownloader.dailymotion.model.ApiClient;
import com.zaldefen.videodownloader.dailymotion.model.App_users_class;
import com.zaldefen.videodownloader.dailymotion.model.DailymotionService;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Dailymotion browser: lists videos from the Dailymotion API; a tap opens the video's download screen.
 */
public class Main_Design_Acivity extends AppCompatActivity {
    public Dialog progressDialog;
    public ArrayList<App_users_class> userVideos;
    public videoAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_design);
        recyclerView = findViewById(R.id.dm_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dialog is shown before the request goes out, so it covers the wait.
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_dm_loading);
        progressDialog.show();
        // Answers come on the main thread (Retrofit does that by itself only on Android's own VM).
        DailymotionService service = ApiClient.INSTANCE.getClient(this).newBuilder()
                .callbackExecutor(ContextCompat.getMainExecutor(this)).build().create(DailymotionService.class);
        // The same VideoCallback class also serves the download screen; this screen passes mode 1,
        // and the download screen passes 0.
        service.getVideos("id,title,thumbnail_360_url", 30, 1).enqueue(new VideoCallback(this, 1));
    }

    /** Shows the answer's videos; VideoCallback hides the progress dialog afterwards. */
    public static void handleResponse(Main_Design_Acivity activity, Response response) {
        // Each answer replaces userVideos and builds a fresh adapter instead of updating the old
        // one.
        activity.userVideos = ((classData) response.body()).getList();
        activity.adapter = new videoAdapter(activity, activity.userVideos);
        // The click listener gets the activity, so a tap can read userVideos to open the tapped
        // video.
        activity.adapter.setOnItemClickListener(new VideoItemClickListener(activity));
        activity.recyclerView.setAdapter(activity.adapter);
    }
}
