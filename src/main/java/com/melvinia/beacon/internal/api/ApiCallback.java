package com.melvinia.beacon.internal.api;

import okhttp3.ResponseBody;

/**
 * Receives the outcome of downloadAttachmentAsync.
 */
public interface ApiCallback {
    /**
     * Called before the request goes out.
     */
    void onStart();

    void onSuccess(ResponseBody response);

    /**
     * Receives the failure of the call.
     */
    void onError(Throwable e);
}
