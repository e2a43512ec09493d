/*
 * Adds a User-Agent header to each request, replacing any one already set. The string is built
 * once, at construction, from the app package name and the device Build fields, so every request
 * through one instance carries the same value.
 */
package com.melvinia.beacon.internal.core.api

import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Generates the `User-Agent` header for outgoing requests in the following format:
 *
 * `<package name> Android/1.0.5 (<brand>; <model>; Android <release>)`
 */
class UserAgentInterceptor(context: Context) : Interceptor {
    /**
     * Computed once here, so intercept does no string building per request.
     */
    private val userAgentName: String = generateUserAgent(context)

    private fun generateUserAgent(context: Context): String {
        return context.packageName +
            " Android/1.0.5 " +
            "(${Build.BRAND}; " +
            "${Build.MODEL}; " +
            "Android ${Build.VERSION.RELEASE})"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        builder.header(userAgentKey, userAgentName)

        return chain.proceed(builder.build())
    }

    companion object {
        private const val userAgentKey = "User-Agent"
    }
}
