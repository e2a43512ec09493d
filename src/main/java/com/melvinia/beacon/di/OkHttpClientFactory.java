/*
 * Builds an OkHttpClient through a chain of BeaconOkHttpClientBuilder calls. Debug timeouts and
 * logging are set from Beacon.logsEnabled, then interceptors for cookies, user agent, SDK
 * identifier and device id are added, then build runs. The cookie interceptor wraps the
 * CookieStore from the scope, the user agent reads the Android context given to Koin, and the
 * device-id interceptor wraps the BeaconDatastore. BeaconApiServiceFactory fetches this client by
 * type to build the API service.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.api.BeaconOkHttpClientBuilder;
import com.melvinia.beacon.internal.core.api.DeviceIdInterceptor;
import com.melvinia.beacon.internal.core.api.SDKIdentifierInterceptor;
import com.melvinia.beacon.internal.core.api.UserAgentInterceptor;
import com.melvinia.beacon.internal.core.api.cookie.CookieInterceptor;
import com.melvinia.beacon.internal.core.api.cookie.CookieStore;

import okhttp3.OkHttpClient;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Assembles the shared HTTP client. The cookie store and datastore must be registered before the
 * first lookup, or this throws NoBeanDefFoundException.
 */
final class OkHttpClientFactory extends Lambda<OkHttpClient> implements Function2<Scope, DefinitionParameters, OkHttpClient> {
    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    OkHttpClientFactory() {
        super(2);
    }

    @Override
    public final OkHttpClient invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // A fresh builder on each call, so the client takes its settings from the flag and
        // bindings as they stand at lookup time.
        BeaconOkHttpClientBuilder beaconOkHttpClientBuilder = new BeaconOkHttpClientBuilder();
        // The logging flag is read twice, and the same value drives both the debug timeouts and
        // request logging.
        Boolean logsEnabled = Beacon.logsEnabled();
        BeaconOkHttpClientBuilder builderWithTimeouts = beaconOkHttpClientBuilder.withDebugTimeouts(logsEnabled);
        Boolean logsEnabledForLogging = Beacon.logsEnabled();
        BeaconOkHttpClientBuilder builderWithLogs = builderWithTimeouts.withLogsEnabled(logsEnabledForLogging);
        Object cookieStoreInstance = scope.get(CookieStore.class);
        BeaconOkHttpClientBuilder builderWithCookies = builderWithLogs.withCookieInterceptor(new CookieInterceptor((CookieStore) cookieStoreInstance));
        // androidContext needs the Android context to have been supplied when Koin started;
        // without it the call throws.
        BeaconOkHttpClientBuilder builderWithUserAgent = builderWithCookies.withUserAgentInterceptor(new UserAgentInterceptor(ModuleExtKt.androidContext(scope)));
        BeaconOkHttpClientBuilder builderWithSdkIdentifier = builderWithUserAgent.withSDKIdentifierInterceptor(new SDKIdentifierInterceptor());
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        // Each with-call returns the builder that the next step goes on from, and only build
        // yields the OkHttpClient.
        return builderWithSdkIdentifier.withDeviceIdInterceptor(new DeviceIdInterceptor((BeaconDatastore) datastoreInstance)).build();
    }
}
