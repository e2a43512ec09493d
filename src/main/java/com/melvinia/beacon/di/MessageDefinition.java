package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.domain.message.CreateConversationUseCase;
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate;
import com.melvinia.beacon.timeline.cache.TimelineCache;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds CreateConversationUseCase from BeaconApi, PushSubscriptionDelegate, BeaconDatastore and
 * TimelineCache. The delegate comes from PushModule, so that module must be loaded as well.
 */
final class MessageDefinition extends Lambda<CreateConversationUseCase> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, CreateConversationUseCase> {
    public static final MessageDefinition INSTANCE = new MessageDefinition();

    MessageDefinition() {
        super(2);
    }

    @Override
    public final CreateConversationUseCase invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object api = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, scope, null);
        if (api != null) {
            // PushSubscriptionDelegate is a Single, so every use case built here shares one
            // PushReceiver.
            Object pushDelegate = scope.c().a(Reflection.getOrCreateKotlinClass(PushSubscriptionDelegate.class), null, scope, null);
            if (pushDelegate != null) {
                // Each lookup runs only after the previous one returned non-null, in constructor
                // order.
                Object datastore = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconDatastore.class), null, scope, null);
                if (datastore != null) {
                    Object timelineCache = scope.c().a(Reflection.getOrCreateKotlinClass(TimelineCache.class), null, scope, null);
                    if (timelineCache != null) {
                        return new CreateConversationUseCase((BeaconApi) api, (PushSubscriptionDelegate) pushDelegate, (BeaconDatastore) datastore, (TimelineCache) timelineCache);
                    }
                    // All failure branches throw an identical message, so the missing dependency
                    // is not named.
                    throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
                } else {
                    throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
                }
            } else {
                throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
            }
        } else {
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        }
    }
}
