/*
 * Koin definition that builds a new GetConversationsUseCase from the datastore and
 * ConfigRepository in the calling scope; ConversationListDefinition relies on a
 * GetConversationsUseCase definition such as this one.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.data.ConfigRepository;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ConversationsDefinition extends Lambda<GetConversationsUseCase> implements Function2<Scope, DefinitionParameters, GetConversationsUseCase> {
    public static final ConversationsDefinition INSTANCE = new ConversationsDefinition();

    ConversationsDefinition() {
        super(2);
    }

    @Override
    public final GetConversationsUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // The parameters must be non-null yet are never read, so any values passed at lookup time
        // are ignored.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object datastore = scope.get(BeaconDatastore.class);
        Object configRepository = scope.get(ConfigRepository.class);
        return new GetConversationsUseCase((BeaconDatastore) datastore, (ConfigRepository) configRepository);
    }
}
