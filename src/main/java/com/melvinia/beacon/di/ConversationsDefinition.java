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

/**
 * Builds GetConversationsUseCase from BeaconDatastore and ConfigRepository, which are resolved in
 * that order.
 */
final class ConversationsDefinition extends Lambda<GetConversationsUseCase> implements Function2<Scope, DefinitionParameters, GetConversationsUseCase> {
    public static final ConversationsDefinition INSTANCE = new ConversationsDefinition();

    ConversationsDefinition() {
        super(2);
    }

    @Override
    public final GetConversationsUseCase invoke(Scope scope, DefinitionParameters params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object datastore = scope.get(BeaconDatastore.class);
        // A null datastore throws at once, before ConfigRepository is looked up.
        if (datastore != null) {
            Object configRepository = scope.get(ConfigRepository.class);
            if (configRepository != null) {
                return new GetConversationsUseCase((BeaconDatastore) datastore, (ConfigRepository) configRepository);
            }
            // Both failure paths give the same message, so the exception does not tell which
            // dependency was missing.
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        } else {
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        }
    }
}
