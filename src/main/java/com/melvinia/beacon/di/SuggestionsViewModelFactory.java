/*
 * Supplies the Koin definition body for the suggestions screen's view model. invoke looks up the
 * Reducer qualified by the name of ReducerKey.SUGGESTIONS_REDUCER in the scope it receives and
 * wraps it in a new BeaconViewModel, through one shared INSTANCE.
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
 * Builds the view model around the reducer registered under the suggestions key.
 */
final class SuggestionsViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    public static final SuggestionsViewModelFactory INSTANCE = new SuggestionsViewModelFactory();

    SuggestionsViewModelFactory() {
        // Arity 2 matches the two parameters of invoke.
        super(2);
    }

    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // This string must equal the qualifier the suggestions reducer was registered under.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.SUGGESTIONS_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        Reducer reducer = (Reducer) instance;
        // Each call builds a new view model; only the reducer comes from the scope.
        return new BeaconViewModel(reducer);
    }
}
