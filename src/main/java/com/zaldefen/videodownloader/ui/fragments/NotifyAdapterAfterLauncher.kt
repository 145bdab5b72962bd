/*
 * Forces the adapter to rebind every row, so it must run on the main thread.
 */
package com.zaldefen.videodownloader.ui.fragments

internal fun notifyAdapterAfterLauncher(fragment: FinishedDownloadsFragment) {
    fragment.rvAdapter.notifyDataSetChanged()
}
