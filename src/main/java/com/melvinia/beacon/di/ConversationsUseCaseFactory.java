package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsReducer;
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase;
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the conversations reducer from its registered use cases.
 */
final class ConversationsUseCaseFactory extends k_2<BeaconConversationsReducer>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconConversationsReducer> {
    public static final ConversationsUseCaseFactory INSTANCE = new ConversationsUseCaseFactory();

    ConversationsUseCaseFactory() {
        super(2);
    }

    /**
     * ShowPreviousMessagesUseCase is resolved before SetEmailForConversationsUseCase, and the
     * first one missing throws. The argument order of the constructor call must match these two
     * use cases.
     */
    @Override
    public final BeaconConversationsReducer a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(ShowPreviousMessagesUseCase.class), null, scope, null);
        if (instance != null) {
            ShowPreviousMessagesUseCase showPreviousMessagesUseCase = (ShowPreviousMessagesUseCase) instance;
            Object instance2 = scope.c().a(kotlin.y.d.p.a(SetEmailForConversationsUseCase.class), null, scope, null);
            if (instance2 != null) {
                SetEmailForConversationsUseCase setEmailForConversationsUseCase = (SetEmailForConversationsUseCase) instance2;
                // Mask 4 marks only the third argument as defaulted, so the null passed there is
                // ignored. Adding a parameter requires recomputing the mask.
                return new BeaconConversationsReducer(showPreviousMessagesUseCase, setEmailForConversationsUseCase, null, 4, null);
            }
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
