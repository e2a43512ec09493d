/*
 * A Koin module body that binds the reducers and screen view models: invoke casts its argument to
 * Module and passes it to registerReducers. For each of eight screens it declares a Reducer named
 * by a ReducerKey and a BeaconViewModel named by a ScreenKey, and flags the view model. It also
 * binds the AttachmentActionHandler that ConversationReducerFactory needs. Every binding is
 * Kind.Factory, and the factories resolve their dependencies only when invoked, so the order of
 * declarations here need not follow the order of dependencies.
 */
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

final class ReducerModule extends Lambda implements Function1 {
    public static final ReducerModule INSTANCE = new ReducerModule();

    ReducerModule() {
        // Arity 1: the module body takes only the Module receiver.
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not a Module fails the cast with ClassCastException before any
        // binding is declared.
        registerReducers((Module) obj);
        // Returns Unit because a Kotlin Function1 must return a value, not void.
        return Unit.INSTANCE;
    }

    // Each reducer is registered under its reducer key, followed by the view model for its screen.
    public final void registerReducers(Module module) {
        // Throws on a null module, so nothing is declared on a null receiver.
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        // The binding name is the enum constant's name() string; ReducerKey.CONFIG_REDUCER gives
        // "CONFIG_REDUCER", and lookups elsewhere build the same string from the same constant.
        StringQualifier configReducerKey = QualifierKt.named(ReducerKey.CONFIG_REDUCER.name());
        ConfigReducerFactory configReducer = ConfigReducerFactory.INSTANCE;
        // Kind.Factory builds a new reducer on every lookup, so no reducer instance is shared
        // between view models.
        Kind configReducerKind = Kind.Factory;
        // All reducers share the Reducer type, so only the qualifier tells them apart; two entries
        // with the same name and type would collide.
        ModuleDefinitions.declare(module, configReducerKey, Reducer.class, configReducer, configReducerKind);
        // Screen names come from the separate ScreenKey enum, and all view models share the
        // BeaconViewModel type, so this qualifier is the only thing that tells one screen's view
        // model from another's.
        StringQualifier configScreenKey = QualifierKt.named(ScreenKey.CONFIG.name());
        ConfigViewModelFactory configViewModel = ConfigViewModelFactory.INSTANCE;
        Kind configViewModelKind = Kind.Factory;
        // The BeanDefinition is kept so it can be flagged on the next line; the reducer
        // definitions are never flagged.
        BeanDefinition configViewModelDefinition = ModuleDefinitions.declare(module, configScreenKey, BeaconViewModel.class, configViewModel, configViewModelKind);
        // setIsViewModel marks this definition for Koin's androidx view-model support; each of the
        // eight BeaconViewModel bindings gets this step.
        ModuleExtKt.setIsViewModel(configViewModelDefinition);
        StringQualifier suggestionsReducerKey = QualifierKt.named(ReducerKey.SUGGESTIONS_REDUCER.name());
        SuggestionsReducerFactory suggestionsReducer = SuggestionsReducerFactory.INSTANCE;
        Kind suggestionsReducerKind = Kind.Factory;
        ModuleDefinitions.declare(module, suggestionsReducerKey, Reducer.class, suggestionsReducer, suggestionsReducerKind);
        StringQualifier suggestionsScreenKey = QualifierKt.named(ScreenKey.SUGGESTIONS.name());
        SuggestionsViewModelFactory suggestionsViewModel = SuggestionsViewModelFactory.INSTANCE;
        Kind suggestionsViewModelKind = Kind.Factory;
        BeanDefinition suggestionsViewModelDefinition = ModuleDefinitions.declare(module, suggestionsScreenKey, BeaconViewModel.class, suggestionsViewModel, suggestionsViewModelKind);
        ModuleExtKt.setIsViewModel(suggestionsViewModelDefinition);
        StringQualifier searchReducerKey = QualifierKt.named(ReducerKey.SEARCH_REDUCER.name());
        SearchReducerFactory searchReducer = SearchReducerFactory.INSTANCE;
        Kind searchReducerKind = Kind.Factory;
        ModuleDefinitions.declare(module, searchReducerKey, Reducer.class, searchReducer, searchReducerKind);
        StringQualifier searchScreenKey = QualifierKt.named(ScreenKey.SEARCH.name());
        SearchViewModelFactory searchViewModel = SearchViewModelFactory.INSTANCE;
        Kind searchViewModelKind = Kind.Factory;
        BeanDefinition searchViewModelDefinition = ModuleDefinitions.declare(module, searchScreenKey, BeaconViewModel.class, searchViewModel, searchViewModelKind);
        ModuleExtKt.setIsViewModel(searchViewModelDefinition);
        StringQualifier sendMessageReducerKey = QualifierKt.named(ReducerKey.SEND_MESSAGE_REDUCER.name());
        SendMessageReducerFactory sendMessageReducer = SendMessageReducerFactory.INSTANCE;
        Kind sendMessageReducerKind = Kind.Factory;
        ModuleDefinitions.declare(module, sendMessageReducerKey, Reducer.class, sendMessageReducer, sendMessageReducerKind);
        StringQualifier sendMessageScreenKey = QualifierKt.named(ScreenKey.SEND_MESSAGE.name());
        SendMessageViewModelFactory sendMessageViewModel = SendMessageViewModelFactory.INSTANCE;
        Kind sendMessageViewModelKind = Kind.Factory;
        BeanDefinition sendMessageViewModelDefinition = ModuleDefinitions.declare(module, sendMessageScreenKey, BeaconViewModel.class, sendMessageViewModel, sendMessageViewModelKind);
        ModuleExtKt.setIsViewModel(sendMessageViewModelDefinition);
        StringQualifier articleReducerKey = QualifierKt.named(ReducerKey.ARTICLE_REDUCER.name());
        ArticleReducerFactory articleReducer = ArticleReducerFactory.INSTANCE;
        Kind articleReducerKind = Kind.Factory;
        ModuleDefinitions.declare(module, articleReducerKey, Reducer.class, articleReducer, articleReducerKind);
        StringQualifier articleScreenKey = QualifierKt.named(ScreenKey.ARTICLE.name());
        ArticleViewModelFactory articleViewModel = ArticleViewModelFactory.INSTANCE;
        Kind articleViewModelKind = Kind.Factory;
        BeanDefinition articleViewModelDefinition = ModuleDefinitions.declare(module, articleScreenKey, BeaconViewModel.class, articleViewModel, articleViewModelKind);
        ModuleExtKt.setIsViewModel(articleViewModelDefinition);
        StringQualifier conversationsReducerKey = QualifierKt.named(ReducerKey.CONVERSATIONS_REDUCER.name());
        ConversationsReducerFactory conversationsReducer = ConversationsReducerFactory.INSTANCE;
        Kind conversationsReducerKind = Kind.Factory;
        ModuleDefinitions.declare(module, conversationsReducerKey, Reducer.class, conversationsReducer, conversationsReducerKind);
        StringQualifier conversationsScreenKey = QualifierKt.named(ScreenKey.CONVERSATIONS.name());
        ConversationsViewModelFactory conversationsViewModel = ConversationsViewModelFactory.INSTANCE;
        Kind conversationsViewModelKind = Kind.Factory;
        BeanDefinition conversationsViewModelDefinition = ModuleDefinitions.declare(module, conversationsScreenKey, BeaconViewModel.class, conversationsViewModel, conversationsViewModelKind);
        ModuleExtKt.setIsViewModel(conversationsViewModelDefinition);
        // AttachmentActionHandler is bound under the ATTACHMENT_REDUCER name but as its own type,
        // not Reducer, so it cannot clash with the reducer bindings and has no screen view model;
        // ConversationReducerFactory looks it up by this exact type and name.
        StringQualifier attachmentReducerKey = QualifierKt.named(ReducerKey.ATTACHMENT_REDUCER.name());
        AttachmentActionHandlerFactory attachmentActionHandler = AttachmentActionHandlerFactory.INSTANCE;
        Kind attachmentActionHandlerKind = Kind.Factory;
        ModuleDefinitions.declare(module, attachmentReducerKey, AttachmentActionHandler.class, attachmentActionHandler, attachmentActionHandlerKind);
        StringQualifier conversationReducerKey = QualifierKt.named(ReducerKey.CONVERSATION_REDUCER.name());
        ConversationReducerFactory conversationReducer = ConversationReducerFactory.INSTANCE;
        Kind conversationReducerKind = Kind.Factory;
        // Both are Factory bindings, so each lookup of this reducer also resolves a fresh
        // AttachmentActionHandler.
        ModuleDefinitions.declare(module, conversationReducerKey, Reducer.class, conversationReducer, conversationReducerKind);
        StringQualifier conversationScreenKey = QualifierKt.named(ScreenKey.CONVERSATION.name());
        ConversationViewModelFactory conversationViewModel = ConversationViewModelFactory.INSTANCE;
        Kind conversationViewModelKind = Kind.Factory;
        // ConversationViewModelFactory fetches the CONVERSATION_REDUCER binding, so one lookup of
        // this view model builds a new view model, reducer and attachment handler together.
        BeanDefinition conversationViewModelDefinition = ModuleDefinitions.declare(module, conversationScreenKey, BeaconViewModel.class, conversationViewModel, conversationViewModelKind);
        ModuleExtKt.setIsViewModel(conversationViewModelDefinition);
        // This binding uses ComposeReplyReducerFactory, while the screen view model below uses
        // ComposeReplyViewModelFactory. Keep the two apart when editing.
        StringQualifier composeReplyReducerKey = QualifierKt.named(ReducerKey.COMPOSE_REPLY_REDUCER.name());
        ComposeReplyReducerFactory composeReplyReducer = ComposeReplyReducerFactory.INSTANCE;
        Kind composeReplyReducerKind = Kind.Factory;
        ModuleDefinitions.declare(module, composeReplyReducerKey, Reducer.class, composeReplyReducer, composeReplyReducerKind);
        StringQualifier composeReplyScreenKey = QualifierKt.named(ScreenKey.COMPOSE_REPLY.name());
        ComposeReplyViewModelFactory composeReplyViewModel = ComposeReplyViewModelFactory.INSTANCE;
        Kind composeReplyViewModelKind = Kind.Factory;
        BeanDefinition composeReplyViewModelDefinition = ModuleDefinitions.declare(module, composeReplyScreenKey, BeaconViewModel.class, composeReplyViewModel, composeReplyViewModelKind);
        // This ends seventeen definitions: eight Reducer, eight BeaconViewModel and one
        // AttachmentActionHandler. A new screen needs both a ReducerKey reducer binding and a
        // ScreenKey view-model binding followed by setIsViewModel.
        ModuleExtKt.setIsViewModel(composeReplyViewModelDefinition);
    }
}
