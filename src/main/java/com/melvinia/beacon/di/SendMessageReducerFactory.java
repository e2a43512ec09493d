/*
 * Creates a BeaconSendMessageReducer for Koin by pulling five bindings from the resolving scope: a
 * BeaconDatastore, a ConfigRepository, a CreateConversationUseCase, an AttachmentUploadUseCase and
 * an AttachmentUriResolver. They are passed with the main and IO dispatchers in the constructor's
 * parameter order. The factory keeps no state, so its single INSTANCE can back the definition for
 * every resolution.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.data.ConfigRepository;
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase;
import com.melvinia.beacon.attachment.io.AttachmentUriResolver;
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer;
import com.melvinia.beacon.internal.domain.message.CreateConversationUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the send-message reducer from its registered dependencies.
 */
final class SendMessageReducerFactory extends Lambda<BeaconSendMessageReducer>
        implements Function2<Scope, DefinitionParameters, BeaconSendMessageReducer> {
    public static final SendMessageReducerFactory INSTANCE = new SendMessageReducerFactory();

    SendMessageReducerFactory() {
        // Arity 2 covers the scope and parameters that invoke receives.
        super(2);
    }

    /**
     * Five dependencies are resolved in constructor order: datastore, API client, use case,
     * attachment repository, URI resolver. Each lookup throws on a missing binding before the next runs, so the
     * first missing one determines the failure.
     */
    @Override
    public final BeaconSendMessageReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // The parameters must be non-null but are never read.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        ConfigRepository configRepository = scope.get(ConfigRepository.class);
        CreateConversationUseCase createConversationUseCase = scope.get(CreateConversationUseCase.class);
        // The upload use case and the URI resolver are resolved separately, so each needs its own
        // binding in the scope.
        AttachmentUploadUseCase attachmentUploadUseCase = scope.get(AttachmentUploadUseCase.class);
        Object uriResolverInstance = scope.get(AttachmentUriResolver.class);
        AttachmentUriResolver attachmentUriResolver = (AttachmentUriResolver) uriResolverInstance;
        // The argument order must match the constructor, with the two dispatchers last and main
        // before IO.
        return new BeaconSendMessageReducer(beaconDatastore, configRepository, createConversationUseCase, attachmentUploadUseCase,
                attachmentUriResolver, Dispatchers.getMain(), Dispatchers.getIO());
    }
}
