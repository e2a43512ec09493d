package com.melvinia.beacon.di;

import com.melvinia.beacon.core.common.TimelineStore;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new TimelineStore with no dependencies.
 */
final class PreferencesFactory extends Lambda<TimelineStore>
        implements Function2<Scope, DefinitionParameters, TimelineStore> {
    public static final PreferencesFactory INSTANCE = new PreferencesFactory();

    PreferencesFactory() {
        super(2);
    }

    @Override
    public final TimelineStore invoke(Scope receiver, DefinitionParameters it) {
        // PreferencesModule binds this as Single, so one store is shared.
        return new TimelineStore();
    }
}
