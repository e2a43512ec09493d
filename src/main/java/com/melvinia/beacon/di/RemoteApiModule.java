/*
 * Holds the Koin module body that registers the remote API client under BeaconApi as a Single, so
 * the repository and any other BeaconApi consumer share one client.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class RemoteApiModule extends Lambda implements Function1 {
    public static final RemoteApiModule INSTANCE = new RemoteApiModule();

    RemoteApiModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Casts Koin's argument to Module and returns Unit, as the Kotlin function type expects.
        define((Module) obj);
        return Unit.INSTANCE;
    }

    public final void define(Module module) {
        ModuleDefinitions.declare(module, null, BeaconApi.class, ApiFactory.INSTANCE, Kind.Single);
    }
}
