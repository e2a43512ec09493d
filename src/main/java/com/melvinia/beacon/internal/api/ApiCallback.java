package com.melvinia.beacon.internal.api;

import h.d0;

/**
 * Receives the outcome of sendMessageAsync.
 */
public interface ApiCallback {
    /**
     * Called before the request goes out.
     */
    void onStart();

    void onSuccess(d0 response);

    /**
     * Receives the failure of the call.
     */
    void onError(Throwable e);
}
