/*
 * Runs a foreground service that shows the active download in a custom-view notification. onCreate
 * posts the notification, enters the foreground, then observes the pending-downloads LiveData for
 * as long as the service lives. Each database change copies the name, size text and progress of
 * the row marked "downloading" into fields. updateNotification then redraws from those fields plus
 * the shared AdTimestamp.downloadStatus. The observer is removed in onDestroy and onTaskRemoved
 * because observeForever never detaches it by itself.
 */
package com.zaldefen.videodownloader.helper.downloadService

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.database.AppDao
import com.zaldefen.videodownloader.helper.database.ApplicationDatabase
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import com.zaldefen.videodownloader.ui.activities.DownloadActivity
import state.AdTimestamp
import java.io.File
import utils.LinkValidator

class FileDownloadingService : Service() {
	private var notificationViews: RemoteViews? = null
	private lateinit var notificationManager: NotificationManager
	private var appDao: AppDao? = null
	private var fileName: String = ""
	private var progress: Int = 0
	/**
	 * Id of the last row seen as "downloading"; a paused row only refreshes the notification when
	 * its id matches this.
	 */
	private var downloadId: Int = 0
	private var fileSize: String = ""
	private var live: LiveData<List<DownloadEntity>>? = null
	private lateinit var dbObserver: Observer<List<DownloadEntity>>

	private fun buildNotification(): NotificationCompat.Builder {
		// Notification channels exist only from Android O, and IMPORTANCE_LOW posts without sound;
		// the channel id must match the one given to the builder below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val notificationChannel = NotificationChannel("VideoDownloaderService", getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW)
			notificationManager.createNotificationChannel(notificationChannel)
		}
		val notificationBuilder = NotificationCompat.Builder(this, "VideoDownloaderService")
			.setCustomContentView(notificationViews)
			.setCustomBigContentView(notificationViews)
			.setCustomHeadsUpContentView(notificationViews)

		val fileDownloadActivityIntent = Intent(this, DownloadActivity::class.java)
		fileDownloadActivityIntent.action = "downloading_service"
		// Tapping the notification opens DownloadActivity; FLAG_IMMUTABLE stops the intent being
		// filled in when it is sent.
		val pendingIntent = PendingIntent.getActivity(
			this,
			243,
			fileDownloadActivityIntent,
			PendingIntent.FLAG_IMMUTABLE
		)
		notificationBuilder.setContentIntent(pendingIntent)
			.setContentTitle("") // disabling standard notification ui (only custom view)
			.setContentText("")
			.setSmallIcon(R.drawable.ic_notification)
		return notificationBuilder
	}


	/**
	 * Rebuilds the RemoteViews from the current fields and reposts under the same id as
	 * startForeground, so it replaces the foreground notification rather than adding a second one.
	 */
	@SuppressLint("RemoteViewLayout")
	private fun updateNotification() {
		notificationViews = RemoteViews(packageName, R.layout.file_downloading_layout)
		notificationViews?.setTextViewText(R.id.tvFileName, fileName)
		notificationViews?.setTextViewText(R.id.tvFileSize, fileSize)
		notificationViews?.setTextViewText(R.id.tvDownloadStatus, AdTimestamp.downloadStatus)
		notificationViews?.setProgressBar(R.id.downloadProgress, 100, progress, false)
		notificationManager.notify(63214, buildNotification().build())
	}

	@SuppressLint("RemoteViewLayout")
	override fun onCreate() {
		super.onCreate()
		notificationManager =
			getSystemService(NOTIFICATION_SERVICE) as NotificationManager

		appDao = ApplicationDatabase.getDatabase(this).appDao()


		notificationViews = RemoteViews(packageName, R.layout.file_downloading_layout)
		updateNotification()

		startForeground(63214, buildNotification().build())

		// Only the first "downloading" row in the list is used; the break skips later rows.
		dbObserver = Observer<List<DownloadEntity>> { downloadEntities ->
			for (entity in downloadEntities) {
				if (entity.downloadingStatus == "downloading") {
					downloadId = entity.downloadId
					this.fileName = File(entity.destFilePath).name
					val totalSize = entity.totalFileSize
					val downloadedSize = entity.downloadedSize

					val totalSizeFormated = LinkValidator.formatSize(totalSize)
					val downloadedSizeFormated = LinkValidator.formatSize(downloadedSize)
					progress =
						LinkValidator.calculateProgress(totalSize, downloadedSize)

					// Joins downloaded and total sizes with File.separator, which is "/" on
					// Android.
					this.fileSize = "$downloadedSizeFormated${File.separator}$totalSizeFormated"
					AdTimestamp.downloadStatus = entity.downloadingStatus
					updateNotification()
					break
				} else if (entity.downloadingStatus == "pause" && entity.downloadId == downloadId) {
					updateNotification()
					break
				}
			}
		}

		// live stays null when the DAO or its list is null, and then no observer is registered.
		live = appDao?.pendingDownloadsList?.also { it.observeForever(dbObserver) }

	}

	override fun onDestroy() {
		live?.removeObserver(dbObserver)
		super.onDestroy()
	}

	override fun onTaskRemoved(rootIntent: Intent?) {
		live?.removeObserver(dbObserver)
		super.onTaskRemoved(rootIntent)
	}

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// The system will not recreate this service after killing it.
		return Service.START_NOT_STICKY
	}

}
