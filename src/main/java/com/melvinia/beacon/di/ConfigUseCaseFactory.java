package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.config.BeaconConfigReducer;
import com.melvinia.beacon.internal.domain.config.GetConfigUseCase;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the config reducer from its registered dependencies.
 */
final class ConfigUseCaseFactory extends k_2<BeaconConfigReducer>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconConfigReducer> {
    public static final ConfigUseCaseFactory INSTANCE = new ConfigUseCaseFactory();

    ConfigUseCaseFactory() {
        super(2);
    }

    /**
     * Dependencies are resolved one after another; the first missing one throws before the next
     * lookup runs.
     */
    @Override
    public final BeaconConfigReducer a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(GetConfigUseCase.class), null, scope, null);
        if (instance != null) {
            GetConfigUseCase getConfigUseCase = (GetConfigUseCase) instance;
            Object instance2 = scope.c().a(kotlin.y.d.p.a(BeaconDatastore.class), null, scope, null);
            if (instance2 != null) {
                BeaconDatastore beaconDatastore = (BeaconDatastore) instance2;
                // The mask 12 = 4 + 8 leaves the third and fourth constructor arguments unset so
                // their defaults apply, and the two nulls are ignored. Adding a parameter means
                // recomputing it.
                return new BeaconConfigReducer(getConfigUseCase, beaconDatastore, null, null, 12, null);
            }
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
