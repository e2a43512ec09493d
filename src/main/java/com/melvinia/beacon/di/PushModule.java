package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.push.NotificationHelper;
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate;

import j.b.b.e.b_2;
import j.b.b.e.d_2;
import j.b.b.e.e_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body for push definitions; invoke casts its untyped argument to j.b.b.i.a_2.
 */
final class PushModule extends Lambda implements Function1 {
    public static final PushModule INSTANCE = new PushModule();

    PushModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        registerDefinitions((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void registerDefinitions(j.b.b.i.a_2 module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        b_2 notificationDefinition = new b_2<>(null, Reflection.getOrCreateKotlinClass(NotificationHelper.class));
        notificationDefinition.a(PushManagerDefinition.INSTANCE);
        // Factory builds a new NotificationHelper on each lookup, while the subscription delegate
        // below is shared.
        notificationDefinition.a(d_2.Factory);
        // default-arguments constructor: the first option falls back to its default
        module.a(notificationDefinition, new e_2(false, false, 1, null));
        b_2 subscriptionDefinition = new b_2<>(null, Reflection.getOrCreateKotlinClass(PushSubscriptionDelegate.class));
        // Keyed by PushSubscriptionDelegate but built as a PushReceiver, so lookups must use the
        // delegate type.
        subscriptionDefinition.a(PushReceiverDefinition.INSTANCE);
        subscriptionDefinition.a(d_2.Single);
        module.a(subscriptionDefinition, new e_2(false, false));
    }
}
