package com.melvinia.beacon.di;

import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the view model around the reducer registered under the config key.
 */
final class ConfigReducerFactory extends k_2<BeaconViewModel>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconViewModel> {
    public static final ConfigReducerFactory INSTANCE = new ConfigReducerFactory();

    ConfigReducerFactory() {
        super(2);
    }

    /**
     * Resolves the Reducer qualified by CONFIG_REDUCER and wraps it. A null lookup throws instead
     * of returning null.
     */
    @Override
    public final BeaconViewModel a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        // Renaming CONFIG_REDUCER changes the qualifier and therefore which binding is found.
        j.b.b.k.c_2 qualifier = j.b.b.k.b_2.a(ReducerKey.CONFIG_REDUCER.name());
        Object instance = scope.c().a(kotlin.y.d.p.a(Reducer.class), qualifier, scope, null);
        if (instance != null) {
            Reducer reducer = (Reducer) instance;
            return new BeaconViewModel(reducer);
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
