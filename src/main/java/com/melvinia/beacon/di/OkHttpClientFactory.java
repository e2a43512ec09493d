package com.melvinia.beacon.di;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.api.BeaconOkHttpClientBuilder;
import com.melvinia.beacon.internal.core.api.DeviceIdInterceptor;
import com.melvinia.beacon.internal.core.api.SDKIdentifierInterceptor;
import com.melvinia.beacon.internal.core.api.UserAgentInterceptor;
import com.melvinia.beacon.internal.core.api.cookie.CookieInterceptor;
import com.melvinia.beacon.internal.core.api.cookie.CookieStore;

import h.x;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Assembles the shared HTTP client. The cookie store and datastore must be registered before the
 * first lookup, or this throws IllegalStateException.
 */
final class OkHttpClientFactory extends k_2<x> implements p<j.b.b.m.a_2, j.b.b.j.a_2, x> {
    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    OkHttpClientFactory() {
        super(2);
    }

    @Override
    public final x a(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
        j_2.b($receiver, "$receiver");
        j_2.b(it, "it");
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilder = new BeaconOkHttpClientBuilder();
        // The logging flag is read twice, and the same value drives both the debug timeouts and
        // request logging. j_2.a asserts that the flag is non-null before it is unboxed.
        Boolean logsEnabled = Beacon.logsEnabled();
        j_2.a(logsEnabled, "Beacon.logsEnabled()");
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilder2 = beaconOkHttpClientBuilder.withDebugTimeouts(logsEnabled);
        Boolean logsEnabled2 = Beacon.logsEnabled();
        j_2.a(logsEnabled2, "Beacon.logsEnabled()");
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilderWithCookieInterceptor = beaconOkHttpClientBuilder2.withLogsEnabled(logsEnabled2);
        // The cookie store is resolved only after timeouts and logging are set. If it is missing,
        // the partly built client is discarded.
        Object obj = $receiver.c().a(kotlin.y.d.p.a(CookieStore.class), null, $receiver, null);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilder3 = beaconOkHttpClientBuilderWithCookieInterceptor.withCookieInterceptor(new CookieInterceptor((CookieStore) obj));
        // The user agent interceptor gets the Android context resolved from the receiver scope.
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilderWithUserAgentInterceptor = beaconOkHttpClientBuilder3.withUserAgentInterceptor(new UserAgentInterceptor(j.b.a.b.b.b_2.a($receiver)));
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilderWithSDKIdentifierInterceptor = beaconOkHttpClientBuilderWithUserAgentInterceptor.withSDKIdentifierInterceptor(new SDKIdentifierInterceptor());
        Object obj2 = $receiver.c().a(kotlin.y.d.p.a(BeaconDatastore.class), null, $receiver, null);
        if (obj2 != null) {
            // The device id interceptor is added last, after the SDK identifier interceptor;
            // build() is reached only when the datastore resolves.
            return beaconOkHttpClientBuilderWithSDKIdentifierInterceptor.withDeviceIdInterceptor(new DeviceIdInterceptor((BeaconDatastore) obj2)).build();
        }
        String strMsg2 = $receiver + " is not registered - Koin is null";
        throw new IllegalStateException(strMsg2.toString());
    }
}
