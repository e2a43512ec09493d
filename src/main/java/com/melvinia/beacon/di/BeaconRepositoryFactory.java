/*
 * Supplies the Koin definition body for the internal repository, which ServicesModule binds as a
 * single ConfigRepository. invoke resolves the API, the datastore, the colours and the strings
 * from the calling scope and hands them, in that order, to the repository constructor. The
 * definition parameters go unused.
 */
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

final class BeaconRepositoryFactory extends Lambda<BeaconInternalRepository>
        implements Function2<Scope, DefinitionParameters, BeaconInternalRepository> {
    public static final BeaconRepositoryFactory INSTANCE = new BeaconRepositoryFactory();

    BeaconRepositoryFactory() {
        // Arity 2, as the Function2 interface requires.
        super(2);
    }

    @Override
    public final BeaconInternalRepository invoke(Scope scope, DefinitionParameters parameters) {
        // BeaconApi resolves to the shared RemoteApiClient from RemoteApiModule, so that module must be
        // loaded too.
        Object apiInstance = scope.get(BeaconApi.class);
        BeaconApi beaconApi = (BeaconApi) apiInstance;
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        // BeaconColours is registered through ColourThemeFactory, so this receives the ColourTheme
        // that factory builds. Because that binding is a Single, every repository build sees the
        // same theme object.
        Object coloursInstance = scope.get(BeaconColours.class);
        BeaconColours beaconColours = (BeaconColours) coloursInstance;
        Object stringsInstance = scope.get(BeaconStrings.class);
        return new BeaconInternalRepository(beaconApi, beaconDatastore, beaconColours, (BeaconStrings) stringsInstance);
    }
}
