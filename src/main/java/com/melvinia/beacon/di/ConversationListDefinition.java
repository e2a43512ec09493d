/*
 * Koin definition that builds ShowPreviousMessagesUseCase from the datastore and
 * GetConversationsUseCase in the calling scope, plus the coroutine IO dispatcher.
 * GetConversationsUseCase is itself built by a definition such as ConversationsDefinition, so one
 * lookup here can also pull in ConfigRepository.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ConversationListDefinition extends Lambda<ShowPreviousMessagesUseCase> implements Function2<Scope, DefinitionParameters, ShowPreviousMessagesUseCase> {
    public static final ConversationListDefinition INSTANCE = new ConversationListDefinition();

    ConversationListDefinition() {
        super(2);
    }

    @Override
    public final ShowPreviousMessagesUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        BeaconDatastore datastore = scope.get(BeaconDatastore.class);
        GetConversationsUseCase getConversations = scope.get(GetConversationsUseCase.class);
        // The dispatcher comes straight from Dispatchers rather than from the scope, so a Koin
        // module cannot replace it.
        return new ShowPreviousMessagesUseCase(datastore, getConversations, Dispatchers.getIO());
    }
}
