package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentActionHandler;
import com.melvinia.beacon.attachment.io.AttachmentDownloader;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the attachment action handler from the registered downloader.
 */
final class ReducerStateFactory extends k_2<AttachmentActionHandler>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, AttachmentActionHandler> {
    public static final ReducerStateFactory INSTANCE = new ReducerStateFactory();

    ReducerStateFactory() {
        super(2);
    }

    /**
     * Requires an AttachmentDownloader binding. When none resolves, this throws
     * IllegalStateException and no handler is created.
     */
    @Override
    public final AttachmentActionHandler a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(AttachmentDownloader.class), null, scope, null);
        if (instance != null) {
            AttachmentDownloader attachmentDownloader = (AttachmentDownloader) instance;
            // The handler gets exactly the instance the scope returned for AttachmentDownloader.
            return new AttachmentActionHandler(attachmentDownloader);
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
