package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.core.data.DraftsProvider;
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase;
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds SendReplyUseCase from BeaconApi, AttachmentUploadUseCase, BeaconDatastore and
 * DraftsProvider. Each is resolved from the same container with no qualifier.
 */
final class ReplyDefinition extends Lambda<SendReplyUseCase> implements Function2<Scope, DefinitionParameters, SendReplyUseCase> {
    public static final ReplyDefinition INSTANCE = new ReplyDefinition();

    ReplyDefinition() {
        super(2);
    }

    @Override
    public final SendReplyUseCase invoke(Scope scope, DefinitionParameters params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object api = scope.get(BeaconApi.class);
        if (api != null) {
            // AttachmentUploadUseCase must itself have a definition, such as ApiWrapperDefinition,
            // so resolving it may recurse into BeaconApi again.
            Object uploadUseCase = scope.get(AttachmentUploadUseCase.class);
            if (uploadUseCase != null) {
                // Lookups stop at the first null, so later dependencies are not touched.
                Object datastore = scope.get(BeaconDatastore.class);
                if (datastore != null) {
                    Object draftsProvider = scope.get(DraftsProvider.class);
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
