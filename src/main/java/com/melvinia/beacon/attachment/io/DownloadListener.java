/*
 * Callbacks for a download: its start, the finished file, or an error.
 */
package com.melvinia.beacon.attachment.io;

import java.io.File;

public interface DownloadListener {
    void onStart();
    void onComplete(File downloadedFile);
    void onError(Throwable error);
}
