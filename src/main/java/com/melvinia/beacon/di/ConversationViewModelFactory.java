package com.melvinia.beacon.di;

import com.melvinia.beacon.attachments.BeaconViewModel;
import com.melvinia.beacon.attachments.Reducer;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the conversation screen's view model around the reducer registered under the conversation
 * reducer key.
 */
final class ConversationViewModelFactory extends k_2<BeaconViewModel> implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconViewModel> {
    public static final ConversationViewModelFactory INSTANCE = new ConversationViewModelFactory();

    ConversationViewModelFactory() {
        super(2);
    }

    @Override
    public final BeaconViewModel a(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
        j_2.b($receiver, "$receiver");
        j_2.b(it, "it");
        // The view model only sees the Reducer interface, so the qualifier alone decides which
        // reducer it gets.
        j.b.b.k.c_2 qualifier = j.b.b.k.b_2.a(ReducerKey.CONVERSATION_REDUCER.name());
        Object obj = $receiver.c().a(kotlin.y.d.p.a(Reducer.class), qualifier, $receiver, null);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        Reducer reducer = (Reducer) obj;
        return new BeaconViewModel(reducer);
    }
}
