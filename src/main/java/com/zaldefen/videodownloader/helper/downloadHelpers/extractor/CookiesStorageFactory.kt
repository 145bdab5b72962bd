/*
 * Returns a new AcceptAllCookiesStorage on each call, so every caller gets its own store that
 * accepts all cookies.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage

// Creates the cookie storage behind Extractor.store
internal object CookiesStorageFactory : () -> AcceptAllCookiesStorage {
    override operator fun invoke(): AcceptAllCookiesStorage {
        return AcceptAllCookiesStorage()
    }
}
