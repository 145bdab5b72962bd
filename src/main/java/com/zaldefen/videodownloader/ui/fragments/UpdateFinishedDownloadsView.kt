/*
 * Hides the loading layout, shows the empty layout only when no items were loaded, and redraws the
 * list.
 */
package com.zaldefen.videodownloader.ui.fragments

import android.view.View

internal fun updateFinishedDownloadsView(fragment: FinishedDownloadsFragment) {
    fragment.binding.loadingLayout.visibility = View.GONE

    if (fragment.downloadList.isEmpty()) {
        fragment.binding.emptyLayout.visibility = View.VISIBLE
    } else {
        fragment.binding.emptyLayout.visibility = View.GONE
    }
    fragment.rvAdapter.notifyDataSetChanged()
}
