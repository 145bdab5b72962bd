/*
 * Same as VideoLinkProcessDailyUrlConnect: run() calls connect() on the stored connection.
 */
package com.zaldefen.videodownloader.ui.activities

import java.net.HttpURLConnection

class VideoLinkProcessDailyUrlConnectRetry(private val connection: HttpURLConnection) {
    fun run() {
        connection.connect()
    }
}
