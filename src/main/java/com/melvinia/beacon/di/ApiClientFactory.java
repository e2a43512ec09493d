package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.MockBeaconApiClient;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Supplies the client object for the unqualified BeaconApi binding declared in ApiModule.
 */
final class ApiClientFactory extends k_2<MockBeaconApiClient> implements p<j.b.b.m.a_2, j.b.b.j.a_2, MockBeaconApiClient> {
    public static final ApiClientFactory INSTANCE = new ApiClientFactory();

    ApiClientFactory() {
        super(2);
    }

    @Override
    public final MockBeaconApiClient a(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
        j_2.b($receiver, "$receiver");
        j_2.b(it, "it");
        // The dependency scope is not used, so each call gives a new instance built without
        // dependencies.
        return new MockBeaconApiClient();
    }
}
