package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconApi;
import com.melvinia.beacon.internal.domain.config.GetBeaconConfigUseCase;
import com.melvinia.beacon.shared.helpers.NavigationHelper;
import com.melvinia.beacon.internal.data.ConfigRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds GetBeaconConfigUseCase from four lookups: BeaconDatastore, ConfigRepository, BeaconApi
 * and NavigationHelper. Each must already be registered in the container.
 */
final class ConfigDefinition extends Lambda<GetBeaconConfigUseCase> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, GetBeaconConfigUseCase> {
    public static final ConfigDefinition INSTANCE = new ConfigDefinition();

    ConfigDefinition() {
        super(2);
    }

    @Override
    public final GetBeaconConfigUseCase invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        // Lookups run in constructor-argument order and stop at the first null, so later
        // dependencies are never resolved when an earlier one is missing.
        Object datastore = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconDatastore.class), null, scope, null);
        if (datastore != null) {
            Object configRepository = scope.c().a(Reflection.getOrCreateKotlinClass(ConfigRepository.class), null, scope, null);
            if (configRepository != null) {
                Object api = scope.c().a(Reflection.getOrCreateKotlinClass(BeaconApi.class), null, scope, null);
                if (api != null) {
                    Object navigationHelper = scope.c().a(Reflection.getOrCreateKotlinClass(NavigationHelper.class), null, scope, null);
                    if (navigationHelper != null) {
                        return new GetBeaconConfigUseCase((BeaconDatastore) datastore, (ConfigRepository) configRepository, (BeaconApi) api, (NavigationHelper) navigationHelper);
                    }
                    // All four failure branches throw the same message, so the exception alone
                    // does not show which dependency was absent.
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
