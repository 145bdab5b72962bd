package com.zaldefen.videodownloader.dailymotion.activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.zaldefen.videodownloader.R;

import app.storage.dialog.DocumentTreeClickListener;

/**
 * Permission button of the Images (mode 2) and Videos (mode 3) tabs: explains the folder access and
 * lets its button open the folder picker (DocumentTreeClickListener kind 1 or 2).
 */
public final class SharedClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int mode;

    public SharedClickListener(Fragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(fragment.requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.folder_access_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.allow).setOnClickListener(new DocumentTreeClickListener(fragment, mode - 1, dialog));
        dialog.show();
    }
}
