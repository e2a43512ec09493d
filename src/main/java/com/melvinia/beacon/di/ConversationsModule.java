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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body that registers the conversation-related use cases, each as a Factory so every lookup
 * gets a fresh instance.
 */
final class ConversationsModule extends Lambda implements Function1 {
    public static final ConversationsModule INSTANCE = new ConversationsModule();

    ConversationsModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        define((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void define(j.b.b.i.a_2 module) {
        // Every block follows the same order: create the definition for a type, attach the builder
        // lambda, set the kind, then add it to the module with its options.
        j.b.b.e.b_2 getConfigBeaconModuleFactory = new j.b.b.e.b_2<>(null, Reflection.a(GetBeaconConfigUseCase.class));
        getConfigBeaconModuleFactory.a(ConfigDefinition.INSTANCE);
        // Factory kind: the builder runs on every lookup, so these use cases hold no state across
        // requests.
        getConfigBeaconModuleFactory.a(j.b.b.e.d_2.Factory);
        // The extra 1 and null arguments differ from the two-argument form used for singles; keep
        // them matched to the kind when copying a block.
        module.a(getConfigBeaconModuleFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 getSuggestionsBeaconModuleFactory = new j.b.b.e.b_2<>(null, Reflection.a(GetSuggestionsUseCase.class));
        getSuggestionsBeaconModuleFactory.a(SuggestionsDefinition.INSTANCE);
        getSuggestionsBeaconModuleFactory.a(j.b.b.e.d_2.Factory);
        module.a(getSuggestionsBeaconModuleFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 getMessageBeaconModuleFactory = new j.b.b.e.b_2<>(null, Reflection.a(CreateConversationUseCase.class));
        getMessageBeaconModuleFactory.a(MessageDefinition.INSTANCE);
        getMessageBeaconModuleFactory.a(j.b.b.e.d_2.Factory);
        module.a(getMessageBeaconModuleFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 attachmentUploadUseCaseFactory = new j.b.b.e.b_2<>(null, Reflection.a(AttachmentUploadUseCase.class));
        // The builder name does not match the bound type; AttachmentUploadUseCase is built by
        // ApiWrapperDefinition.
        attachmentUploadUseCaseFactory.a(ApiWrapperDefinition.INSTANCE);
        attachmentUploadUseCaseFactory.a(j.b.b.e.d_2.Factory);
        module.a(attachmentUploadUseCaseFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 attachmentUriResolverFactory = new j.b.b.e.b_2<>(null, Reflection.a(AttachmentUriResolver.class));
        // AttachmentUriResolver is built by StorageDefinition.
        attachmentUriResolverFactory.a(StorageDefinition.INSTANCE);
        attachmentUriResolverFactory.a(j.b.b.e.d_2.Factory);
        module.a(attachmentUriResolverFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 sendReplyUseCaseFactory = new j.b.b.e.b_2<>(null, Reflection.a(SendReplyUseCase.class));
        sendReplyUseCaseFactory.a(ReplyDefinition.INSTANCE);
        sendReplyUseCaseFactory.a(j.b.b.e.d_2.Factory);
        module.a(sendReplyUseCaseFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 getConversationsBeaconModuleFactory = new j.b.b.e.b_2<>(null, Reflection.a(GetConversationsUseCase.class));
        getConversationsBeaconModuleFactory.a(ConversationsDefinition.INSTANCE);
        getConversationsBeaconModuleFactory.a(j.b.b.e.d_2.Factory);
        module.a(getConversationsBeaconModuleFactory, new j.b.b.e.e_2(false, false, 1, null));

        // ShowPreviousMessagesUseCase is registered here because ConversationsFactory looks it up
        // when building SetEmailForConversationsUseCase.
        j.b.b.e.b_2 getConversationListFactory = new j.b.b.e.b_2<>(null, Reflection.a(ShowPreviousMessagesUseCase.class));
        getConversationListFactory.a(ConversationListDefinition.INSTANCE);
        getConversationListFactory.a(j.b.b.e.d_2.Factory);
        module.a(getConversationListFactory, new j.b.b.e.e_2(false, false, 1, null));

        j.b.b.e.b_2 setEmailForConvoBeaconModuleFactory = new j.b.b.e.b_2<>(null, Reflection.a(SetEmailForConversationsUseCase.class));
        // ConversationsFactory needs BeaconDatastore and ShowPreviousMessagesUseCase to be
        // resolvable at lookup time.
        setEmailForConvoBeaconModuleFactory.a(ConversationsFactory.INSTANCE);
        setEmailForConvoBeaconModuleFactory.a(j.b.b.e.d_2.Factory);
        module.a(setEmailForConvoBeaconModuleFactory, new j.b.b.e.e_2(false, false, 1, null));

    }
}
