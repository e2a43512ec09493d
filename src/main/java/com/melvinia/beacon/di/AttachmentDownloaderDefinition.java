/*
 * Koin definition that resolves BeaconApi from the calling scope and wraps it in a new
 * AttachmentDownloaderImpl each time invoke runs; the class holds no fields, so its single
 * INSTANCE can serve every lookup.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.attachment.io.AttachmentDownloaderImpl;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds an AttachmentDownloaderImpl around the registered BeaconApi; NetworkModule registers it
 * under AttachmentDownloader.
 */
final class AttachmentDownloaderDefinition extends Lambda<AttachmentDownloaderImpl> implements Function2<Scope, DefinitionParameters, AttachmentDownloaderImpl> {
    public static final AttachmentDownloaderDefinition INSTANCE = new AttachmentDownloaderDefinition();

    AttachmentDownloaderDefinition() {
        // Arity 2 matches Function2: the Kotlin Lambda base records how many arguments invoke
        // takes.
        super(2);
    }

    @Override
    public final AttachmentDownloaderImpl invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        BeaconApi api = scope.get(BeaconApi.class);
        return new AttachmentDownloaderImpl(api);
    }
}
