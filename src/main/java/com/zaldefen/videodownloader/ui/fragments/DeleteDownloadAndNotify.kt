package com.zaldefen.videodownloader.ui.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteDownloadAndNotify(_this: FinishedDownloadsFragment, id: Int) {
    // Skipped when dbViewModel is null, but the adapter still refreshes.
    _this.dbViewModel?.deleteDownload(id)
    withContext(Dispatchers.Main) {
        notifyAdapterChanged(_this)
    }
}
