package com.melvinia.beacon.di;

import com.melvinia.beacon.timeline.cache.TimelineCache;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the existing TimelineCache.INSTANCE rather than constructing a cache.
 */
final class ConstantFactory extends Lambda<TimelineCache>
        implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, TimelineCache> {
    public static final ConstantFactory INSTANCE = new ConstantFactory();

    ConstantFactory() {
        super(2);
    }

    @Override
    public final TimelineCache invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        // Because the value is already one object, the Single binding in ServicesModule does not
        // change which object callers get.
        return TimelineCache.INSTANCE;
    }
}
