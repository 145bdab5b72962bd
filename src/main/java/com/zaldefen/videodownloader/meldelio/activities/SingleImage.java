/*
 * Shows one image in a zoomable view. The location comes from the "img_url" extra, defaulting to
 * an empty string, and Glide loads it into the ZoomageView found in the layout.
 */
package com.zaldefen.videodownloader.meldelio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zaldefen.videodownloader.R;
import com.jsibbold.zoomage.ZoomageView;

import kotlin.jvm.internal.Intrinsics;

public final class SingleImage extends AppCompatActivity {
    public ZoomageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.card1));
        this.imageView = (ZoomageView) findViewById(R.id.image);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Intrinsics.checkNotNull(extras);
            String url = extras.getString("img_url", "");
            RequestBuilder request = Glide.with(this).load(url);
            // Throws if the layout has no R.id.image view, before Glide is asked to load.
            Intrinsics.checkNotNull(this.imageView);
            request.into(this.imageView);
        }
    }
}
