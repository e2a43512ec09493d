/*
 * Supplies the Koin definition body for the article screen's view model. It looks the Reducer up
 * in the given scope by a string qualifier made from ReducerKey.ARTICLE_REDUCER and wraps it in a
 * new BeaconViewModel, through one shared INSTANCE.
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
 * Builds the view model around the reducer registered under the article key.
 */
final class ArticleViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    public static final ArticleViewModelFactory INSTANCE = new ArticleViewModelFactory();

    ArticleViewModelFactory() {
        // Arity 2 matches the two parameters of invoke.
        super(2);
    }

    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // This string must equal the qualifier the reducer was registered under, or the lookup
        // fails.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.ARTICLE_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        Reducer reducer = (Reducer) instance;
        return new BeaconViewModel(reducer);
    }
}
