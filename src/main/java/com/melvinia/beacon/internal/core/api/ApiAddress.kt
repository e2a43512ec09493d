package com.melvinia.beacon.internal.core.api

/**
 * The one address setting: every URL the SDK calls (the Retrofit base URL and the full URLs of the
 * API clients) starts with [url]. The host changes it through Beacon before the SDK is opened.
 */
object ApiAddress {

    const val PRODUCTION_URL = "https://beacon-cdn.example/"

    /**
     * Lets Java callers use ApiAddress.getUrl()/setUrl() without going through INSTANCE.
     */
    @JvmStatic
    var url: String = PRODUCTION_URL
        set(value) {
            field = if (value.endsWith("/")) value else "$value/"
        }
}
