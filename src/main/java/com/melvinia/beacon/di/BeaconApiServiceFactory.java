package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.core.api.BeaconApiService;

import h.x;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Creates the API service on top of whatever HTTP client is bound to the x type.
 */
final class BeaconApiServiceFactory extends k_2<BeaconApiService> implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconApiService> {
    public static final BeaconApiServiceFactory INSTANCE = new BeaconApiServiceFactory();

    BeaconApiServiceFactory() {
        super(2);
    }

    @Override
    public final BeaconApiService a(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
        j_2.b($receiver, "$receiver");
        j_2.b(it, "it");
        BeaconApiService.Factory companion = BeaconApiService.Factory;
        // The client is looked up by its type with no qualifier, so this service uses the same
        // client that OkHttpClientFactory builds, provided that is the only binding for x.
        Object obj = $receiver.c().a(kotlin.y.d.p.a(x.class), null, $receiver, null);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        return companion.create((x) obj);
    }
}
