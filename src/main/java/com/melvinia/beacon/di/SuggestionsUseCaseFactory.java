package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsReducer;
import com.melvinia.beacon.internal.domain.suggestions.GetSuggestionsUseCase;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the suggestions reducer from its registered use case.
 */
final class SuggestionsUseCaseFactory extends k_2<BeaconSuggestionsReducer>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconSuggestionsReducer> {
    public static final SuggestionsUseCaseFactory INSTANCE = new SuggestionsUseCaseFactory();

    SuggestionsUseCaseFactory() {
        super(2);
    }

    /**
     * Resolves the unqualified GetSuggestionsUseCase; a missing binding throws
     * IllegalStateException.
     */
    @Override
    public final BeaconSuggestionsReducer a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(GetSuggestionsUseCase.class), null, scope, null);
        if (instance != null) {
            GetSuggestionsUseCase getSuggestionsUseCase = (GetSuggestionsUseCase) instance;
            // Mask 6 = 2 + 4 marks the second and third arguments as defaulted, so the nulls
            // passed for them are ignored.
            return new BeaconSuggestionsReducer(getSuggestionsUseCase, null, null, 6, null);
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
