/*
 * Koin definition that builds a new GetSuggestionsUseCase from the datastore and ConfigRepository
 * found in the calling scope, the same pair ConversationsDefinition passes to
 * GetConversationsUseCase. The parameters argument is only null-checked and never read.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.suggestions.GetSuggestionsUseCase;
import com.melvinia.beacon.internal.data.ConfigRepository;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class SuggestionsDefinition extends Lambda<GetSuggestionsUseCase> implements Function2<Scope, DefinitionParameters, GetSuggestionsUseCase> {
    public static final SuggestionsDefinition INSTANCE = new SuggestionsDefinition();

    SuggestionsDefinition() {
        super(2);
    }

    @Override
    public final GetSuggestionsUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The datastore is resolved first; if it is missing, ConfigRepository is never looked up.
        Object datastore = scope.get(BeaconDatastore.class);
        Object configRepository = scope.get(ConfigRepository.class);
        // Each invoke constructs a fresh use case; whether callers share it is decided by the Kind
        // used where this definition is registered.
        return new GetSuggestionsUseCase((BeaconDatastore) datastore, (ConfigRepository) configRepository);
    }
}
