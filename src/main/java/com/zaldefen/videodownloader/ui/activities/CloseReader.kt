/*
 * Extension on VideoLink that closes the given buffered reader.
 */
package com.zaldefen.videodownloader.ui.activities

import java.io.BufferedReader

fun VideoLink.closeReader(reader: BufferedReader) = reader.close()
