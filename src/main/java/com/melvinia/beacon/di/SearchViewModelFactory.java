/*
 * Supplies the Koin definition body for the search screen's view model. Given a scope, invoke
 * fetches the Reducer whose string qualifier is the name of ReducerKey.SEARCH_REDUCER, casts it
 * and wraps it in a BeaconViewModel; INSTANCE is the one object handed to the module.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the view model around the reducer registered under the search key.
 */
final class SearchViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    public static final SearchViewModelFactory INSTANCE = new SearchViewModelFactory();

    SearchViewModelFactory() {
        // Arity 2 matches the two parameters of invoke.
        super(2);
    }

    /**
     * Wraps the Reducer qualified by SEARCH_REDUCER. An unregistered reducer raises
     * NoBeanDefFoundException.
     */
    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Must match the qualifier string used when the search reducer was registered.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.SEARCH_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        Reducer reducer = (Reducer) instance;
        // Each call returns a new BeaconViewModel; only the reducer comes from the scope.
        return new BeaconViewModel(reducer);
    }
}
