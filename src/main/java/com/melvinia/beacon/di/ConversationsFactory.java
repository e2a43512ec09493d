package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a SetEmailForConversationsUseCase on each resolution; ConversationsModule binds it with
 * the Factory kind, so no instance is shared.
 */
final class ConversationsFactory extends Lambda<SetEmailForConversationsUseCase>
        implements Function2<Scope, DefinitionParameters, SetEmailForConversationsUseCase> {
    public static final ConversationsFactory INSTANCE = new ConversationsFactory();

    ConversationsFactory() {
        super(2);
    }

    @Override
    public final SetEmailForConversationsUseCase invoke(Scope receiver, DefinitionParameters it) {
        // A null lookup result stops construction with IllegalStateException rather than passing
        // null into the use case; the message names the receiver, not the missing type.
        Object datastoreInstance = receiver.get(BeaconDatastore.class);
        if (datastoreInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        // ShowPreviousMessagesUseCase must also be registered, which ConversationsModule does in
        // the same module.
        Object useCaseInstance = receiver.get(ShowPreviousMessagesUseCase.class);
        if (useCaseInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        ShowPreviousMessagesUseCase showPreviousMessagesUseCase = (ShowPreviousMessagesUseCase) useCaseInstance;
        return new SetEmailForConversationsUseCase(beaconDatastore, showPreviousMessagesUseCase);
    }
}
