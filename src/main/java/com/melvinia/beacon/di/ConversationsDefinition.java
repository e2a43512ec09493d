package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.data.ConfigRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds GetConversationsUseCase from BeaconDatastore and ConfigRepository, which are resolved in
 * that order.
 */
final class ConversationsDefinition extends Lambda<GetConversationsUseCase> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, GetConversationsUseCase> {
    public static final ConversationsDefinition INSTANCE = new ConversationsDefinition();

    ConversationsDefinition() {
        super(2);
    }

    @Override
    public final GetConversationsUseCase invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object datastore = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconDatastore.class), null, scope, null);
        // A null datastore throws at once, before ConfigRepository is looked up.
        if (datastore != null) {
            Object configRepository = scope.c().a(Reflection.getOrCreateKotlinClass(ConfigRepository.class), null, scope, null);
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
