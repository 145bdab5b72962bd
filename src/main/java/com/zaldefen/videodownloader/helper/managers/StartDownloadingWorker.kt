/*
 * Chooses how to start a download. A given entity becomes DownloadManagerMain.currentDownload and
 * starts at once. With none, the manager's pendingDownload is resumed if the saving fallback is
 * enabled. Otherwise a new queued entity is created when some row is already "downloading", and
 * processQueue is called in every other case. Toasts go through uiHandler because this code runs
 * off the main thread.
 */
package com.zaldefen.videodownloader.helper.managers

import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import constants.Constants
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

suspend fun startDownloadingWorker(
	pendingEntity: DownloadEntity?,
	manager: DownloadManagerMain
) {
	if (pendingEntity == null) {
		val pendingDownload = manager.pendingDownload
		val uiHandler = manager.uiHandler

		if (pendingDownload != null && manager.isSavingFallbackEnabled) {
			uiHandler.post {
				manager.showToast("Downloading resumed from where you left off")
			}

			DownloadManagerMain.currentDownload = manager.pendingDownload
			DownloadManagerMain.stopRequested = false

			// "downloading" is the status that the running-download check below and the service
			// observer look for.
			DownloadManagerMain.currentDownload!!.downloadingStatus = "downloading"
			DownloadManagerMain.currentDownload!!.downloadStatusIcon =
				R.drawable.ic_pause_download
			DownloadManagerMain.startDownload(
				manager,
				DownloadManagerMain.currentDownload!!.url,
				DownloadManagerMain.currentDownload!!.destFilePath,
				DownloadManagerMain.currentDownload!!
			)
		} else {
			uiHandler.post {
				manager.showToast("Creating new download for waiting file")
			}
			val appDao = manager.appDao
			// Queue a new download entity when another download is already running
			var isDownloadRunning = false
			val pendingDownloads = appDao?.getPendingDownloads()
			// A null or empty pending list, or one with no "downloading" row, falls through to
			// processQueue.
			if (pendingDownloads != null && pendingDownloads.isNotEmpty()) {
				for (entity in pendingDownloads) {
					if (entity.downloadingStatus == "downloading") {
						isDownloadRunning = true
						break
					}
				}
				if (isDownloadRunning) {
					uiHandler.post {
						manager.showToast("Creating new Download")
					}
					// create download entity
					val downloadEntity = manager.createEntity(
						manager.context, R.drawable.ic_play_download,
						manager.downloadDirectory, "queued"
					)

					// get total length of file with url
					val fileSizeUrl = downloadEntity.url
					val fileSize = try {
						val url = URL(fileSizeUrl)
						val conn = url.openConnection() as HttpURLConnection
						conn.connect()
						// contentLength is -1 when the length is unknown or above Int.MAX_VALUE;
						// any IOException records 0 instead.
						val fileSizeInBytes = conn.contentLength.toLong()
						conn.disconnect()
						fileSizeInBytes
					} catch (e: IOException) {
						e.printStackTrace()
						0L
					}
					downloadEntity.totalFileSize = fileSize

					// The row id from the insert is used to read back the download id that is
					// stored on the queued entity.
					val rowId =
						if (appDao != null) appDao.insertNewDownload(downloadEntity) else null
					val downloadId = if (appDao != null) appDao.getDownloadID(rowId!!.toInt()) else null
					downloadEntity.downloadId = downloadId!!

					Constants.queuedDownloads.add(downloadEntity)
				} else {
					DownloadManagerMain.processQueue(manager)
				}
			} else {
				DownloadManagerMain.processQueue(manager)
			}
		}
	} else {
		// Same start sequence as the resume branch, but for the entity passed in.
		DownloadManagerMain.currentDownload = pendingEntity
		DownloadManagerMain.stopRequested = false

		pendingEntity.downloadingStatus = "downloading"
		pendingEntity.downloadStatusIcon =
			R.drawable.ic_pause_download

		DownloadManagerMain.startDownload(
			manager,
			pendingEntity.url,
			pendingEntity.destFilePath,
			pendingEntity
		)
	}
}
