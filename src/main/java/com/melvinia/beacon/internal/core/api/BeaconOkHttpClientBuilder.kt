/*
 * Configures and creates the OkHttpClient for API calls from settings collected through chained
 * with-methods. Each setter stores one value and returns the same builder via apply. build then
 * turns whatever is set at that moment into a new client. Interceptors that were never set, and a
 * null cache, are simply skipped.
 */
package com.melvinia.beacon.internal.core.api

import android.content.Context
import android.os.Build
import com.melvinia.beacon.internal.core.api.cookie.CookieInterceptor
import com.melvinia.beacon.internal.core.extensions.addLoggingInterceptors
import com.melvinia.beacon.internal.core.extensions.defaultTimeouts
import com.melvinia.beacon.internal.core.extensions.enableSupportForNewerTLS
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * Builds the OkHttpClient used for the API communication.
 */
class BeaconOkHttpClientBuilder {

    private var cache: Cache? = null
    private var cookieInterceptor: CookieInterceptor? = null
    private var deviceIdInterceptor: DeviceIdInterceptor? = null
    private var userAgentInterceptor: UserAgentInterceptor? = null
    private var sdkIdentifierInterceptor: SDKIdentifierInterceptor? = null
    /**
     * Both flags default to false. Without withLogsEnabled or withDebugTimeouts, the client gets
     * no logging interceptors and the non-debug timeouts.
     */
    private var logsEnabled = false
    private var debugTimeouts = false

    // 10MB
    private val cacheSize = 10485760L

    private fun createCache(context: Context): Cache {
        return Cache(context.cacheDir, cacheSize)
    }

    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().defaultTimeouts(debugTimeouts)
        // The TLS extension is applied only on API levels below Lollipop; newer devices keep the
        // builder's defaults.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.enableSupportForNewerTLS()
        }

        if (logsEnabled) {
            builder.addLoggingInterceptors()
        }

        cache?.let {
            builder.cache(it)
        }

        // OkHttp runs application interceptors in the order they are added. Each request therefore
        // passes the user agent, device id, cookie and SDK identifier interceptors in that order,
        // whatever order the with-methods were called in.
        userAgentInterceptor?.let {
            builder.addInterceptor(it)
        }

        deviceIdInterceptor?.let {
            builder.addInterceptor(it)
        }

        cookieInterceptor?.let {
            builder.addInterceptor(it)
        }
        sdkIdentifierInterceptor?.let {
            builder.addInterceptor(it)
        }

        return builder.build()
    }

    /**
     * Each call builds a fresh client, so setter calls made afterwards do not change clients
     * already returned.
     */
    fun build(): OkHttpClient {
        return createOkHttpClient()
    }

    /**
     * Passing null clears a previously set cache, leaving the client without HTTP caching.
     */
    fun withCache(cache: Cache?) = apply {
        this.cache = cache
    }

    fun withCookieInterceptor(cookieInterceptor: CookieInterceptor) = apply {
        this.cookieInterceptor = cookieInterceptor
    }

    fun withDebugTimeouts(debugTimeouts: Boolean) = apply {
        this.debugTimeouts = debugTimeouts
    }

    fun withDeviceIdInterceptor(interceptor: DeviceIdInterceptor) = apply {
        this.deviceIdInterceptor = interceptor
    }

    fun withLogsEnabled(logsEnabled: Boolean) = apply {
        this.logsEnabled = logsEnabled
    }

    fun withSDKIdentifierInterceptor(sdkIdentifierInterceptor: SDKIdentifierInterceptor) = apply {
        this.sdkIdentifierInterceptor = sdkIdentifierInterceptor
    }

    fun withUserAgentInterceptor(userAgentInterceptor: UserAgentInterceptor) = apply {
        this.userAgentInterceptor = userAgentInterceptor
    }
}
