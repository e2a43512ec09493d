package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconUiApiService;

import okhttp3.OkHttpClient;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the BeaconUiApiService from the resolved HTTP client; INSTANCE is the one shared definition
 * registered by NetworkModule.
 */
final class BeaconUiApiServiceDefinition extends Lambda<BeaconUiApiService> implements Function2<Scope, DefinitionParameters, BeaconUiApiService> {
    public static final BeaconUiApiServiceDefinition INSTANCE = new BeaconUiApiServiceDefinition();

    BeaconUiApiServiceDefinition() {
        super(2);
    }

    @Override
    public final BeaconUiApiService invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        BeaconUiApiService.Companion companion = BeaconUiApiService.Companion;
        // Looks up OkHttpClient with no qualifier in the scope's container, so it only works after
        // NetworkModule has registered its OkHttpClient definition.
        OkHttpClient httpClient = scope.get(OkHttpClient.class);
        return companion.create(httpClient);
    }
}
