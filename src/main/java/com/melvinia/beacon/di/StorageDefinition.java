package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentUriResolver;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds an AttachmentUriResolver from a value taken from the scope by ModuleExtKt.androidContext; it does no
 * null check of its own.
 */
final class StorageDefinition extends Lambda<AttachmentUriResolver> implements Function2<Scope, DefinitionParameters, AttachmentUriResolver> {
    public static final StorageDefinition INSTANCE = new StorageDefinition();

    StorageDefinition() {
        super(2);
    }

    @Override
    public final AttachmentUriResolver invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new AttachmentUriResolver(ModuleExtKt.androidContext(scope));
    }
}
