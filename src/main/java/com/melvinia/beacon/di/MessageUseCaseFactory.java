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
final class MessageUseCaseFactory extends Lambda<BeaconSendMessageReducer>
        implements Function2<Scope, DefinitionParameters, BeaconSendMessageReducer> {
    public static final MessageUseCaseFactory INSTANCE = new MessageUseCaseFactory();

    MessageUseCaseFactory() {
        super(2);
    }

    /**
     * Five dependencies are resolved in constructor order: datastore, API client, use case,
     * attachment repository, URI resolver. Each lookup throws on null before the next runs, so the
     * first missing one determines the failure.
     */
    @Override
    public final BeaconSendMessageReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object instance = scope.get(BeaconDatastore.class);
        // Early-throw checks keep the happy path flat; every resolved value is non-null past its
        // check.
        if (instance == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        BeaconDatastore beaconDatastore = (BeaconDatastore) instance;
        Object instance2 = scope.get(ConfigRepository.class);
        if (instance2 == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        ConfigRepository apiClient = (ConfigRepository) instance2;
        Object instance3 = scope.get(CreateConversationUseCase.class);
        if (instance3 == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        CreateConversationUseCase sendMessageUseCase = (CreateConversationUseCase) instance3;
        Object instance4 = scope.get(AttachmentUploadUseCase.class);
        if (instance4 == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        AttachmentUploadUseCase attachmentRepository = (AttachmentUploadUseCase) instance4;
        Object instance5 = scope.get(AttachmentUriResolver.class);
        if (instance5 != null) {
            AttachmentUriResolver attachmentUriResolver = (AttachmentUriResolver) instance5;
            // Mask 96 = 32 + 64 defaults the sixth and seventh arguments, so the two nulls after
            // attachmentUriResolver are ignored. Inserting a parameter shifts these bits.
            return new BeaconSendMessageReducer(beaconDatastore, apiClient, sendMessageUseCase, attachmentRepository,
                    attachmentUriResolver, Dispatchers.getMain(), Dispatchers.getIO());
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
