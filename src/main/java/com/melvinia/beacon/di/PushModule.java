/*
 * Koin module body that registers the push definitions: NotificationHelper through
 * NotificationHelperDefinition as a Factory and PushSubscriptionDelegate through
 * PushReceiverDefinition as a Single, both without a qualifier. invoke forwards to
 * registerDefinitions.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.push.NotificationHelper;
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body for push definitions; invoke casts its untyped argument to Module.
 */
final class PushModule extends Lambda implements Function1 {
    public static final PushModule INSTANCE = new PushModule();

    PushModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        registerDefinitions((Module) obj);
        // Returns Unit because a Function1 must return a value even though the module body only
        // has side effects.
        return Unit.INSTANCE;
    }

    public final void registerDefinitions(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        ModuleDefinitions.declare(module, null, NotificationHelper.class, NotificationHelperDefinition.INSTANCE, Kind.Factory);
        ModuleDefinitions.declare(module, null, PushSubscriptionDelegate.class, PushReceiverDefinition.INSTANCE, Kind.Single);
    }
}
