package com.zaldefen.videodownloader.meldelio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.bumptech.glide.b_2;
import com.bumptech.glide.n_2;
import com.zaldefen.videodownloader.R;
import com.jsibbold.zoomage.ZoomageView;

import d0.d_2;

import i9.f_2;

import j.q_2;

/**
 * Shows the single image named by the "img_url" extra in a zoomable view.
 */
public final class SingleImage extends q_2 {
    public ZoomageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        Window window = getWindow();
        window.setStatusBarColor(d_2.a(this, R.color.card1));
        // The view is looked up before the intent is read, so the load has a target.
        this.imageView = (ZoomageView) findViewById(R.id.image);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            f_2.n(extras);
            String url = extras.getString("img_url", "");
            n_2 load = b_2.c(this).d(this).l(url);
            f_2.n(this.imageView);
            load.u(this.imageView);
        }
    }
}
