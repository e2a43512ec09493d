package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body that binds BeaconApi as a single instance, so every consumer shares one
 * RemoteApiClient.
 */
final class ApiModule3 extends Lambda implements Function1 {
    public static final ApiModule3 INSTANCE = new ApiModule3();

    ApiModule3() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        define((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void define(j.b.b.i.a_2 module) {
        j.b.b.e.b_2 beaconModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(BeaconApi.class));
        beaconModuleSingle.a(ApiFactory.INSTANCE);
        // Single kind: ApiFactory runs once and its result is reused for every later lookup.
        beaconModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(beaconModuleSingle, new j.b.b.e.e_2(false, false));
    }
}
