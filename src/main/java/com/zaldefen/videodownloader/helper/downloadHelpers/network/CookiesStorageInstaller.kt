/*
 * Configures the HttpCookies plugin by setting its storage to the supplied CookiesStorage;
 * ClientConfigurer passes this object to install.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies

class CookiesStorageInstaller(private val config: CookiesStorage) : (HttpCookies.Config) -> Unit {
	override fun invoke(builder: HttpCookies.Config) {
		builder.storage = config
	}
}
