package com.melvinia.beacon.di;

import com.melvinia.beacon.core.attachment.reducer.AttachmentReducer;
import com.melvinia.beacon.internal.domain.article.BeaconArticleReducer;
import com.melvinia.beacon.internal.domain.config.BeaconConfigReducer;
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationReducer;
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyReducer;
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsReducer;
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer;
import com.melvinia.beacon.internal.domain.search.BeaconSearchReducer;
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsReducer;
import com.melvinia.beacon.attachments.BeaconViewModel;

import kotlin.Unit;
import kotlin.y.c.l_2;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;
import kotlin.y.d.p;

/**
 * Module body that registers each reducer and each screen view model as factory bindings.
 */
final class ReducerModule extends k_2 implements l_2 {
    public static final ReducerModule INSTANCE = new ReducerModule();

    ReducerModule() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        // The receiver is cast to the module type, so a caller passing anything else fails here
        // with a ClassCastException.
        registerReducers((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    // Each reducer is registered under its reducer key, followed by the view model for its screen.
    public final void registerReducers(j.b.b.i.a_2 $receiver) {
        j_2.b($receiver, "$receiver");
        // Reducers are keyed by reducer key and view models by screen key. Changing either name
        // breaks every lookup that builds its qualifier from the same enum.
        j.b.b.k.c_2 qualifier = j.b.b.k.b_2.a(ReducerKey.CONFIG_REDUCER.name());
        ConfigUseCaseFactory definition = ConfigUseCaseFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory = j.b.b.e.c_2.a;
        // The Factory kind means each lookup creates a new reducer, so no reducer state is shared
        // between screens.
        j.b.b.e.d_2 kind = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition = new j.b.b.e.b_2(qualifier, p.a(BeaconConfigReducer.class));
        beanDefinition.a(definition);
        beanDefinition.a(kind);
        $receiver.a(beanDefinition, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier2 = j.b.b.k.b_2.a(ScreenKey.CONFIG.name());
        ConfigReducerFactory definition2 = ConfigReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory2 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind2 = j.b.b.e.d_2.Factory;
        // Every screen binds the same BeaconViewModel class, so the screen qualifier is the only
        // thing telling these bindings apart. Two screens on one key would collide.
        j.b.b.e.b_2 beanDefinition2 = new j.b.b.e.b_2(qualifier2, p.a(BeaconViewModel.class));
        beanDefinition2.a(definition2);
        beanDefinition2.a(kind2);
        $receiver.a(beanDefinition2, new j.b.b.e.e_2(false, false, 1, null));
        // Marks this definition as a view model so Android view-model lookups can resolve it. Each
        // screen binding below repeats this step.
        org.koin.android.viewmodel.c.a_2.a(beanDefinition2);
        j.b.b.k.c_2 qualifier3 = j.b.b.k.b_2.a(ReducerKey.SUGGESTIONS_REDUCER.name());
        SuggestionsUseCaseFactory definition3 = SuggestionsUseCaseFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory3 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind3 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition3 = new j.b.b.e.b_2(qualifier3, p.a(BeaconSuggestionsReducer.class));
        beanDefinition3.a(definition3);
        beanDefinition3.a(kind3);
        $receiver.a(beanDefinition3, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier4 = j.b.b.k.b_2.a(ScreenKey.SUGGESTIONS.name());
        SuggestionsReducerFactory definition4 = SuggestionsReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory4 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind4 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition4 = new j.b.b.e.b_2(qualifier4, p.a(BeaconViewModel.class));
        beanDefinition4.a(definition4);
        beanDefinition4.a(kind4);
        $receiver.a(beanDefinition4, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition4);
        j.b.b.k.c_2 qualifier5 = j.b.b.k.b_2.a(ReducerKey.SEARCH_REDUCER.name());
        SearchUseCaseFactory definition5 = SearchUseCaseFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory5 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind5 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition5 = new j.b.b.e.b_2(qualifier5, p.a(BeaconSearchReducer.class));
        beanDefinition5.a(definition5);
        beanDefinition5.a(kind5);
        $receiver.a(beanDefinition5, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier6 = j.b.b.k.b_2.a(ScreenKey.SEARCH.name());
        SearchReducerFactory definition6 = SearchReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory6 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind6 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition6 = new j.b.b.e.b_2(qualifier6, p.a(BeaconViewModel.class));
        beanDefinition6.a(definition6);
        beanDefinition6.a(kind6);
        $receiver.a(beanDefinition6, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition6);
        j.b.b.k.c_2 qualifier7 = j.b.b.k.b_2.a(ReducerKey.SEND_MESSAGE_REDUCER.name());
        MessageUseCaseFactory definition7 = MessageUseCaseFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory7 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind7 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition7 = new j.b.b.e.b_2(qualifier7, p.a(BeaconSendMessageReducer.class));
        beanDefinition7.a(definition7);
        beanDefinition7.a(kind7);
        $receiver.a(beanDefinition7, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier8 = j.b.b.k.b_2.a(ScreenKey.SEND_MESSAGE.name());
        SendMessageReducerFactory definition8 = SendMessageReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory8 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind8 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition8 = new j.b.b.e.b_2(qualifier8, p.a(BeaconViewModel.class));
        beanDefinition8.a(definition8);
        beanDefinition8.a(kind8);
        $receiver.a(beanDefinition8, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition8);
        j.b.b.k.c_2 qualifier9 = j.b.b.k.b_2.a(ReducerKey.ARTICLE_REDUCER.name());
        ArticleUseCaseFactory definition9 = ArticleUseCaseFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory9 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind9 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition9 = new j.b.b.e.b_2(qualifier9, p.a(BeaconArticleReducer.class));
        beanDefinition9.a(definition9);
        beanDefinition9.a(kind9);
        $receiver.a(beanDefinition9, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier10 = j.b.b.k.b_2.a(ScreenKey.ARTICLE.name());
        ArticleReducerFactory definition10 = ArticleReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory10 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind10 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition10 = new j.b.b.e.b_2(qualifier10, p.a(BeaconViewModel.class));
        beanDefinition10.a(definition10);
        beanDefinition10.a(kind10);
        $receiver.a(beanDefinition10, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition10);
        j.b.b.k.c_2 qualifier11 = j.b.b.k.b_2.a(ReducerKey.CONVERSATIONS_REDUCER.name());
        ConversationsUseCaseFactory definition11 = ConversationsUseCaseFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory11 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind11 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition11 = new j.b.b.e.b_2(qualifier11, p.a(BeaconConversationsReducer.class));
        beanDefinition11.a(definition11);
        beanDefinition11.a(kind11);
        $receiver.a(beanDefinition11, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier12 = j.b.b.k.b_2.a(ScreenKey.CONVERSATIONS.name());
        ConversationsReducerFactory definition12 = ConversationsReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory12 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind12 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition12 = new j.b.b.e.b_2(qualifier12, p.a(BeaconViewModel.class));
        beanDefinition12.a(definition12);
        beanDefinition12.a(kind12);
        $receiver.a(beanDefinition12, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition12);
        // The attachment reducer has no view model of its own. It is bound here so the
        // conversation reducer can resolve it under this key.
        j.b.b.k.c_2 qualifier13 = j.b.b.k.b_2.a(ReducerKey.ATTACHMENT_REDUCER.name());
        ReducerStateFactory definition13 = ReducerStateFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory13 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind13 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition13 = new j.b.b.e.b_2(qualifier13, p.a(AttachmentReducer.class));
        beanDefinition13.a(definition13);
        beanDefinition13.a(kind13);
        $receiver.a(beanDefinition13, new j.b.b.e.e_2(false, false, 1, null));
        // The conversation view model asks for Reducer under this key, yet the binding is declared
        // as BeaconConversationReducer. The view model can resolve it only if that reducer is also
        // bound as Reducer.
        j.b.b.k.c_2 qualifier14 = j.b.b.k.b_2.a(ReducerKey.CONVERSATION_REDUCER.name());
        ConversationReducerFactory definition14 = ConversationReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory14 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind14 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition14 = new j.b.b.e.b_2(qualifier14, p.a(BeaconConversationReducer.class));
        beanDefinition14.a(definition14);
        beanDefinition14.a(kind14);
        $receiver.a(beanDefinition14, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier15 = j.b.b.k.b_2.a(ScreenKey.CONVERSATION.name());
        ConversationViewModelFactory definition15 = ConversationViewModelFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory15 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind15 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition15 = new j.b.b.e.b_2(qualifier15, p.a(BeaconViewModel.class));
        beanDefinition15.a(definition15);
        beanDefinition15.a(kind15);
        $receiver.a(beanDefinition15, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition15);
        // This binding uses ComposeReplyReducerFactory2, while the screen view model below uses
        // ComposeReplyReducerFactory. Keep the two apart when editing.
        j.b.b.k.c_2 qualifier16 = j.b.b.k.b_2.a(ReducerKey.COMPOSE_REPLY_REDUCER.name());
        ComposeReplyReducerFactory2 definition16 = ComposeReplyReducerFactory2.INSTANCE;
        j.b.b.e.c_2 definitionFactory16 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind16 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition16 = new j.b.b.e.b_2(qualifier16, p.a(BeaconComposeReplyReducer.class));
        beanDefinition16.a(definition16);
        beanDefinition16.a(kind16);
        $receiver.a(beanDefinition16, new j.b.b.e.e_2(false, false, 1, null));
        j.b.b.k.c_2 qualifier17 = j.b.b.k.b_2.a(ScreenKey.COMPOSE_REPLY.name());
        ComposeReplyReducerFactory definition17 = ComposeReplyReducerFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory17 = j.b.b.e.c_2.a;
        j.b.b.e.d_2 kind17 = j.b.b.e.d_2.Factory;
        j.b.b.e.b_2 beanDefinition17 = new j.b.b.e.b_2(qualifier17, p.a(BeaconViewModel.class));
        beanDefinition17.a(definition17);
        beanDefinition17.a(kind17);
        $receiver.a(beanDefinition17, new j.b.b.e.e_2(false, false, 1, null));
        org.koin.android.viewmodel.c.a_2.a(beanDefinition17);
    }
}
