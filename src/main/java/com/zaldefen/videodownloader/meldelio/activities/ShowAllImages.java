/*
 * Pages through a list of images or videos whose paths arrive in intent extras. The extras are
 * "pos" (start index), "img_url" (path list), "is_video" and "value". ImagePagerAdapter renders
 * the pages in a ViewPager2, which opens at the given index without animation and reports page
 * changes to a PageChangeCallback with selector 2. Share, repost and save share
 * ShowAllImagesActionListener with selectors 0, 1 and 2. The shared AppState.mode decides whether
 * the save button reads "Delete", and onDestroy resets it to 0. saveImage writes a bitmap as PNG
 * and records currentPosition in AppState.reloadRequest.
 */
package com.zaldefen.videodownloader.meldelio.activities;

import util.PathJoiner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldefen.videodownloader.R;

import adapters.ImagePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import util.AppState;

import callbacks.ResultCallback;

import app.meldelio.listeners.PageChangeCallback;
import app.meldelio.listeners.ShowAllImagesActionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ShowAllImages extends AppCompatActivity {
    /**
     * Default for the "value" extra and the selector 0 given to the share button's listener;
     * onDestroy also writes it into AppState.mode.
     */
    public static final int DEFAULT = 0;

    public Button repostButton;
    public Button saveButton;
    public int position;
    /**
     * Raw list of path strings taken from the "img_url" extra; it must be non-null or onCreate
     * throws before the adapter is built.
     */
    public ArrayList path;
    public ImagePagerAdapter imagesAdapter;
    public ViewPager2 viewPager;
    public Button shareButton;
    public boolean isVideo;

    /**
     * Copied into AppState.reloadRequest by saveImage after a successful compress.
     */
    public int currentPosition;
    public int sourceType;
    public String selectedPath;
    /**
     * Launcher for intent-sender requests; results go to a ResultCallback built with this activity
     * and selector 1.
     */
    public ActivityResultLauncher<IntentSenderRequest> deleteLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_images);
        ActivityResultContracts.StartIntentSenderForResult contract = new ActivityResultContracts.StartIntentSenderForResult();
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, which
        // is why it runs at the top of onCreate.
        this.deleteLauncher = registerForActivityResult(contract, new ResultCallback(this, 1));
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.card8));
        this.saveButton = (Button) findViewById(R.id.save);
        this.repostButton = (Button) findViewById(R.id.repost);
        this.shareButton = (Button) findViewById(R.id.share);
        this.viewPager = (ViewPager2) findViewById(R.id.view_pager);
        // Only the label depends on mode 2; the same button gets the selector-2 listener in both
        // cases.
        if (AppState.mode == 2) {
            TextView textView = this.saveButton;
            if (textView != null) {
                textView.setText("Delete");
            }
        } else {
            TextView textView2 = this.saveButton;
            if (textView2 != null) {
                textView2.setText("Save");
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Each getExtras result is checked, so an intent with no extras throws here; a missing
            // "pos" just yields 0.
            Intrinsics.checkNotNull(extras);
            this.position = extras.getInt("pos");
            Bundle extras2 = intent.getExtras();
            Intrinsics.checkNotNull(extras2);
            this.path = extras2.getStringArrayList("img_url");
            Bundle extras3 = intent.getExtras();
            Intrinsics.checkNotNull(extras3);
            this.isVideo = extras3.getBoolean("is_video");
            Bundle extras4 = intent.getExtras();
            Intrinsics.checkNotNull(extras4);
            // A missing "value" extra falls back to DEFAULT (0).
            this.sourceType = extras4.getInt("value", ShowAllImages.DEFAULT);
            ArrayList arrayList = this.path;
            Intrinsics.checkNotNull(arrayList);
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, arrayList, this.isVideo);
            this.imagesAdapter = imagePagerAdapter;
            ViewPager2 viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                // Adds a callback to the pager's callback list
                PageChangeCallback pageCallback = new PageChangeCallback(this, 2);
                viewPager2.registerOnPageChangeCallback(pageCallback);
            }
            ViewPager2 viewPager22 = this.viewPager;
            if (viewPager22 != null) {
                // The adapter is attached after the page callback and before setCurrentItem, since
                // ViewPager2 ignores setCurrentItem while it has no adapter.
                viewPager22.setAdapter(this.imagesAdapter);
            }
            ViewPager2 viewPager23 = this.viewPager;
            if (viewPager23 != null) {
                // ViewPager2 clamps the index to the list, e.g. pos 7 with 5 paths lands on page
                // 4; false jumps without the scroll animation.
                viewPager23.setCurrentItem(this.position, false);
            }
            View view = this.shareButton;
            if (view != null) {
                view.setOnClickListener(new ShowAllImagesActionListener(this, ShowAllImages.DEFAULT));
            }
            View view2 = this.repostButton;
            if (view2 != null) {
                view2.setOnClickListener(new ShowAllImagesActionListener(this, 1));
            }
            View view3 = this.saveButton;
            if (view3 != null) {
                view3.setOnClickListener(new ShowAllImagesActionListener(this, 2));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared mode so the next opening shows "Save" unless a caller sets mode 2
        // again.
        AppState.mode = ShowAllImages.DEFAULT;
    }

    /**
     * Writes the bitmap as PNG into Pictures/MeldeLio. API 29 and up go through
     * MediaStore. Older versions write the file directly, with its name built from name and
     * ".png".
     */
    public final void saveImage(String name, Bitmap bitmap) throws IOException {
        OutputStream outputStream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The display name is passed as given, with no extension added on this path.
            contentValues.put("_display_name", name);
            contentValues.put("mime_type", "image/png");
            // relative_path puts the MediaStore entry under the Pictures/MeldeLio folder.
            contentValues.put("relative_path", "Pictures/MeldeLio");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // insert may return null if the row cannot be created, in which case this throws
            // before any stream is opened.
            Intrinsics.checkNotNull(uri);
            outputStream = resolver.openOutputStream(uri);
        } else {
            // For example, this yields the public Pictures directory followed by a separator and
            // MeldeLio.
            String locFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MeldeLio";
            File loc = new File(locFile);
            if (!loc.exists()) {
                // mkdir creates only the last level; its boolean result is not checked, so a
                // failure shows up as FileNotFoundException from FileOutputStream.
                loc.mkdir();
            }
            File fileAbs = new File(locFile, PathJoiner.join(name, ".png"));
            outputStream = new FileOutputStream(fileAbs);
        }
        Intrinsics.checkNotNull(bitmap);
        // PNG is lossless, so the quality value 100 is ignored by Bitmap.compress.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        Toast.makeText(this, "Successfully saved", Toast.LENGTH_SHORT).show();
        AppState.reloadRequest = this.currentPosition;
        // On both paths the stream was opened above; a failure to open throws out of the method
        // before the toast or reloadRequest is reached.
        Intrinsics.checkNotNull(outputStream);
        outputStream.flush();
        outputStream.close();
    }
}
