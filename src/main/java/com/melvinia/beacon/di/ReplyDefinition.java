/*
 * Koin definition that builds SendReplyUseCase from four lookups in the calling scope: BeaconApi,
 * AttachmentUploadUseCase, the datastore and DraftsProvider, in constructor order. Each invoke
 * returns a new use case; the nested AttachmentUploadUseCase lookup can run another definition, so
 * one call here may build several objects depending on how those types are registered.
 */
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

final class ReplyDefinition extends Lambda<SendReplyUseCase> implements Function2<Scope, DefinitionParameters, SendReplyUseCase> {
    public static final ReplyDefinition INSTANCE = new ReplyDefinition();

    ReplyDefinition() {
        super(2);
    }

    @Override
    public final SendReplyUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object api = scope.get(BeaconApi.class);
        // AttachmentUploadUseCase must itself have a definition, such as AttachmentUploadDefinition,
        // so resolving it may recurse into BeaconApi again.
        Object uploadUseCase = scope.get(AttachmentUploadUseCase.class);
        Object datastore = scope.get(BeaconDatastore.class);
        // DraftsProvider is looked up last, so it is only requested after the upload use case and
        // the datastore have resolved.
        Object draftsProvider = scope.get(DraftsProvider.class);
        return new SendReplyUseCase((BeaconApi) api, (AttachmentUploadUseCase) uploadUseCase, (BeaconDatastore) datastore, (DraftsProvider) draftsProvider);
    }
}
