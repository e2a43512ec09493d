/*
 * Creates a BeaconConfigReducer for Koin from the scope's GetBeaconConfigUseCase and
 * BeaconDatastore, then hands it the main and IO dispatchers. The use case is looked up first, so
 * if both bindings are missing, the failure names the use case.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.config.BeaconConfigReducer;
import com.melvinia.beacon.internal.domain.config.GetBeaconConfigUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the config reducer from its registered dependencies.
 */
final class ConfigReducerFactory extends Lambda<BeaconConfigReducer>
        implements Function2<Scope, DefinitionParameters, BeaconConfigReducer> {
    public static final ConfigReducerFactory INSTANCE = new ConfigReducerFactory();

    ConfigReducerFactory() {
        super(2);
    }

    /**
     * Both arguments must be non-null; the check runs before any scope lookup, and the parameters
     * are otherwise unused.
     */
    @Override
    public final BeaconConfigReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        GetBeaconConfigUseCase getConfigUseCase = scope.get(GetBeaconConfigUseCase.class);
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        // The dispatcher order is main then IO; both share a type, so a swap would compile
        // unnoticed.
        return new BeaconConfigReducer(getConfigUseCase, beaconDatastore, Dispatchers.getMain(), Dispatchers.getIO());
    }
}
