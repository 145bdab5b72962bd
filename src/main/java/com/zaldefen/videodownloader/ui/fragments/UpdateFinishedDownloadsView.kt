package com.zaldefen.videodownloader.ui.fragments

import android.view.View

internal fun updateFinishedDownloadsView(_this: FinishedDownloadsFragment) {
    // The loading view hides whether or not the list is empty. This must run on the main thread.
    _this.binding.loadingLayout.visibility = View.GONE

    if (_this.downloadList.isEmpty()) {
        _this.binding.emptyLayout.visibility = View.VISIBLE
    } else {
        _this.binding.emptyLayout.visibility = View.GONE
    }
    _this.rvAdapter.notifyDataSetChanged()
}
