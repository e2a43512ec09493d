/*
 * Supplies the Koin definition body for the config screen's view model. invoke resolves the
 * Reducer qualified by the name of ReducerKey.CONFIG_REDUCER from the scope it is handed and
 * returns a new BeaconViewModel around it; the single INSTANCE serves every call.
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
 * Builds the view model around the reducer registered under the config key.
 */
final class ConfigViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    public static final ConfigViewModelFactory INSTANCE = new ConfigViewModelFactory();

    ConfigViewModelFactory() {
        // Arity 2 matches the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // Both arguments must be non-null; the check throws naming the parameter.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Registration must use this same name string for the lookup to match.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.CONFIG_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        Reducer reducer = (Reducer) instance;
        return new BeaconViewModel(reducer);
    }
}
