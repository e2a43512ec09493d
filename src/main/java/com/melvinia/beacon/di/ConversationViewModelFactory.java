/*
 * Builds the view model for the conversation screen. It fetches the Reducer bound under the
 * CONVERSATION_REDUCER name, which ReducerModule binds to ConversationReducerFactory, and wraps it
 * in a new BeaconViewModel. ReducerModule registers this factory under ScreenKey.CONVERSATION.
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

final class ConversationViewModelFactory extends Lambda<BeaconViewModel> implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    public static final ConversationViewModelFactory INSTANCE = new ConversationViewModelFactory();

    ConversationViewModelFactory() {
        super(2);
    }

    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        StringQualifier qualifier = QualifierKt.named(ReducerKey.CONVERSATION_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        // The lookup is untyped here, so its result is cast; a missing binding throws before the
        // cast is reached.
        Reducer reducer = (Reducer) instance;
        return new BeaconViewModel(reducer);
    }
}
