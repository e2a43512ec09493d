/*
 * Koin definition that builds CreateConversationUseCase from BeaconApi, PushSubscriptionDelegate,
 * the datastore and TimelineCache, each looked up in the calling scope in that order. PushModule
 * binds PushSubscriptionDelegate to PushReceiverDefinition as a Single, so resolving it here may
 * construct a PushReceiver the first time, which resolves BeaconApi and the datastore itself.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.domain.message.CreateConversationUseCase;
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate;
import com.melvinia.beacon.timeline.cache.TimelineCache;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class MessageDefinition extends Lambda<CreateConversationUseCase> implements Function2<Scope, DefinitionParameters, CreateConversationUseCase> {
    public static final MessageDefinition INSTANCE = new MessageDefinition();

    MessageDefinition() {
        super(2);
    }

    @Override
    public final CreateConversationUseCase invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object api = scope.get(BeaconApi.class);
        // Needs PushModule or another PushSubscriptionDelegate definition to be loaded; without
        // one this lookup fails and the remaining two lookups never run.
        Object pushDelegate = scope.get(PushSubscriptionDelegate.class);
        Object datastore = scope.get(BeaconDatastore.class);
        Object timelineCache = scope.get(TimelineCache.class);
        return new CreateConversationUseCase((BeaconApi) api, (PushSubscriptionDelegate) pushDelegate, (BeaconDatastore) datastore, (TimelineCache) timelineCache);
    }
}
