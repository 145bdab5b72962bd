/*
 * Installs Ktor's HttpCookies plugin backed by the given storage when one is supplied; with null
 * storage the client config is left unchanged.
 */
package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies

class ClientConfigurer(private val config: CookiesStorage?) : (HttpClientConfig<*>) -> Unit {
	override fun invoke(builder: HttpClientConfig<*>) {
		config?.let {
			builder.install(HttpCookies, CookiesStorageInstaller(config))
		}
	}
}
