package com.zaldefen.videodownloader.ui.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteFromRequestLauncher(_this: FinishedDownloadsFragment, id: Int) {
    _this.dbViewModel?.deleteDownload(id)
    // Refreshes even when dbViewModel is null and nothing was deleted.
    withContext(Dispatchers.Main) {
        notifyAdapterAfterLauncher(_this)
    }
}
