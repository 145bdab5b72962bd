package com.zaldefen.videodownloader.ui.fragments

/**
 * Same full refresh as notifyAdapterChanged, and needs the main thread.
 */
internal fun notifyAdapterAfterLauncher(_this: FinishedDownloadsFragment) {
    _this.rvAdapter.notifyDataSetChanged()
}
