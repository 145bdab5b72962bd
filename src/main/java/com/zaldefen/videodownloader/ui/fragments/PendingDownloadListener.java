package com.zaldefen.videodownloader.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import checks.NullChecks;

import com.zaldefen.videodownloader.R;

import coroutines.CoroutineBuilders;

import kotlinx.coroutines.k0_2;

import models.PendingDownloadItem;

import utils.LinkValidator;

public final class PendingDownloadListener {
    public final PendingDownloadFragment fragment;

    public PendingDownloadListener(PendingDownloadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancel launches without the network check that pause and resume require.
     */
    public final void cancelDownload(PendingDownloadItem model) {
        NullChecks.checkNotNullParameter(model, "model");
        CoroutineBuilders.launch(com.bumptech.glide.e_2.a(k0_2.c), null, new PendingDownloadFragment$listener$1$cancelDownload$1(model, fragment, null), 3);
    }

    /**
     * Without network, only a toast is shown. "downloading" pauses, while "pause" or "queued"
     * resumes. Any other status does nothing.
     */
    public final void onPauseResumeClick(PendingDownloadItem model, int downloaderPosition) {
        NullChecks.checkNotNullParameter(model, "model");
        String tag = "PendingDownloadsFragment";
        if (LinkValidator.isNetworkAvailable(fragment.getAppContext())) {
            if (NullChecks.areEqual(model.status, "downloading")) {
                Log.e(tag, "Downloading Paused");
                // downloaderPosition is passed through unchanged to the pause or resume coroutine.
                CoroutineBuilders.launch(com.bumptech.glide.e_2.a(k0_2.c), null, new PendingDownloadFragment$pauseDownload$1(fragment, model, downloaderPosition, null), 3);
            } else if (NullChecks.areEqual(model.status, "pause") || NullChecks.areEqual(model.status, "queued")) {
                Log.e(tag, "Downloading Resumed");
                CoroutineBuilders.launch(com.bumptech.glide.e_2.a(k0_2.c), null, new PendingDownloadFragment$resumeDownload$1(fragment, model, downloaderPosition, null), 3);
            }
        } else {
            Toast.makeText(fragment.getAppContext(), fragment.r(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
