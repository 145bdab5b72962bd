/*
 * Runs startDownloadingWorker on a fresh IO-dispatcher coroutine scope and returns at once; the
 * scope is not kept for cancellation.
 */
package com.zaldefen.videodownloader.helper.managers

import com.zaldefen.videodownloader.helper.database.DownloadEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun startDownloading(
	pendingEntity: DownloadEntity?,
	manager: DownloadManagerMain
) {
	CoroutineScope(Dispatchers.IO).launch {
		startDownloadingWorker(pendingEntity, manager)
	}
}
