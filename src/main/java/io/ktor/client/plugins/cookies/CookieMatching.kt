package io.ktor.client.plugins.cookies

import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.isSecure

// Same-package stand-in for the library's internal matching rule, which AcceptAllCookiesStorage
// calls: the host lies in the cookie's domain, the path lies under the cookie's path, and a secure
// cookie goes only to https.
internal fun Cookie.matches(requestUrl: Url): Boolean {
    val host = requestUrl.host.lowercase()
    val cookieDomain = domain?.trimStart('.')?.lowercase() ?: host
    val cookiePath = (path ?: "/").let { if (it.endsWith("/")) it else "$it/" }
    val requestPath = requestUrl.encodedPath.let { if (it.endsWith("/")) it else "$it/" }
    val domainMatches = host == cookieDomain || host.endsWith(".$cookieDomain")
    return domainMatches && requestPath.startsWith(cookiePath) && (!secure || requestUrl.protocol.isSecure())
}
