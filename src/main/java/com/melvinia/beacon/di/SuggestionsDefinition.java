package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.suggestions.GetSuggestionsUseCase;
import com.melvinia.beacon.internal.data.ConfigRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds GetSuggestionsUseCase from BeaconDatastore and ConfigRepository, both resolved with no
 * qualifier.
 */
final class SuggestionsDefinition extends Lambda<GetSuggestionsUseCase> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, GetSuggestionsUseCase> {
    public static final SuggestionsDefinition INSTANCE = new SuggestionsDefinition();

    SuggestionsDefinition() {
        super(2);
    }

    @Override
    public final GetSuggestionsUseCase invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        // The datastore is resolved first; if it is null, ConfigRepository is never looked up.
        Object datastore = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconDatastore.class), null, scope, null);
        if (datastore != null) {
            Object configRepository = scope.c().a(Reflection.getOrCreateKotlinClass(ConfigRepository.class), null, scope, null);
            if (configRepository != null) {
                return new GetSuggestionsUseCase((BeaconDatastore) datastore, (ConfigRepository) configRepository);
            }
            // Both failure branches share one message naming only the scope, not the missing type.
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        } else {
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        }
    }
}
