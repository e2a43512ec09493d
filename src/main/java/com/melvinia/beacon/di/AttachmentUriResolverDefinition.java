/*
 * Koin definition that builds a new AttachmentUriResolver from the Android context held by the
 * scope's container, with no other dependencies and no use of the passed parameters.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentUriResolver;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds an AttachmentUriResolver from the Android context.
 */
final class AttachmentUriResolverDefinition extends Lambda<AttachmentUriResolver> implements Function2<Scope, DefinitionParameters, AttachmentUriResolver> {
    public static final AttachmentUriResolverDefinition INSTANCE = new AttachmentUriResolverDefinition();

    AttachmentUriResolverDefinition() {
        super(2);
    }

    @Override
    public final AttachmentUriResolver invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // androidContext only returns a context once the app has registered one with Koin; without
        // it this call fails instead of producing a resolver.
        return new AttachmentUriResolver(ModuleExtKt.androidContext(scope));
    }
}
