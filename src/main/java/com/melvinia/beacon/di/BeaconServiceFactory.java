package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.data.BeaconInternalRepository;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.common.BeaconStrings;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds BeaconInternalRepository; ServicesModule binds it under ConfigRepository as a single
 * instance.
 */
final class BeaconServiceFactory extends Lambda<BeaconInternalRepository>
        implements Function2<Scope, DefinitionParameters, BeaconInternalRepository> {
    public static final BeaconServiceFactory INSTANCE = new BeaconServiceFactory();

    BeaconServiceFactory() {
        super(2);
    }

    @Override
    public final BeaconInternalRepository invoke(Scope receiver, DefinitionParameters it) {
        // BeaconApi resolves to the shared RemoteApiClient from RemoteApiModule, so that module must be
        // loaded too.
        Object apiInstance = receiver.get(BeaconApi.class);
        if (apiInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconApi beaconApi = (BeaconApi) apiInstance;
        Object datastoreInstance = receiver.get(BeaconDatastore.class);
        if (datastoreInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        // BeaconColours and BeaconStrings are the singles from ServicesModule, so the repository
        // shares them with other consumers.
        Object coloursInstance = receiver.get(BeaconColours.class);
        if (coloursInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconColours beaconColours = (BeaconColours) coloursInstance;
        Object stringsInstance = receiver.get(BeaconStrings.class);
        if (stringsInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        return new BeaconInternalRepository(beaconApi, beaconDatastore, beaconColours, (BeaconStrings) stringsInstance);
    }
}
