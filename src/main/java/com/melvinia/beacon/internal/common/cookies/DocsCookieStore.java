/*
 * Persists two docs cookie values, a session id and a visit value, in private SharedPreferences
 * and joins them into one cookie header string. The setters write asynchronously with apply, and
 * the getters read back through getStringOrEmpty.
 */
package com.melvinia.beacon.internal.common.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvinia.beacon.internal.core.api.cookie.CookieStore;
import com.melvinia.beacon.internal.core.extensions.CoreAndroidExtensionsKt;

public final class DocsCookieStore implements CookieStore {

    private final String prefsName;
    private final String sessionIdKey;
    private final String visitKey;
    private final SharedPreferences prefs;

    public DocsCookieStore(Context context) {
        prefsName = "com.melvinia.beacon.cookie_prefs";
        sessionIdKey = "com.melvinia.beacon.DOCS_SESSION_ID";
        visitKey = "com.melvinia.beacon.DOCS_VISIT";
        prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    @Override
    public String getCookieHeader() {

        // Both pairs are always emitted, even when a value is empty. For example, session "abc"
        // and visit "" give beacon_docs_session_id=abc;beacon_docs_visit=.
        return "beacon_docs_session_id=" + getSessionId() + ";beacon_docs_visit=" + getVisit();
    }

    @Override
    public void setVisit(final String value) {
        prefs.edit().putString(visitKey, value).apply();
    }

    @Override
    public void setSessionId(final String value) {
        prefs.edit().putString(sessionIdKey, value).apply();
    }

    @Override
    public boolean hasSession() {
        // True when either stored value is non-empty, so a stored visit alone counts as a session.
        return getVisit().length() != 0 || getSessionId().length() != 0;
    }

    public String getSessionId() {
        return CoreAndroidExtensionsKt.getStringOrEmpty(prefs, sessionIdKey);
    }

    public String getVisit() {
        return CoreAndroidExtensionsKt.getStringOrEmpty(prefs, visitKey);
    }

}
