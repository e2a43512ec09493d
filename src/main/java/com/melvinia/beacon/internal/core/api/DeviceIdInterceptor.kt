/*
 * Sets the Beacon-Device-ID header on each outgoing request, replacing any existing header of that
 * name, before passing the request on. The value is read from the datastore anew for every
 * request.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDatastore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored `deviceId` as a header to every request.
 */
class DeviceIdInterceptor(private val datastore: BeaconDatastore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        builder.header(headerKey, datastore.getDeviceId())

        return chain.proceed(builder.build())
    }

    private val headerKey = "Beacon-Device-ID"
}
