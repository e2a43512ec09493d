/*
 * Creates a BeaconConversationsReducer for Koin from two use cases in the resolving scope, one for
 * showing previous messages and one for setting the conversations email. Unlike the other reducer
 * factories here, it passes only the main dispatcher and no IO dispatcher. The lookups run in
 * order, and the first missing binding throws before the reducer exists.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsReducer;
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the conversations reducer from its registered use cases.
 */
final class ConversationsReducerFactory extends Lambda<BeaconConversationsReducer>
        implements Function2<Scope, DefinitionParameters, BeaconConversationsReducer> {
    public static final ConversationsReducerFactory INSTANCE = new ConversationsReducerFactory();

    ConversationsReducerFactory() {
        super(2);
    }

    /**
     * The definition parameters are null-checked and then ignored.
     */
    @Override
    public final BeaconConversationsReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        Object showPreviousMessagesInstance = scope.get(ShowPreviousMessagesUseCase.class);
        ShowPreviousMessagesUseCase showPreviousMessagesUseCase = (ShowPreviousMessagesUseCase) showPreviousMessagesInstance;
        Object setEmailInstance = scope.get(SetEmailForConversationsUseCase.class);
        SetEmailForConversationsUseCase setEmailForConversationsUseCase = (SetEmailForConversationsUseCase) setEmailInstance;
        // Only Dispatchers.getMain() is supplied, so the reducer gets no IO dispatcher from this
        // factory.
        return new BeaconConversationsReducer(showPreviousMessagesUseCase, setEmailForConversationsUseCase, Dispatchers.getMain());
    }
}
