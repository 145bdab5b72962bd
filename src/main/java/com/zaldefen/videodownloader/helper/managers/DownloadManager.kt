/*
 * Runs file downloads one at a time and keeps each one's progress in the DownloadEntity table.
 * processQueue stores a new request as queued and hands the oldest queued entity to
 * startDownloading. startDownload streams the bytes into the file on the calling thread and saves
 * size and speed about once a second. On completion or cancellation it calls startNext, which
 * starts the next queued entity or stops the foreground service. The companion's volatile fields
 * are shared between the running download and threads that ask it to pause or cancel.
 */
package com.zaldefen.videodownloader.helper.managers

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.database.AppDao
import com.zaldefen.videodownloader.helper.database.ApplicationDatabase
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import com.zaldefen.videodownloader.helper.downloadService.FileDownloadingService
import constants.Constants
import utils.LinkValidator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

typealias DownloadManagerMain = DownloadManager

/**
 * One download request. downloadDirectory is the full destination file path. With a
 * pendingDownload and isSavingFallbackEnabled, that saved download is resumed instead.
 * Only one download runs at a time; the others wait in Constants.queuedDownloads.
 */
class DownloadManager(
    val videoTitle: String,
    val thumbUrl: String,
    val fileUrl: String,
    val downloadDirectory: String,
    val context: Context,
    val pendingDownload: DownloadEntity?,
    val isSavingFallbackEnabled: Boolean
) {
    /**
     * Bound to the main looper, so toasts posted from the download thread run on the UI thread.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    val appDao: AppDao? = ApplicationDatabase.getDatabase(context).appDao()

    /**
     * The argument p is not used.
     */
    fun execute(p: Any?) {
        startDownloading(null, this)
    }

    fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * ctx is not used. The row gets id 0 so Room assigns one, zero sizes, and the current time in
     * whole seconds: 1,700,000,000,123 ms becomes 1700000000.
     */
    fun createEntity(ctx: Context, iconRes: Int, destPath: String, status: String) = DownloadEntity(
        0, destPath, fileUrl, videoTitle, thumbUrl, 0, 0, 0, status, iconRes,
        (System.currentTimeMillis() / 1000).toInt(), false
    )

    companion object {
        // @Volatile makes a write from one thread visible to the download loop on another thread
        // without extra locking.
        @Volatile
        var currentDownload: DownloadEntity? = null
        @Volatile
        var currentStream: OutputStream? = null
        @Volatile
        var pauseRequested = false
        @Volatile
        var stopRequested = false
        @Volatile
        var isCancelled = false

        /**
         * Called when nothing is downloading: stores the new download as queued, then starts the
         * oldest queued one.
         */
        fun processQueue(manager: DownloadManager) {
            val entity = manager.createEntity(manager.context, R.drawable.ic_play_download, manager.downloadDirectory, "queued")
            val dao = manager.appDao!!
            // The id read back from the DAO is stored on the entity, so later updates and the
            // cancel check find this row.
            entity.downloadId = dao.getDownloadID(dao.insertNewDownload(entity).toInt())
            Constants.queuedDownloads.add(entity)
            // The oldest queued entity starts, which is the new one only if the queue was empty
            // before.
            startDownloading(Constants.queuedDownloads[0], manager)
        }

        /**
         * Downloads url into destFilePath on the calling (IO) thread. An existing partial file is
         * continued with a Range request, or restarted when the server answers 200. Progress and
         * speed are saved about once a second; the pause flag is read between blocks.
         */
        fun startDownload(manager: DownloadManager, url: String, destFilePath: String, entity: DownloadEntity) {
            val ctx = manager.context
            val dao = manager.appDao
            // Cleared first, so a pause request left over from an earlier download does not stop
            // this one at once.
            pauseRequested = false
            currentDownload = entity
            // Removed by id rather than by object, since the queue may hold a different instance
            // for the same row.
            Constants.queuedDownloads.removeAll { it.downloadId == entity.downloadId }
            dao?.updateDownload(entity)
            ContextCompat.startForegroundService(ctx, Intent(ctx, FileDownloadingService::class.java))

            val file = File(destFilePath)
            // A non-empty existing file is treated as a partial download to continue.
            val have = if (file.exists()) file.length() else 0L
            var conn: HttpURLConnection? = null
            var out: OutputStream? = null
            try {
                conn = URL(url).openConnection() as HttpURLConnection
                if (have > 0) {
                    // Open-ended range from the first missing byte: 5000 bytes on disk sends
                    // bytes=5000-.
                    conn.setRequestProperty("Range", "bytes=$have-")
                }
                val code = conn.responseCode
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw IOException("HTTP $code for $url")
                }
                // Appends only when the server honoured the Range with 206. A 200 sends the whole
                // body, so the file is rewritten from zero.
                val append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL
                val length = conn.contentLengthLong
                val total = if (append) {
                    // Content-Range has the form bytes start-end/total, so the text after the last
                    // slash is the total. For example, bytes 5000-9999/10000 gives 10000; when the
                    // header is missing or not numeric, have plus the body length is used.
                    conn.getHeaderField("Content-Range")?.substringAfterLast('/')?.toLongOrNull()
                        ?: (have + length)
                } else {
                    length
                }
                // A total saved in an earlier run is kept.
                if (entity.totalFileSize <= 0) {
                    entity.totalFileSize = total
                }
                // Progress restarts at what is actually on disk, so it always matches the file.
                entity.downloadedSize = if (append) have else 0L
                out = FileOutputStream(file, append)
                // Published so that CancelDownload can close the stream from another thread.
                currentStream = out

                val input = conn.inputStream
                val buffer = ByteArray(8192)
                var lastSave = System.currentTimeMillis()
                var sinceSave = 0L
                while (true) {
                    // Checked before each read, so a pause takes effect within one 8 KB block. The
                    // partial file stays on disk for a later Range resume.
                    if (pauseRequested) {
                        pauseRequested = false
                        entity.downloadingStatus = "pause"
                        entity.downloadStatusIcon = R.drawable.ic_play_download
                        entity.currentSpeed = 0
                        dao?.updateDownload(entity)
                        return
                    }
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    out.write(buffer, 0, read)
                    entity.downloadedSize += read
                    sinceSave += read
                    val now = System.currentTimeMillis()
                    if (now - lastSave >= 1000) {
                        // Bytes since the last save, scaled to a per-second rate: 2,500,000 bytes
                        // over 1,250 ms gives 2,000,000 B/s.
                        entity.currentSpeed = sinceSave * 1000 / (now - lastSave)
                        // The row lookup doubles as the cancel check, and it runs only at save
                        // time.
                        if (dao?.getRecordByID(entity.downloadId) == null) {
                            // Cancelled: CancelDownload has removed the row and the file.
                            startNext(manager)
                            return
                        }
                        dao.updateDownload(entity)
                        lastSave = now
                        sinceSave = 0L
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                // A stream closed by CancelDownload also lands here; the row is gone then.
                if (dao?.getRecordByID(entity.downloadId) == null) {
                    startNext(manager)
                    return
                }
                // Any other I/O failure leaves the row paused with its progress, so resuming
                // continues from the partial file.
                entity.downloadingStatus = "pause"
                entity.downloadStatusIcon = R.drawable.ic_play_download
                entity.currentSpeed = 0
                dao.updateDownload(entity)
                manager.uiHandler.post { manager.showToast("Download interrupted, tap resume to continue") }
                return
            } finally {
                // Runs on every exit from the try, including the pause and cancel returns, so the
                // connection and file stream are released each time.
                conn?.disconnect()
                try {
                    out?.close()
                } catch (ignored: IOException) {
                }
            }

            entity.downloadCompleted = true
            entity.downloadingStatus = "completed"
            // The final size is taken from the file itself, which includes bytes appended in
            // earlier runs.
            entity.downloadedSize = file.length()
            if (entity.totalFileSize <= 0) {
                entity.totalFileSize = file.length()
            }
            entity.currentSpeed = 0
            dao?.updateDownload(entity)
            // Reached only after finally has closed the stream, so the file is complete when
            // scanned.
            LinkValidator.scanMediaFile(ctx, destFilePath)
            manager.uiHandler.post { manager.showToast("Download completed") }
            startNext(manager)
        }

        /** The running download has ended: the next queued one starts, or the service stops. */
        private fun startNext(manager: DownloadManager) {
            // Cleared before the next download starts, so a pause or close cannot reach the
            // finished entity or stream.
            currentDownload = null
            currentStream = null
            if (Constants.queuedDownloads.isNotEmpty()) {
                // removeAt(0) takes the download that has waited longest.
                startDownloading(Constants.queuedDownloads.removeAt(0), manager)
            } else {
                // With nothing queued, the foreground service is stopped.
                manager.context.stopService(Intent(manager.context, FileDownloadingService::class.java))
            }
        }
    }
}
