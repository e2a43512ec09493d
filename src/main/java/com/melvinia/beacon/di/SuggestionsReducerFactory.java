/*
 * Creates a BeaconSuggestionsReducer for Koin from the GetSuggestionsUseCase bound in the
 * resolving scope, plus the main and IO dispatchers. The factory holds no state and takes nothing
 * from its definition parameters, so one shared INSTANCE serves every resolution.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsReducer;
import com.melvinia.beacon.internal.domain.suggestions.GetSuggestionsUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the suggestions reducer from its registered use case.
 */
final class SuggestionsReducerFactory extends Lambda<BeaconSuggestionsReducer>
        implements Function2<Scope, DefinitionParameters, BeaconSuggestionsReducer> {
    public static final SuggestionsReducerFactory INSTANCE = new SuggestionsReducerFactory();

    SuggestionsReducerFactory() {
        // Arity 2 reflects the scope and parameters that invoke receives.
        super(2);
    }

    /**
     * Resolves the unqualified GetSuggestionsUseCase; a missing binding throws
     * NoBeanDefFoundException.
     */
    @Override
    public final BeaconSuggestionsReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object instance = scope.get(GetSuggestionsUseCase.class);
        GetSuggestionsUseCase getSuggestionsUseCase = (GetSuggestionsUseCase) instance;
        // The reducer is built fresh on each call, and the use case is its only scope dependency.
        return new BeaconSuggestionsReducer(getSuggestionsUseCase, Dispatchers.getMain(), Dispatchers.getIO());
    }
}
