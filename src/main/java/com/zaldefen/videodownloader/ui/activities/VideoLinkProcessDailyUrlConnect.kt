/*
 * Opens the given HttpURLConnection when run() is called.
 */
package com.zaldefen.videodownloader.ui.activities

import java.net.HttpURLConnection

class VideoLinkProcessDailyUrlConnect(private val connection: HttpURLConnection) {
    fun run() {
        connection.connect()
    }
}
