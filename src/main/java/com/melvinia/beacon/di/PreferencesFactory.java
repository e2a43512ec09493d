package com.melvinia.beacon.di;

import com.melvinia.beacon.core.common.TimelineStore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new TimelineStore with no dependencies.
 */
final class PreferencesFactory extends Lambda<TimelineStore>
        implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, TimelineStore> {
    public static final PreferencesFactory INSTANCE = new PreferencesFactory();

    PreferencesFactory() {
        super(2);
    }

    @Override
    public final TimelineStore invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        // PreferencesModule binds this as Single, so one store is shared.
        return new TimelineStore();
    }
}
