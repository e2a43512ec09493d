package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.push.PushReceiver;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the PushReceiver that PushModule registers under PushSubscriptionDelegate.
 */
final class PushReceiverDefinition extends Lambda<PushReceiver> implements Function2<Scope, DefinitionParameters, PushReceiver> {
    public static final PushReceiverDefinition INSTANCE = new PushReceiverDefinition();

    PushReceiverDefinition() {
        super(2);
    }

    @Override
    public final PushReceiver invoke(Scope scope, DefinitionParameters params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        // BeaconApi is resolved before BeaconDatastore; if it is missing, the datastore is never
        // looked up.
        Object api = scope.get(BeaconApi.class);
        if (api != null) {
            Object datastore = scope.get(BeaconDatastore.class);
            if (datastore != null) {
                return new PushReceiver((BeaconApi) api, (BeaconDatastore) datastore);
            }
            // Both missing-dependency paths throw the same message, so it does not tell which
            // lookup failed.
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        }
        throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
    }
}
