/*
 * Supplies the Koin definition body that NavigationModule registers under the NavigationHelper
 * type. It takes no dependencies from the scope and constructs a TimelineStore.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.core.common.TimelineStore;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NavigationHelperFactory extends Lambda<TimelineStore>
        implements Function2<Scope, DefinitionParameters, TimelineStore> {
    public static final NavigationHelperFactory INSTANCE = new NavigationHelperFactory();

    NavigationHelperFactory() {
        // Arity 2 matches the Function2 signature, though both arguments go unused.
        super(2);
    }

    @Override
    public final TimelineStore invoke(Scope receiver, DefinitionParameters it) {
        // NavigationModule binds this as Single, so one store is shared.
        return new TimelineStore();
    }
}
