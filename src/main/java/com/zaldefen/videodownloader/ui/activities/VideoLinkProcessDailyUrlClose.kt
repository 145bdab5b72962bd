/*
 * Wraps a BufferedReader so that calling run() closes it.
 */
package com.zaldefen.videodownloader.ui.activities

import java.io.BufferedReader

class VideoLinkProcessDailyUrlClose(private val reader: BufferedReader) {
    fun run() {
        reader.close()
    }
}
