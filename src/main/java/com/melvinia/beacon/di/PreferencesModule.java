package com.melvinia.beacon.di;

import com.melvinia.beacon.core.common.NavigationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body that binds NavigationHelper as a single instance built by PreferencesFactory.
 */
final class PreferencesModule extends Lambda implements Function1 {
    public static final PreferencesModule INSTANCE = new PreferencesModule();

    PreferencesModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        define((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void define(j.b.b.i.a_2 module) {
        j.b.b.e.b_2 navigationPreferenceHelperModuleSingle = new j.b.b.e.b_2<>(null, Reflection.a(NavigationHelper.class));
        // PreferencesFactory returns a TimelineStore; it is bound here under the NavigationHelper
        // type.
        navigationPreferenceHelperModuleSingle.a(PreferencesFactory.INSTANCE);
        navigationPreferenceHelperModuleSingle.a(j.b.b.e.d_2.Single);
        module.a(navigationPreferenceHelperModuleSingle, new j.b.b.e.e_2(false, false));
    }
}
