package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentActionHandler;
import com.melvinia.beacon.internal.domain.article.BeaconArticleReducer;
import com.melvinia.beacon.internal.domain.config.BeaconConfigReducer;
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationReducer;
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyReducer;
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsReducer;
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer;
import com.melvinia.beacon.internal.domain.search.BeaconSearchReducer;
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsReducer;
import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Module body that registers each reducer and each screen view model as factory bindings.
 */
final class ReducerModule extends Lambda implements Function1 {
    public static final ReducerModule INSTANCE = new ReducerModule();

    ReducerModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The receiver is cast to the module type, so a caller passing anything else fails here
        // with a ClassCastException.
        registerReducers((Module) obj);
        return Unit.INSTANCE;
    }

    // Each reducer is registered under its reducer key, followed by the view model for its screen.
    public final void registerReducers(Module $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Reducers are keyed by reducer key and view models by screen key. Changing either name
        // breaks every lookup that builds its qualifier from the same enum.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.CONFIG_REDUCER.name());
        ConfigUseCaseFactory definition = ConfigUseCaseFactory.INSTANCE;
        // The Factory kind means each lookup creates a new reducer, so no reducer state is shared
        // between screens.
        Kind kind = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier, Reducer.class, definition, kind);
        StringQualifier qualifier2 = QualifierKt.named(ScreenKey.CONFIG.name());
        ConfigReducerFactory definition2 = ConfigReducerFactory.INSTANCE;
        Kind kind2 = Kind.Factory;
        // Every screen binds the same BeaconViewModel class, so the screen qualifier is the only
        // thing telling these bindings apart. Two screens on one key would collide.
        BeanDefinition beanDefinition2 = ModuleDefinitions.declare($receiver, qualifier2, BeaconViewModel.class, definition2, kind2);
        // Marks this definition as a view model so Android view-model lookups can resolve it. Each
        // screen binding below repeats this step.
        ModuleExtKt.setIsViewModel(beanDefinition2);
        StringQualifier qualifier3 = QualifierKt.named(ReducerKey.SUGGESTIONS_REDUCER.name());
        SuggestionsUseCaseFactory definition3 = SuggestionsUseCaseFactory.INSTANCE;
        Kind kind3 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier3, Reducer.class, definition3, kind3);
        StringQualifier qualifier4 = QualifierKt.named(ScreenKey.SUGGESTIONS.name());
        SuggestionsReducerFactory definition4 = SuggestionsReducerFactory.INSTANCE;
        Kind kind4 = Kind.Factory;
        BeanDefinition beanDefinition4 = ModuleDefinitions.declare($receiver, qualifier4, BeaconViewModel.class, definition4, kind4);
        ModuleExtKt.setIsViewModel(beanDefinition4);
        StringQualifier qualifier5 = QualifierKt.named(ReducerKey.SEARCH_REDUCER.name());
        SearchUseCaseFactory definition5 = SearchUseCaseFactory.INSTANCE;
        Kind kind5 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier5, Reducer.class, definition5, kind5);
        StringQualifier qualifier6 = QualifierKt.named(ScreenKey.SEARCH.name());
        SearchReducerFactory definition6 = SearchReducerFactory.INSTANCE;
        Kind kind6 = Kind.Factory;
        BeanDefinition beanDefinition6 = ModuleDefinitions.declare($receiver, qualifier6, BeaconViewModel.class, definition6, kind6);
        ModuleExtKt.setIsViewModel(beanDefinition6);
        StringQualifier qualifier7 = QualifierKt.named(ReducerKey.SEND_MESSAGE_REDUCER.name());
        MessageUseCaseFactory definition7 = MessageUseCaseFactory.INSTANCE;
        Kind kind7 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier7, Reducer.class, definition7, kind7);
        StringQualifier qualifier8 = QualifierKt.named(ScreenKey.SEND_MESSAGE.name());
        SendMessageReducerFactory definition8 = SendMessageReducerFactory.INSTANCE;
        Kind kind8 = Kind.Factory;
        BeanDefinition beanDefinition8 = ModuleDefinitions.declare($receiver, qualifier8, BeaconViewModel.class, definition8, kind8);
        ModuleExtKt.setIsViewModel(beanDefinition8);
        StringQualifier qualifier9 = QualifierKt.named(ReducerKey.ARTICLE_REDUCER.name());
        ArticleUseCaseFactory definition9 = ArticleUseCaseFactory.INSTANCE;
        Kind kind9 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier9, Reducer.class, definition9, kind9);
        StringQualifier qualifier10 = QualifierKt.named(ScreenKey.ARTICLE.name());
        ArticleReducerFactory definition10 = ArticleReducerFactory.INSTANCE;
        Kind kind10 = Kind.Factory;
        BeanDefinition beanDefinition10 = ModuleDefinitions.declare($receiver, qualifier10, BeaconViewModel.class, definition10, kind10);
        ModuleExtKt.setIsViewModel(beanDefinition10);
        StringQualifier qualifier11 = QualifierKt.named(ReducerKey.CONVERSATIONS_REDUCER.name());
        ConversationsUseCaseFactory definition11 = ConversationsUseCaseFactory.INSTANCE;
        Kind kind11 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier11, Reducer.class, definition11, kind11);
        StringQualifier qualifier12 = QualifierKt.named(ScreenKey.CONVERSATIONS.name());
        ConversationsReducerFactory definition12 = ConversationsReducerFactory.INSTANCE;
        Kind kind12 = Kind.Factory;
        BeanDefinition beanDefinition12 = ModuleDefinitions.declare($receiver, qualifier12, BeaconViewModel.class, definition12, kind12);
        ModuleExtKt.setIsViewModel(beanDefinition12);
        // The attachment reducer has no view model of its own. It is bound here so the
        // conversation reducer can resolve it under this key.
        StringQualifier qualifier13 = QualifierKt.named(ReducerKey.ATTACHMENT_REDUCER.name());
        ReducerStateFactory definition13 = ReducerStateFactory.INSTANCE;
        Kind kind13 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier13, AttachmentActionHandler.class, definition13, kind13);
        StringQualifier qualifier14 = QualifierKt.named(ReducerKey.CONVERSATION_REDUCER.name());
        ConversationReducerFactory definition14 = ConversationReducerFactory.INSTANCE;
        Kind kind14 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier14, Reducer.class, definition14, kind14);
        StringQualifier qualifier15 = QualifierKt.named(ScreenKey.CONVERSATION.name());
        ConversationViewModelFactory definition15 = ConversationViewModelFactory.INSTANCE;
        Kind kind15 = Kind.Factory;
        BeanDefinition beanDefinition15 = ModuleDefinitions.declare($receiver, qualifier15, BeaconViewModel.class, definition15, kind15);
        ModuleExtKt.setIsViewModel(beanDefinition15);
        // This binding uses ComposeReplyReducerFactory2, while the screen view model below uses
        // ComposeReplyReducerFactory. Keep the two apart when editing.
        StringQualifier qualifier16 = QualifierKt.named(ReducerKey.COMPOSE_REPLY_REDUCER.name());
        ComposeReplyReducerFactory2 definition16 = ComposeReplyReducerFactory2.INSTANCE;
        Kind kind16 = Kind.Factory;
        ModuleDefinitions.declare($receiver, qualifier16, Reducer.class, definition16, kind16);
        StringQualifier qualifier17 = QualifierKt.named(ScreenKey.COMPOSE_REPLY.name());
        ComposeReplyReducerFactory definition17 = ComposeReplyReducerFactory.INSTANCE;
        Kind kind17 = Kind.Factory;
        BeanDefinition beanDefinition17 = ModuleDefinitions.declare($receiver, qualifier17, BeaconViewModel.class, definition17, kind17);
        ModuleExtKt.setIsViewModel(beanDefinition17);
    }
}
