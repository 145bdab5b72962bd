/*
 * Deletes the download record with this id, then redraws the list on the main thread through
 * notifyAdapterAfterLauncher.
 */
package com.zaldefen.videodownloader.ui.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteFromRequestLauncher(fragment: FinishedDownloadsFragment, id: Int) {
    fragment.dbViewModel?.deleteDownload(id)
    withContext(Dispatchers.Main) {
        notifyAdapterAfterLauncher(fragment)
    }
}
