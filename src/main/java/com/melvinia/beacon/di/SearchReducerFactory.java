/*
 * Creates a BeaconSearchReducer for Koin from the ConfigRepository and TimelineCache in the
 * resolving scope, with the main and IO dispatchers. It resolves the same two bindings as the
 * article factory, so both reducers receive whatever instances those definitions provide.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.data.ConfigRepository;
import com.melvinia.beacon.timeline.cache.TimelineCache;
import com.melvinia.beacon.internal.domain.search.BeaconSearchReducer;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the search reducer from its registered dependencies.
 */
final class SearchReducerFactory extends Lambda<BeaconSearchReducer>
        implements Function2<Scope, DefinitionParameters, BeaconSearchReducer> {
    public static final SearchReducerFactory INSTANCE = new SearchReducerFactory();

    SearchReducerFactory() {
        super(2);
    }

    /**
     * ConfigRepository is resolved before TimelineCache; a missing ConfigRepository throws without the
     * repository ever being looked up.
     */
    @Override
    public final BeaconSearchReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // If this lookup throws, TimelineCache is never requested.
        ConfigRepository configRepository = scope.get(ConfigRepository.class);
        TimelineCache timelineCache = scope.get(TimelineCache.class);
        // A new reducer is built on each invocation.
        return new BeaconSearchReducer(configRepository, timelineCache, Dispatchers.getMain(), Dispatchers.getIO());
    }
}
