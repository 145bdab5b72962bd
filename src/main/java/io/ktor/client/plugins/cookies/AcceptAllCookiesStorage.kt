/*
 * Keeps cookies in memory, with every access serialised by a coroutine Mutex. addCookie drops any
 * same-name cookies that match the request URL, fills in a default path and domain, and stores the
 * cookie. get removes expired cookies only once the earliest known expiry has passed, then returns
 * the cookies that match the URL.
 */
package io.ktor.client.plugins.cookies

import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.util.date.GMTDate
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class AcceptAllCookiesStorage : CookiesStorage {
    private val mutex: Mutex = Mutex()

    @Volatile
    private var oldestCookie: Long = 0L

    private val cookies: MutableList<Cookie> = mutableListOf()

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {
        mutex.withLock {
            // Cookies with blank names are ignored without any error.
            if (cookie.name.isBlank()) return@withLock

            cookies.removeAll {
                it.name == cookie.name && it.matches(requestUrl)
            }

            val newCookie = cookie
                .let { if (it.path?.startsWith("/") != true) it.copy(path = requestUrl.encodedPath) else it }
                .let { if (it.domain.isNullOrBlank()) it.copy(domain = requestUrl.host) else it }

            cookies.add(newCookie)

            newCookie.expires?.let { expires ->
                if (oldestCookie > expires.timestamp) {
                    oldestCookie = expires.timestamp
                }
            }
        }
    }

    override suspend fun get(requestUrl: Url): List<Cookie> = mutex.withLock {
        val now = GMTDate()
        if (now.timestamp >= oldestCookie) {
            val timestamp = now.timestamp
            cookies.removeAll {
                val expires = it.expires?.timestamp ?: return@removeAll false
                expires < timestamp
            }

            // Cookies without an expiry count as Long.MAX_VALUE, and so does an empty list.
            val newOldestCookie = cookies.minOfOrNull { it.expires?.timestamp ?: Long.MAX_VALUE } ?: Long.MAX_VALUE
            oldestCookie = newOldestCookie
        }

        cookies.filter { it.matches(requestUrl) }
    }

    override fun close() {
        // noop
    }
}
