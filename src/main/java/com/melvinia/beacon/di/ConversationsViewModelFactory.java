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
 * Builds the view model around the reducer registered under the conversations key.
 */
final class ConversationsViewModelFactory extends Lambda<BeaconViewModel>
        implements Function2<Scope, DefinitionParameters, BeaconViewModel> {
    /**
     * Holds no state between calls, so one instance can serve every registration.
     */
    public static final ConversationsViewModelFactory INSTANCE = new ConversationsViewModelFactory();

    ConversationsViewModelFactory() {
        super(2);
    }

    /**
     * Wraps the Reducer registered under the conversations key. An unregistered reducer raises
     * NoBeanDefFoundException rather than producing a null view model.
     */
    @Override
    public final BeaconViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // Both checks run before the lookup, so a null argument fails here rather than inside
        // Koin.
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The qualifier comes from name(), so renaming CONVERSATIONS_REDUCER changes which binding
        // is resolved.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.CONVERSATIONS_REDUCER.name());
        Object instance = scope.get(Reducer.class, qualifier);
        // The lookup is keyed by Reducer, so this cast holds for any definition returning that
        // type.
        Reducer reducer = (Reducer) instance;
        return new BeaconViewModel(reducer);
    }
}
