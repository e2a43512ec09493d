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
 * Builds the view model around the reducer registered under the compose-reply key.
 */
final class ComposeReplyViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    /**
     * Holds no state, so this one instance can back every registration that uses the factory.
     */
    public static final ComposeReplyViewModelFactory INSTANCE = new ComposeReplyViewModelFactory();

    ComposeReplyViewModelFactory() {
        super(2);
    }

    /**
     * The two-argument signature matches the 2 passed to super(). A missing registration surfaces
     * as NoBeanDefFoundException here, never as a null view model.
     */
    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        // Throws at once if Koin passes a null scope or parameters; the parameters are checked but
        // never read.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The qualifier is the enum constant's name, so renaming COMPOSE_REPLY_REDUCER changes
        // which registration is looked up.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.COMPOSE_REPLY_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        Reducer reducer = (Reducer) instance;
        // A new view model on each call; whether callers share it depends on the kind it is
        // registered with.
        return new BeaconViewModel(reducer);
    }
}
