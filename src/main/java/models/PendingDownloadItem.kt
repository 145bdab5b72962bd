package models

/** One row of the In progress list, built from a DownloadEntity by onDownloadsChanged. */
data class PendingDownloadItem(
    @JvmField val currentSpeed: Long,
    @JvmField val downloadId: Int,
    @JvmField val url: String,
    @JvmField val thumbUrl: String,
    @JvmField val destFilePath: String,
    @JvmField val fileName: String,
    @JvmField val fileSize: String,
    @JvmField val progress: Int,
    @JvmField var downloadingStatus: String,
    @JvmField var downloadStatusIcon: Int
)
