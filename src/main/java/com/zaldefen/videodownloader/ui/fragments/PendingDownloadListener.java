/*
 * Forwards user actions on pending downloads to FragmentJobs. Cancel always launches the cancel
 * job. Pause or resume first requires network availability, then launches pause for the
 * "downloading" status and resume for "pause" or "queued". Any other status does nothing, and with
 * no network only a toast is shown.
 */
package com.zaldefen.videodownloader.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.zaldefen.videodownloader.R;

import models.PendingDownloadItem;

import utils.LinkValidator;

public final class PendingDownloadListener {
    public final PendingDownloadFragment fragment;

    public PendingDownloadListener(PendingDownloadFragment fragment) {
        this.fragment = fragment;
    }

    public final void cancelDownload(PendingDownloadItem model) {
        Intrinsics.checkNotNullParameter(model, "model");
        FragmentJobs.launchCancelDownload(model, fragment);
    }

    public final void onPauseResumeClick(PendingDownloadItem model, int downloaderPosition) {
        Intrinsics.checkNotNullParameter(model, "model");
        String tag = "PendingDownloadsFragment";
        // The network check comes before the status check, so while offline even a pause click
        // launches nothing.
        if (LinkValidator.isNetworkAvailable(fragment.getAppContext())) {
            if (Intrinsics.areEqual(model.downloadingStatus, "downloading")) {
                Log.e(tag, "Downloading Paused");
                FragmentJobs.launchPauseDownload(fragment, model, downloaderPosition);
            } else if (Intrinsics.areEqual(model.downloadingStatus, "pause") || Intrinsics.areEqual(model.downloadingStatus, "queued")) {
                Log.e(tag, "Downloading Resumed");
                FragmentJobs.launchResumeDownload(fragment, model, downloaderPosition);
            }
        } else {
            Toast.makeText(fragment.getAppContext(), fragment.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
