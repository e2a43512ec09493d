package com.melvinia.beacon.internal.core.api.cookie

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored Docs session cookies with every request once a session exists.
 */
class CookieInterceptor(private val cookieStore: CookieStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Without a session the request goes out unchanged, so no empty Cookie header is sent.
        if (!cookieStore.hasSession()) {
            return chain.proceed(request)
        }
        // header() replaces any Cookie header the request already carries.
        return chain.proceed(request.newBuilder().header("Cookie", cookieStore.getCookieHeader()).build())
    }
}
