/*
 * Supplies the BeaconApi implementation: ApiModule binds it to that type, so a lookup of BeaconApi
 * gets a MockBeaconApiClient built here.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.MockBeaconApiClient;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ApiClientFactory extends Lambda<MockBeaconApiClient> implements Function2<Scope, DefinitionParameters, MockBeaconApiClient> {
    public static final ApiClientFactory INSTANCE = new ApiClientFactory();

    ApiClientFactory() {
        super(2);
    }

    @Override
    public final MockBeaconApiClient invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Neither argument is used past the null checks, so the result does not depend on the
        // scope or the parameters.
        return new MockBeaconApiClient();
    }
}
