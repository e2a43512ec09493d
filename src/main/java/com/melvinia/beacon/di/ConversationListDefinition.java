package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds ShowPreviousMessagesUseCase from BeaconDatastore and a resolved GetConversationsUseCase;
 * the third constructor argument is left to its default.
 */
final class ConversationListDefinition extends Lambda<ShowPreviousMessagesUseCase> implements Function2<Scope, DefinitionParameters, ShowPreviousMessagesUseCase> {
    public static final ConversationListDefinition INSTANCE = new ConversationListDefinition();

    ConversationListDefinition() {
        super(2);
    }

    @Override
    public final ShowPreviousMessagesUseCase invoke(Scope scope, DefinitionParameters params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        Object datastore = scope.get(BeaconDatastore.class);
        if (datastore != null) {
            // GetConversationsUseCase must be registered too, for example through
            // ConversationsDefinition, and resolving it pulls in its own datastore and config
            // lookups.
            Object getConversations = scope.get(GetConversationsUseCase.class);
            if (getConversations != null) {
                // default-arguments constructor: the third parameter falls back to its default
                return new ShowPreviousMessagesUseCase((BeaconDatastore) datastore, (GetConversationsUseCase) getConversations, Dispatchers.getIO());
            }
            // Both failure branches throw the same scope-only message.
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        } else {
            throw new IllegalStateException((scope.toString() + " is not registered - Koin is null").toString());
        }
    }
}
