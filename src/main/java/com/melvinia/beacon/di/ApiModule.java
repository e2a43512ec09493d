/*
 * A Koin module body: invoke casts its argument to Module and passes it to registerApi, which
 * binds BeaconApi, with no qualifier, to ApiClientFactory.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Module body that declares the mock API client binding.
 */
final class ApiModule extends Lambda implements Function1 {
    public static final ApiModule INSTANCE = new ApiModule();

    ApiModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        registerApi((Module) obj);
        return Unit.INSTANCE;
    }

    public final void registerApi(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        ApiClientFactory definition = ApiClientFactory.INSTANCE;
        Kind kind = Kind.Single;
        // Kind.Single makes Koin keep one instance, so once built every BeaconApi lookup shares
        // the same mock client.
        ModuleDefinitions.declare(module, null, BeaconApi.class, definition, kind);
    }
}
