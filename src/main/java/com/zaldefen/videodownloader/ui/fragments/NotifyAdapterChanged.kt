package com.zaldefen.videodownloader.ui.fragments

/**
 * Rebinds every row, so callers must be on the main thread.
 */
internal fun notifyAdapterChanged(_this: FinishedDownloadsFragment) {
    _this.rvAdapter.notifyDataSetChanged()
}
