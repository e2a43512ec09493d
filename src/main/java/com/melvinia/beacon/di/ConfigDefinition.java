/*
 * Koin definition that assembles GetBeaconConfigUseCase from four dependencies looked up in the
 * calling scope: the datastore, ConfigRepository, BeaconApi and NavigationHelper. Each call builds
 * a new use case; whether the dependencies themselves are shared depends on how they are
 * registered. The parameters argument is checked for null but otherwise unused.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.domain.config.GetBeaconConfigUseCase;
import com.melvinia.beacon.core.common.NavigationHelper;
import com.melvinia.beacon.internal.data.ConfigRepository;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ConfigDefinition extends Lambda<GetBeaconConfigUseCase> implements Function2<Scope, DefinitionParameters, GetBeaconConfigUseCase> {
    public static final ConfigDefinition INSTANCE = new ConfigDefinition();

    ConfigDefinition() {
        super(2);
    }

    @Override
    public final GetBeaconConfigUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Lookups run in constructor-argument order and stop at the first missing one, so later
        // dependencies are never resolved when an earlier one is missing.
        Object datastore = scope.get(BeaconDatastore.class);
        Object configRepository = scope.get(ConfigRepository.class);
        Object api = scope.get(BeaconApi.class);
        Object navigationHelper = scope.get(NavigationHelper.class);
        // Argument order must match the use case constructor, and the casts turn the Object-typed
        // lookup results into the declared parameter types.
        return new GetBeaconConfigUseCase((BeaconDatastore) datastore, (ConfigRepository) configRepository, (BeaconApi) api, (NavigationHelper) navigationHelper);
    }
}
