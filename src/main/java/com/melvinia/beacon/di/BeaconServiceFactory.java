package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.data.BeaconInternalRepository;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.common.BeaconStrings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds BeaconInternalRepository; ServicesModule binds it under ConfigRepository as a single
 * instance.
 */
final class BeaconServiceFactory extends Lambda<BeaconInternalRepository>
        implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, BeaconInternalRepository> {
    public static final BeaconServiceFactory INSTANCE = new BeaconServiceFactory();

    BeaconServiceFactory() {
        super(2);
    }

    @Override
    public final BeaconInternalRepository invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        // BeaconApi resolves to the shared RemoteApiClient from ApiModule3, so that module must be
        // loaded too.
        Object apiInstance = receiver.c().a(Reflection.a(BeaconApi.class), null, receiver, null);
        if (apiInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconApi beaconApi = (BeaconApi) apiInstance;
        Object datastoreInstance = receiver.c().a(Reflection.a(BeaconDatastore.class), null, receiver, null);
        if (datastoreInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        // BeaconColours and BeaconStrings are the singles from ServicesModule, so the repository
        // shares them with other consumers.
        Object coloursInstance = receiver.c().a(Reflection.a(BeaconColours.class), null, receiver, null);
        if (coloursInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        BeaconColours beaconColours = (BeaconColours) coloursInstance;
        Object stringsInstance = receiver.c().a(Reflection.a(BeaconStrings.class), null, receiver, null);
        if (stringsInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        return new BeaconInternalRepository(beaconApi, beaconDatastore, beaconColours, (BeaconStrings) stringsInstance);
    }
}
