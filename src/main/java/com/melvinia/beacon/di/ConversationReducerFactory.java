/*
 * A Koin definition that builds a new BeaconConversationReducer on each call, with the main and IO
 * coroutine dispatchers passed in beside the scope lookups. ReducerModule registers it as a
 * Factory under the CONVERSATION_REDUCER name, and ConversationViewModelFactory fetches it by that
 * name.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentActionHandler;
import com.melvinia.beacon.internal.data.ConfigRepository;
import com.melvinia.beacon.internal.core.data.DraftsProvider;
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationReducer;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the conversation reducer from three dependencies looked up in the receiver's scope, and
 * throws if any of them is not registered.
 */
final class ConversationReducerFactory extends Lambda<BeaconConversationReducer> implements Function2<Scope, DefinitionParameters, BeaconConversationReducer> {
    public static final ConversationReducerFactory INSTANCE = new ConversationReducerFactory();

    ConversationReducerFactory() {
        super(2);
    }

    @Override
    public final BeaconConversationReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // ConfigRepository and DraftsProvider are both looked up by type alone, so they need
        // bindings with no qualifier.
        ConfigRepository dataSource = scope.get(ConfigRepository.class);
        // The handler is bound in ReducerModule under the ATTACHMENT_REDUCER name, so this
        // qualifier must stay the same as that registration or the lookup fails.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.ATTACHMENT_REDUCER.name());
        AttachmentActionHandler attachmentActionHandler = scope.get(AttachmentActionHandler.class, qualifier);
        return new BeaconConversationReducer(dataSource, attachmentActionHandler, scope.get(DraftsProvider.class), Dispatchers.getMain(), Dispatchers.getIO());
    }
}
