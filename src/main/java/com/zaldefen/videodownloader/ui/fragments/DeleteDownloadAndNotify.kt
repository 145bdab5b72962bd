/*
 * Deletes the download record with this id, then refreshes the adapter on the main thread, even
 * when the view model is null.
 */
package com.zaldefen.videodownloader.ui.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteDownloadAndNotify(fragment: FinishedDownloadsFragment, id: Int) {
    fragment.dbViewModel?.deleteDownload(id)
    withContext(Dispatchers.Main) {
        notifyAdapterChanged(fragment)
    }
}
