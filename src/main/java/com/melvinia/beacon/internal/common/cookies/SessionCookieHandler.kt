/*
 * Reads each Set-Cookie header of an OkHttp response, keeps the name=value pair before the first
 * semicolon, and saves the values of two known cookie names into the CookieStore; other cookies
 * are skipped.
 */
package com.melvinia.beacon.internal.common.cookies

import com.melvinia.beacon.internal.core.api.cookie.CookieStore
import okhttp3.Response

internal class SessionCookieHandler(
        private val cookieDatastore: CookieStore
) {

    fun storeSessionCookies(response: Response) {
        response
                .headers("Set-Cookie").forEach { cookie ->
                    val cookieNameValueString = cookie
                            .split(";")[0]
                            .split("=")

                    val cookieName = cookieNameValueString[0]
                    val cookieValue = cookieNameValueString[1]

                    if (cookieName == "beacon_docs_session_id") {
                        cookieDatastore.setSessionId(cookieValue)
                    }

                    if (cookieName == "beacon_docs_visit") {
                        cookieDatastore.setVisit(cookieValue)
                    }
                }
    }

}
