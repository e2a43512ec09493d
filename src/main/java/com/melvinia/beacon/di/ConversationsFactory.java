/*
 * Supplies the Koin definition body for the use case that sets the email for conversations. invoke
 * resolves the datastore and the previous-messages use case from the scope and passes both to the
 * constructor. ConversationsModule registers it as a Factory, so each lookup builds a new use
 * case.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ConversationsFactory extends Lambda<SetEmailForConversationsUseCase>
        implements Function2<Scope, DefinitionParameters, SetEmailForConversationsUseCase> {
    public static final ConversationsFactory INSTANCE = new ConversationsFactory();

    ConversationsFactory() {
        super(2);
    }

    @Override
    public final SetEmailForConversationsUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        // ShowPreviousMessagesUseCase is itself a Factory in ConversationsModule, so every use
        // case built here gets its own instance of it.
        Object useCaseInstance = scope.get(ShowPreviousMessagesUseCase.class);
        ShowPreviousMessagesUseCase showPreviousMessagesUseCase = (ShowPreviousMessagesUseCase) useCaseInstance;
        return new SetEmailForConversationsUseCase(beaconDatastore, showPreviousMessagesUseCase);
    }
}
