/*
 * Creates an AttachmentActionHandler for Koin from the AttachmentDownloader bound in the resolving
 * scope. It reads nothing from its definition parameters and keeps no state, so the shared
 * INSTANCE can be reused for every resolution.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentActionHandler;
import com.melvinia.beacon.attachment.io.AttachmentDownloader;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the attachment action handler from the registered downloader.
 */
final class AttachmentActionHandlerFactory extends Lambda<AttachmentActionHandler>
        implements Function2<Scope, DefinitionParameters, AttachmentActionHandler> {
    public static final AttachmentActionHandlerFactory INSTANCE = new AttachmentActionHandlerFactory();

    AttachmentActionHandlerFactory() {
        super(2);
    }

    /**
     * Requires an AttachmentDownloader binding. When none resolves, this throws
     * NoBeanDefFoundException and no handler is created.
     */
    @Override
    public final AttachmentActionHandler invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // The parameters are checked for null but never read; the handler depends only on the
        // scope.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object instance = scope.get(AttachmentDownloader.class);
        AttachmentDownloader attachmentDownloader = (AttachmentDownloader) instance;
        // A new handler is made on each invocation; whether Koin reuses it depends on how this
        // definition is registered.
        return new AttachmentActionHandler(attachmentDownloader);
    }
}
