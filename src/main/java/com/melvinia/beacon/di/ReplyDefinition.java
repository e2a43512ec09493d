package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.core.data.DraftsProvider;
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase;
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds SendReplyUseCase from BeaconApi, AttachmentUploadUseCase, BeaconDatastore and
 * DraftsProvider. Each is resolved from the same container with no qualifier.
 */
final class ReplyDefinition extends Lambda<SendReplyUseCase> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, SendReplyUseCase> {
    public static final ReplyDefinition INSTANCE = new ReplyDefinition();

    ReplyDefinition() {
        super(2);
    }

    @Override
    public final SendReplyUseCase invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object api = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, scope, null);
        if (api != null) {
            // AttachmentUploadUseCase must itself have a definition, such as ApiWrapperDefinition,
            // so resolving it may recurse into BeaconApi again.
            Object uploadUseCase = scope.c().a(Reflection.getOrCreateKotlinClass(AttachmentUploadUseCase.class), null, scope, null);
            if (uploadUseCase != null) {
                // Lookups stop at the first null, so later dependencies are not touched.
                Object datastore = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconDatastore.class), null, scope, null);
                if (datastore != null) {
                    Object draftsProvider = scope.c().a(Reflection.getOrCreateKotlinClass(DraftsProvider.class), null, scope, null);
                    if (draftsProvider != null) {
                        return new SendReplyUseCase((BeaconApi) api, (AttachmentUploadUseCase) uploadUseCase, (BeaconDatastore) datastore, (DraftsProvider) draftsProvider);
                    }
                    // Every failure branch throws the same message naming only the scope.
                    throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
                } else {
                    throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
                }
            } else {
                throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
            }
        } else {
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        }
    }
}
