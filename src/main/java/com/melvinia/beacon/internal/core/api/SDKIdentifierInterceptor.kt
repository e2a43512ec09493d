package com.melvinia.beacon.internal.core.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * These values let the backend know it is receiving API requests from the Android SDK.
 */
class SDKIdentifierInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        // Both headers overwrite any values already on the request, so each request carries
        // exactly one origin and one release.
        builder.header(originHeaderKey, originHeaderValue)
        // The release value is hard-coded and matches the version in the User-Agent string.
        builder.header(releaseHeaderKey, "1.0.5")

        return chain.proceed(builder.build())
    }

    companion object {
        private const val originHeaderKey = "Melvinia-Origin"
        private const val originHeaderValue = "Beacon-Android"
        private const val releaseHeaderKey = "Melvinia-Release"
    }
}
