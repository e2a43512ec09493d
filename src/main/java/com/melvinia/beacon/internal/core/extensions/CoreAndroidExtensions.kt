package com.melvinia.beacon.internal.core.extensions

import android.content.SharedPreferences
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * A key stored as another type makes getString throw ClassCastException.
 */
fun SharedPreferences.getStringOrEmpty(key: String): String = getString(key, null) ?: ""

/**
 * Debug timeouts are longer, so requests can be followed in the logs or a debugger.
 */
fun OkHttpClient.Builder.defaultTimeouts(debugTimeouts: Boolean): OkHttpClient.Builder = apply {
    // One value for all three timeouts: 60s each with debug timeouts, 20s each otherwise.
    val seconds = if (debugTimeouts) 60L else 20L
    connectTimeout(seconds, TimeUnit.SECONDS)
    readTimeout(seconds, TimeUnit.SECONDS)
    writeTimeout(seconds, TimeUnit.SECONDS)
}

/**
 * Asks for TLS 1.2, which older devices support but do not turn on by default.
 */
fun OkHttpClient.Builder.enableSupportForNewerTLS(): OkHttpClient.Builder = apply {
    // Keeps MODERN_TLS's cipher suites but allows only TLS 1.2. CLEARTEXT is listed as well, so
    // http URLs still connect.
    val tls12 = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()
    connectionSpecs(listOf(tls12, ConnectionSpec.CLEARTEXT))
}

fun OkHttpClient.Builder.addLoggingInterceptors(): OkHttpClient.Builder = apply {
    val logging = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Timber.d(message)
        }
    })
    // HEADERS logs request and response lines and headers, but no bodies.
    logging.level = HttpLoggingInterceptor.Level.HEADERS
    addInterceptor(logging)
}
