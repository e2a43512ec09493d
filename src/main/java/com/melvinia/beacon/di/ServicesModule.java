package com.melvinia.beacon.di;

import c.c.a.s;

import com.melvinia.beacon.timeline.cache.TimelineCache;
import com.melvinia.beacon.internal.data.ConfigRepository;
import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.common.BeaconStrings;
import com.melvinia.beacon.internal.common.LinkOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body for shared services; every entry except LinkOpener is a Single.
 */
final class ServicesModule extends Lambda implements Function1 {
    public static final ServicesModule INSTANCE = new ServicesModule();

    ServicesModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        define((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void define(j.b.b.i.a_2 module) {
        // The http client is bound as Single, so HttpClientFactory runs at most once.
        j.b.b.e.b_2 httpClientModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(s.class));
        httpClientModuleSingle.a(HttpClientFactory.INSTANCE);
        httpClientModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(httpClientModuleSingle, new j.b.b.e.e_2(false, false));

        j.b.b.e.b_2 beaconServicesModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(BeaconStrings.class));
        beaconServicesModuleSingle.a(CommonServiceFactory.INSTANCE);
        beaconServicesModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(beaconServicesModuleSingle, new j.b.b.e.e_2(false, false));

        // The variable name says strings but this binds BeaconColours, built by
        // ContextStoreFactory.
        j.b.b.e.b_2 beaconStringsModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(BeaconColours.class));
        beaconStringsModuleSingle.a(ContextStoreFactory.INSTANCE);
        beaconStringsModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(beaconStringsModuleSingle, new j.b.b.e.e_2(false, false));

        // The variable name says colours but this binds ConfigRepository, built by
        // BeaconServiceFactory; that builder looks up BeaconColours and BeaconStrings, which are
        // registered above.
        j.b.b.e.b_2 beaconColoursModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(ConfigRepository.class));
        beaconColoursModuleSingle.a(BeaconServiceFactory.INSTANCE);
        beaconColoursModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(beaconColoursModuleSingle, new j.b.b.e.e_2(false, false));


        j.b.b.e.b_2 timelineCacheModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(TimelineCache.class));
        timelineCacheModuleSingle.a(ConstantFactory.INSTANCE);
        timelineCacheModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(timelineCacheModuleSingle, new j.b.b.e.e_2(false, false));

        // LinkOpener is a Factory, so each lookup builds a new one over the shared colours.
        j.b.b.e.b_2 contextModuleFactory = new j.b.b.e.b_2<>(null, Reflection.a(LinkOpener.class));
        contextModuleFactory.a(ContextFactory.INSTANCE);
        contextModuleFactory.a(j.b.b.e.d_2.Factory);
        module.a(contextModuleFactory, new j.b.b.e.e_2(false, false, 1, null));
    }
}
