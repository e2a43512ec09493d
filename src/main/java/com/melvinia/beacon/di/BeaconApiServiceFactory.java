package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.core.api.BeaconApiService;

import okhttp3.OkHttpClient;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the API service on top of whatever HTTP client is bound to the OkHttpClient type.
 */
final class BeaconApiServiceFactory extends Lambda<BeaconApiService> implements Function2<Scope, DefinitionParameters, BeaconApiService> {
    public static final BeaconApiServiceFactory INSTANCE = new BeaconApiServiceFactory();

    BeaconApiServiceFactory() {
        super(2);
    }

    @Override
    public final BeaconApiService invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        BeaconApiService.Factory companion = BeaconApiService.Factory;
        // The client is looked up by its type with no qualifier, so this service uses the same
        // client that OkHttpClientFactory builds, provided that is the only binding for OkHttpClient.
        return companion.create(scope.get(OkHttpClient.class));
    }
}
