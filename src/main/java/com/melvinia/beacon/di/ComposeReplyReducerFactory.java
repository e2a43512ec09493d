package com.melvinia.beacon.di;

import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the view model around the reducer registered under the compose-reply key.
 */
final class ComposeReplyReducerFactory extends k_2<BeaconViewModel>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconViewModel> {
    public static final ComposeReplyReducerFactory INSTANCE = new ComposeReplyReducerFactory();

    ComposeReplyReducerFactory() {
        super(2);
    }

    /**
     * The two-argument signature matches the 2 passed to super(). A missing registration surfaces
     * as IllegalStateException here, never as a null view model.
     */
    @Override
    public final BeaconViewModel a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        // The qualifier is the enum constant's name, so renaming COMPOSE_REPLY_REDUCER changes
        // which registration is looked up.
        j.b.b.k.c_2 qualifier = j.b.b.k.b_2.a(ReducerKey.COMPOSE_REPLY_REDUCER.name());
        Object instance = scope.c().a(kotlin.y.d.p.a(Reducer.class), qualifier, scope, null);
        if (instance != null) {
            Reducer reducer = (Reducer) instance;
            return new BeaconViewModel(reducer);
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
