package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Despite its name, this yields an AttachmentUploadUseCase wrapping the registered BeaconApi.
 */
final class ApiWrapperDefinition extends Lambda<AttachmentUploadUseCase> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, AttachmentUploadUseCase> {
    public static final ApiWrapperDefinition INSTANCE = new ApiWrapperDefinition();

    ApiWrapperDefinition() {
        super(2);
    }

    @Override
    public final AttachmentUploadUseCase invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object api = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, scope, null);
        // Null from the lookup ends in an IllegalStateException rather than building the use case.
        if (api != null) {
            return new AttachmentUploadUseCase((BeaconApi) api);
        }
        throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
    }
}
