package com.melvinia.beacon.internal.core.api.cookie

/**
 * Keeps the Docs session cookies: SessionCookieHandler stores them from responses and
 * CookieInterceptor sends them back.
 */
interface CookieStore {
    /**
     * The whole Cookie header value, sent as is.
     */
    fun getCookieHeader(): String
    fun setVisit(value: String)
    fun setSessionId(value: String)
    /**
     * Only while this is true does CookieInterceptor add the header.
     */
    fun hasSession(): Boolean
}
