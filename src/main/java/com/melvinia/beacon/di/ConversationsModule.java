/*
 * Holds the Koin module body that registers the config, suggestion, message, attachment, reply and
 * conversation use cases. Koin passes the module to invoke, which casts it and hands it to define.
 * define makes nine declarations, each with a null first argument and Kind.Factory. As a result,
 * every lookup of these types runs its builder again and no instance is shared between callers.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase;
import com.melvinia.beacon.attachment.io.AttachmentUriResolver;
import com.melvinia.beacon.internal.domain.config.GetBeaconConfigUseCase;
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.GetConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;
import com.melvinia.beacon.internal.domain.message.CreateConversationUseCase;
import com.melvinia.beacon.internal.domain.suggestions.GetSuggestionsUseCase;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ConversationsModule extends Lambda implements Function1 {
    public static final ConversationsModule INSTANCE = new ConversationsModule();

    ConversationsModule() {
        // Arity 1: the body takes only the Module.
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if Koin's argument is not a Module; Unit is returned
        // because the Kotlin function type expects it.
        define((Module) obj);
        return Unit.INSTANCE;
    }

    public final void define(Module module) {
        ModuleDefinitions.declare(module, null, GetBeaconConfigUseCase.class, ConfigDefinition.INSTANCE, Kind.Factory);

        ModuleDefinitions.declare(module, null, GetSuggestionsUseCase.class, SuggestionsDefinition.INSTANCE, Kind.Factory);

        ModuleDefinitions.declare(module, null, CreateConversationUseCase.class, MessageDefinition.INSTANCE, Kind.Factory);

        ModuleDefinitions.declare(module, null, AttachmentUploadUseCase.class, AttachmentUploadDefinition.INSTANCE, Kind.Factory);

        // AttachmentUriResolver is built by AttachmentUriResolverDefinition.
        ModuleDefinitions.declare(module, null, AttachmentUriResolver.class, AttachmentUriResolverDefinition.INSTANCE, Kind.Factory);

        ModuleDefinitions.declare(module, null, SendReplyUseCase.class, ReplyDefinition.INSTANCE, Kind.Factory);

        ModuleDefinitions.declare(module, null, GetConversationsUseCase.class, ConversationsDefinition.INSTANCE, Kind.Factory);

        // ConversationsFactory, declared next, looks this type up, so this module supplies it
        // alongside the use case that needs it.
        ModuleDefinitions.declare(module, null, ShowPreviousMessagesUseCase.class, ConversationListDefinition.INSTANCE, Kind.Factory);

        // Also a Factory, so each lookup builds a new instance together with a fresh
        // previous-messages use case.
        ModuleDefinitions.declare(module, null, SetEmailForConversationsUseCase.class, ConversationsFactory.INSTANCE, Kind.Factory);

    }
}
