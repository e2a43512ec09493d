package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconUiApiService;

import h.x;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the BeaconUiApiService from the resolved x client; INSTANCE is the one shared definition
 * registered by ApiModule.
 */
final class BeaconUiApiServiceDefinition extends Lambda<BeaconUiApiService> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, BeaconUiApiService> {
    public static final BeaconUiApiServiceDefinition INSTANCE = new BeaconUiApiServiceDefinition();

    BeaconUiApiServiceDefinition() {
        super(2);
    }

    @Override
    public final BeaconUiApiService invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        BeaconUiApiService.Companion companion = BeaconUiApiService.Companion;
        // Looks up x with no qualifier in the scope's container, so it only works after ApiModule
        // has registered its x definition.
        x httpClient = (x) scope.c().a(Reflection.getOrCreateKotlinClass(x.class), null, scope, null);
        // A null lookup result is turned into an IllegalStateException rather than passed on to
        // create.
        if (httpClient != null) {
            return companion.create(httpClient);
        }
        throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
    }
}
