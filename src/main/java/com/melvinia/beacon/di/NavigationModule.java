package com.melvinia.beacon.di;

import com.melvinia.beacon.core.common.NavigationHelper;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body that binds NavigationHelper as a single instance built by NavigationHelperFactory.
 */
final class NavigationModule extends Lambda implements Function1 {
    public static final NavigationModule INSTANCE = new NavigationModule();

    NavigationModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The untyped argument must be the Module receiver; any other type fails this cast with
        // ClassCastException.
        define((Module) obj);
        // Function1 must return a value, so the body hands back Unit.
        return Unit.INSTANCE;
    }

    public final void define(Module module) {
        // NavigationHelperFactory returns a TimelineStore; it is bound here under the NavigationHelper
        // type.
        ModuleDefinitions.declare(module, null, NavigationHelper.class, NavigationHelperFactory.INSTANCE, Kind.Single);
    }
}
