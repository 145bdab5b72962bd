package com.zaldefen.videodownloader.helper.managers

import com.zaldefen.videodownloader.helper.database.DownloadEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.launch

fun startDownloading(
	pendingEntity: DownloadEntity?,
	manager: DownloadManagerMain
) {
	// Starts the worker on a new coroutine and returns without waiting for it.
	CoroutineScope(k0_2.c).launch {
		startDownloadingWorker(pendingEntity, manager)
	}
}
