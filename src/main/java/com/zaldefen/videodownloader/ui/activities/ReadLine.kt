/*
 * Extension on VideoLink returning the reader's next line, or null at end.
 */
package com.zaldefen.videodownloader.ui.activities

import java.io.BufferedReader

fun VideoLink.readLine(reader: BufferedReader): String? = reader.readLine()
