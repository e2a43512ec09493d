/*
 * Koin definition that builds a NotificationHelper from the BeaconColours in the calling scope;
 * PushModule registers it as a Factory, so every lookup of NotificationHelper runs invoke and gets
 * a new helper.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.push.NotificationHelper;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class NotificationHelperDefinition extends Lambda<NotificationHelper> implements Function2<Scope, DefinitionParameters, NotificationHelper> {
    public static final NotificationHelperDefinition INSTANCE = new NotificationHelperDefinition();

    NotificationHelperDefinition() {
        super(2);
    }

    @Override
    public final NotificationHelper invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // BeaconColours has no definition in PushModule, so another loaded module must supply it
        // or this lookup fails.
        Object colours = scope.get(BeaconColours.class);
        return new NotificationHelper((BeaconColours) colours);
    }
}
