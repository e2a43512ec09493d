package com.melvinia.beacon.internal.core.extensions

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Debug timeouts are long, so a request can be followed in a debugger without timing out.
 */
fun OkHttpClient.Builder.defaultTimeouts(debugTimeouts: Boolean): OkHttpClient.Builder {
    val seconds = if (debugTimeouts) 60L else 20L
    return connectTimeout(seconds, TimeUnit.SECONDS)
        .readTimeout(seconds, TimeUnit.SECONDS)
        .writeTimeout(seconds, TimeUnit.SECONDS)
}

/**
 * Allows TLS 1.2 where the platform supports it without enabling it by default.
 */
fun OkHttpClient.Builder.enableSupportForNewerTLS(): OkHttpClient.Builder {
    val tls = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
        .build()
    return connectionSpecs(listOf(tls, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
}

fun OkHttpClient.Builder.addLoggingInterceptors(): OkHttpClient.Builder =
    addInterceptor(
        HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.d(message)
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY)
    )
