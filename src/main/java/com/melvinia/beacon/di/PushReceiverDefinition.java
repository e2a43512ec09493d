/*
 * Koin definition that builds a PushReceiver from BeaconApi and the datastore in the calling
 * scope; PushModule registers it as the Single behind PushSubscriptionDelegate, so code asking for
 * PushSubscriptionDelegate receives this PushReceiver.
 */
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

final class PushReceiverDefinition extends Lambda<PushReceiver> implements Function2<Scope, DefinitionParameters, PushReceiver> {
    public static final PushReceiverDefinition INSTANCE = new PushReceiverDefinition();

    PushReceiverDefinition() {
        super(2);
    }

    @Override
    public final PushReceiver invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // BeaconApi is resolved first, so if it is missing the datastore is never requested.
        Object api = scope.get(BeaconApi.class);
        Object datastore = scope.get(BeaconDatastore.class);
        return new PushReceiver((BeaconApi) api, (BeaconDatastore) datastore);
    }
}
