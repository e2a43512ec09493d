/*
 * Koin definition that builds a new AttachmentUploadUseCase around the BeaconApi found in the
 * calling scope; ReplyDefinition looks up AttachmentUploadUseCase, and this is one definition that
 * can satisfy that lookup.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds an AttachmentUploadUseCase wrapping the registered BeaconApi.
 */
final class AttachmentUploadDefinition extends Lambda<AttachmentUploadUseCase> implements Function2<Scope, DefinitionParameters, AttachmentUploadUseCase> {
    public static final AttachmentUploadDefinition INSTANCE = new AttachmentUploadDefinition();

    AttachmentUploadDefinition() {
        super(2);
    }

    @Override
    public final AttachmentUploadUseCase invoke(Scope scope, DefinitionParameters parameters) {
        // Both checks run before the lookup, so a null scope or parameter list throws without
        // touching the container.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object api = scope.get(BeaconApi.class);
        return new AttachmentUploadUseCase((BeaconApi) api);
    }
}
