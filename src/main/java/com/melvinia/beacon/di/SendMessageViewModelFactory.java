/*
 * Supplies the Koin definition body for the send-message screen's view model. invoke finds the
 * Reducer qualified by the name of ReducerKey.SEND_MESSAGE_REDUCER in the given scope and returns
 * a new BeaconViewModel holding it; one shared INSTANCE serves every call.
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
 * Builds the view model around the reducer registered under the send-message key.
 */
final class SendMessageViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    public static final SendMessageViewModelFactory INSTANCE = new SendMessageViewModelFactory();

    SendMessageViewModelFactory() {
        // Arity 2 matches the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // Both arguments must be non-null; the check throws naming the parameter.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The registration has to use this same name string.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.SEND_MESSAGE_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        Reducer reducer = (Reducer) instance;
        return new BeaconViewModel(reducer);
    }
}
