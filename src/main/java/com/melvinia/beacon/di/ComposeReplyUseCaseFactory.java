package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.data.DraftsProvider;
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyReducer;
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the compose-reply reducer from the send-reply use case, the datastore and the core data
 * provider, each looked up without a qualifier.
 */
final class ComposeReplyUseCaseFactory extends Lambda<BeaconComposeReplyReducer> implements Function2<Scope, DefinitionParameters, BeaconComposeReplyReducer> {
    public static final ComposeReplyUseCaseFactory INSTANCE = new ComposeReplyUseCaseFactory();

    ComposeReplyUseCaseFactory() {
        super(2);
    }

    @Override
    public final BeaconComposeReplyReducer invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Lookups run in constructor order, so a missing use case is reported before a missing
        // datastore.
        Object obj = $receiver.get(SendReplyUseCase.class);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        SendReplyUseCase sendReplyUseCase = (SendReplyUseCase) obj;
        Object obj2 = $receiver.get(BeaconDatastore.class);
        if (obj2 == null) {
            String strMsg2 = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg2.toString());
        }
        BeaconDatastore datastore = (BeaconDatastore) obj2;
        Object obj3 = $receiver.get(DraftsProvider.class);
        if (obj3 != null) {
            // The trailing nulls with mask 24 leave the last constructor parameters at their
            // defaults.
            return new BeaconComposeReplyReducer(sendReplyUseCase, datastore, (DraftsProvider) obj3, Dispatchers.getMain(), Dispatchers.getIO());
        }
        String strMsg3 = $receiver + " is not registered - Koin is null";
        throw new IllegalStateException(strMsg3.toString());
    }
}
