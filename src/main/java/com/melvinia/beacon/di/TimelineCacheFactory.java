/*
 * Supplies the Koin definition body that exposes the static TimelineCache instance; ServicesModule
 * registers it as a Single.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.timeline.cache.TimelineCache;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the existing TimelineCache.instance rather than constructing a cache.
 */
final class TimelineCacheFactory extends Lambda<TimelineCache>
        implements Function2<Scope, DefinitionParameters, TimelineCache> {
    public static final TimelineCacheFactory INSTANCE = new TimelineCacheFactory();

    TimelineCacheFactory() {
        super(2);
    }

    @Override
    public final TimelineCache invoke(Scope receiver, DefinitionParameters it) {
        // Each call reads the field afresh, but as a Single the container keeps whatever value it
        // read first.
        return TimelineCache.instance;
    }
}
