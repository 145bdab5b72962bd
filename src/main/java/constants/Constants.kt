package constants

import com.zaldefen.videodownloader.helper.database.DownloadEntity

object Constants {
    // Downloads waiting for the one running download to finish, oldest first.
    @JvmField
    val queuedDownloads = ArrayList<DownloadEntity>()
}
