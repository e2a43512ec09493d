/*
 * Holds the Koin module body for shared services: JSON handling, strings, colours, the config
 * repository, the timeline cache and the link opener. All are Singles except LinkOpener, which is
 * a Factory. Several builders look up BeaconDatastore, and the repository builder also needs
 * BeaconApi. Neither is declared here, so the modules that register them must be loaded into the
 * same container before those types are resolved.
 */
package com.melvinia.beacon.di;

import com.squareup.moshi.Moshi;

import com.melvinia.beacon.timeline.cache.TimelineCache;
import com.melvinia.beacon.internal.data.ConfigRepository;
import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.common.BeaconStrings;
import com.melvinia.beacon.internal.common.LinkOpener;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ServicesModule extends Lambda implements Function1 {
    public static final ServicesModule INSTANCE = new ServicesModule();

    ServicesModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        define((Module) obj);
        return Unit.INSTANCE;
    }

    public final void define(Module module) {
        // The Moshi instance is bound as Single, so MoshiFactory runs at most once.
        ModuleDefinitions.declare(module, null, Moshi.class, MoshiFactory.INSTANCE, Kind.Single);

        // BeaconStringsFactory needs an Android Context and the datastore when it is first
        // resolved.
        ModuleDefinitions.declare(module, null, BeaconStrings.class, BeaconStringsFactory.INSTANCE, Kind.Single);

        // BeaconColours is built by ColourThemeFactory.
        ModuleDefinitions.declare(module, null, BeaconColours.class, ColourThemeFactory.INSTANCE, Kind.Single);

        // ConfigRepository is built by
        // BeaconRepositoryFactory; that builder looks up BeaconColours and BeaconStrings, which are
        // registered above.
        ModuleDefinitions.declare(module, null, ConfigRepository.class, BeaconRepositoryFactory.INSTANCE, Kind.Single);


        // TimelineCacheFactory returns the static TimelineCache.instance, so the container hands
        // out that same object.
        ModuleDefinitions.declare(module, null, TimelineCache.class, TimelineCacheFactory.INSTANCE, Kind.Single);

        // Factory: each lookup builds a new LinkOpener.
        ModuleDefinitions.declare(module, null, LinkOpener.class, LinkOpenerFactory.INSTANCE, Kind.Factory);
    }
}
