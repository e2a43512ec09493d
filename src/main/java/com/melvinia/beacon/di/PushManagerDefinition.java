package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.push.NotificationHelper;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a NotificationHelper from the registered BeaconColours; registered by PushModule.
 */
final class PushManagerDefinition extends Lambda<NotificationHelper> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, NotificationHelper> {
    public static final PushManagerDefinition INSTANCE = new PushManagerDefinition();

    PushManagerDefinition() {
        super(2);
    }

    @Override
    public final NotificationHelper invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object colours = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconColours.class), null, scope, null);
        // A missing BeaconColours ends in an IllegalStateException naming the scope.
        if (colours != null) {
            return new NotificationHelper((BeaconColours) colours);
        }
        throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
    }
}
