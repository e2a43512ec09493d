package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.core.api.ApiClient;
import com.melvinia.beacon.core.data.attachment.AttachmentRepository;
import com.melvinia.beacon.attachment.io.AttachmentUriResolver;
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer;
import com.melvinia.beacon.internal.domain.message.SendMessageUseCase;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the send-message reducer from its registered dependencies.
 */
final class MessageUseCaseFactory extends k_2<BeaconSendMessageReducer>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconSendMessageReducer> {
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
    public final BeaconSendMessageReducer a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(BeaconDatastore.class), null, scope, null);
        // Early-throw checks keep the happy path flat; every resolved value is non-null past its
        // check.
        if (instance == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        BeaconDatastore beaconDatastore = (BeaconDatastore) instance;
        Object instance2 = scope.c().a(kotlin.y.d.p.a(ApiClient.class), null, scope, null);
        if (instance2 == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        ApiClient apiClient = (ApiClient) instance2;
        Object instance3 = scope.c().a(kotlin.y.d.p.a(SendMessageUseCase.class), null, scope, null);
        if (instance3 == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        SendMessageUseCase sendMessageUseCase = (SendMessageUseCase) instance3;
        Object instance4 = scope.c().a(kotlin.y.d.p.a(AttachmentRepository.class), null, scope, null);
        if (instance4 == null) {
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        AttachmentRepository attachmentRepository = (AttachmentRepository) instance4;
        Object instance5 = scope.c().a(kotlin.y.d.p.a(AttachmentUriResolver.class), null, scope, null);
        if (instance5 != null) {
            AttachmentUriResolver attachmentUriResolver = (AttachmentUriResolver) instance5;
            // Mask 96 = 32 + 64 defaults the sixth and seventh arguments, so the two nulls after
            // attachmentUriResolver are ignored. Inserting a parameter shifts these bits.
            return new BeaconSendMessageReducer(beaconDatastore, apiClient, sendMessageUseCase, attachmentRepository,
                    attachmentUriResolver, null, null, 96, null);
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
