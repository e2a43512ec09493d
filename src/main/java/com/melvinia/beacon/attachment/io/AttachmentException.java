/*
 * Checked throwable that carries the Attachment involved in a failure, so a catcher can tell which
 * attachment it was; it has no message or cause.
 */
package com.melvinia.beacon.attachment.io;

import com.melvinia.beacon.attachments.Attachment;

import org.jetbrains.annotations.NotNull;

public final class AttachmentException extends Throwable {

    @NotNull
    private final Attachment attachment;

    public AttachmentException(@NotNull Attachment attachment) {
        super();
        this.attachment = attachment;
    }

    @NotNull
    public final Attachment getAttachment() {
        return this.attachment;
    }
}
