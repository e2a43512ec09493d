package com.melvinia.beacon.di;

import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the view model around the reducer registered under the suggestions key.
 */
final class SuggestionsReducerFactory extends k_2<BeaconViewModel>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconViewModel> {
    public static final SuggestionsReducerFactory INSTANCE = new SuggestionsReducerFactory();

    SuggestionsReducerFactory() {
        super(2);
    }

    /**
     * Looks up the Reducer registered under the suggestions key and wraps it. An absent binding
     * throws rather than yielding null.
     */
    @Override
    public final BeaconViewModel a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        // The qualifier is the enum name string; renaming SUGGESTIONS_REDUCER changes which
        // binding matches.
        j.b.b.k.c_2 qualifier = j.b.b.k.b_2.a(ReducerKey.SUGGESTIONS_REDUCER.name());
        Object instance = scope.c().a(kotlin.y.d.p.a(Reducer.class), qualifier, scope, null);
        if (instance != null) {
            Reducer reducer = (Reducer) instance;
            return new BeaconViewModel(reducer);
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
