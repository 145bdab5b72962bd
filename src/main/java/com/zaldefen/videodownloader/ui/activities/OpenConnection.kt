/*
 * Extension on VideoLink opening a URLConnection for the given URL string.
 */
package com.zaldefen.videodownloader.ui.activities

import java.net.URL
import java.net.URLConnection

fun VideoLink.openConnection(urlString: String): URLConnection = URL(urlString).openConnection()
