package com.zaldefen.videodownloader.helper.downloadHelpers.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.head
import io.ktor.client.request.headers
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.http.takeFrom
import java.io.Closeable
import java.util.Hashtable
import kotlin.jvm.internal.Ref

/**
 * The extractors' HTTP client (ktor on OkHttp). Cookies go to the given storage. A request that
 * changes followRedirects swaps in a reconfigured client and swaps back afterwards.
 */
class HttpService(store: CookiesStorage?, factory: HttpClientEngineFactory<*> = OkHttp) : Closeable {
    // The service owns the engine, so the swapped-out clients can be closed without closing it.
    private val engine = factory.create()
    private var client = HttpClient(engine, ClientConfigurer(store))

    private fun reconfigure(block: (HttpClientConfig<*>) -> Unit) {
        val old = client
        client = old.config(block)
        old.close()
    }

    // True when the link answers without an error status; redirects count as available.
    suspend fun checkAvailability(url: String, requestHeaders: Hashtable<String, String>): Boolean {
        val saved = Ref.BooleanRef()
        reconfigure(DisableRedirectsCapture(saved))
        try {
            return client.prepareGet(url) { headers(AppendHeadersCheckAvailability(requestHeaders)) }
                .execute { it.status.value < 400 }
        } finally {
            reconfigure(RestoreRedirectsAfterAvailability(saved))
        }
    }

    // The body of a successful GET, or null for an error status.
    suspend fun getResponse(url: String, requestHeaders: Hashtable<String, String>): String? {
        val response = client.get(url) { headers(AppendHeadersResponse(requestHeaders)) }
        return if (response.status.isSuccess()) response.bodyAsText() else null
    }

    suspend fun getRawResponse(url: String, requestHeaders: Hashtable<String, String>, followRedirects: Boolean = true): HttpResponse {
        val saved = Ref.BooleanRef()
        reconfigure(SetFollowRedirectsRaw(saved, followRedirects))
        try {
            return client.get(url) { headers(AppendHeadersRawResponse(requestHeaders)) }
        } finally {
            reconfigure(RestoreRedirectsAfterRawResponse(saved))
        }
    }

    suspend fun getHeadResponse(url: String, requestHeaders: Hashtable<String, String>, followRedirects: Boolean = true): HttpResponse {
        val saved = Ref.BooleanRef()
        reconfigure(SetFollowRedirectsHead(saved, followRedirects))
        try {
            return client.head(url) { headers(AppendHeadersHeadResponse(requestHeaders)) }
        } finally {
            reconfigure(RestoreRedirectsAfterHead(saved))
        }
    }

    // Posts the form fields url-encoded and returns the body whatever the status.
    suspend fun post(url: String, requestHeaders: Hashtable<String, String>, form: Map<String, String>, followRedirects: Boolean = true): String {
        val saved = Ref.BooleanRef()
        reconfigure(SetFollowRedirectsPost(saved, followRedirects))
        try {
            return client.submitForm(url, parameters { form.forEach { (k, v) -> append(k, v) } }) {
                headers(AppendHeadersPost(requestHeaders))
            }.bodyAsText()
        } finally {
            reconfigure(RestoreRedirectsAfterPost(saved))
        }
    }

    suspend fun postResponse(url: String, requestHeaders: Hashtable<String, String>, form: Map<String, String>): String? {
        val response = client.submitForm(url, parameters { form.forEach { (k, v) -> append(k, v) } }) {
            headers(AppendHeadersPostResponse(requestHeaders))
        }
        return if (response.status.isSuccess()) response.bodyAsText() else null
    }

    // Follows Location headers by hand (at most 10 hops) and returns the last URL reached.
    suspend fun getLastRedirect(url: String, requestHeaders: Hashtable<String, String>? = null): String {
        val saved = Ref.BooleanRef()
        reconfigure(NonRedirectingClientConfig(saved))
        try {
            var current = url
            repeat(10) {
                val response = client.head(current) { headers(AppendNullableHeadersLastRedirect(requestHeaders)) }
                val location = response.headers[HttpHeaders.Location]
                if (response.status.value !in 300..399 || location == null) return current
                current = URLBuilder(current).takeFrom(location).buildString()
            }
            return current
        } finally {
            reconfigure(RestoreRedirectsAfterLastRedirect(saved))
        }
    }

    // The Content-Length of a HEAD request, or 0 when the server gives none or answers with an error.
    suspend fun requestSize(url: String, requestHeaders: Hashtable<String, String>): Long {
        val response = client.head(url) { headers(AppendHeadersSize(requestHeaders)) }
        return if (response.status.isSuccess()) response.contentLength() ?: 0L else 0L
    }

    override fun close() {
        client.close()
        engine.close()
    }
}
