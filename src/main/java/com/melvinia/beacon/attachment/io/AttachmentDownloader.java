/*
 * Contract for downloading a conversation's attachment into a cache directory, reporting progress
 * and the resulting file or error through a DownloadListener.
 */
package com.melvinia.beacon.attachment.io;

import androidx.annotation.NonNull;

import com.melvinia.beacon.internal.model.BeaconAttachment;

import java.io.File;
import java.io.IOException;

public interface AttachmentDownloader {
    void download(@NonNull File cacheDirectory,
                  @NonNull String conversationId,
                  @NonNull BeaconAttachment attachment,
                  @NonNull DownloadListener listener) throws IOException;
}
