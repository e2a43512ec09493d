package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.data.CoreDataProvider;
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyReducer;
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the compose-reply reducer from the send-reply use case, the datastore and the core data
 * provider, each looked up without a qualifier.
 */
final class ComposeReplyReducerFactory2 extends k_2<BeaconComposeReplyReducer> implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconComposeReplyReducer> {
    public static final ComposeReplyReducerFactory2 INSTANCE = new ComposeReplyReducerFactory2();

    ComposeReplyReducerFactory2() {
        super(2);
    }

    @Override
    public final BeaconComposeReplyReducer a(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
        j_2.b($receiver, "$receiver");
        j_2.b(it, "it");
        // Lookups run in constructor order, so a missing use case is reported before a missing
        // datastore.
        Object obj = $receiver.c().a(kotlin.y.d.p.a(SendReplyUseCase.class), null, $receiver, null);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        SendReplyUseCase sendReplyUseCase = (SendReplyUseCase) obj;
        Object obj2 = $receiver.c().a(kotlin.y.d.p.a(BeaconDatastore.class), null, $receiver, null);
        if (obj2 == null) {
            String strMsg2 = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg2.toString());
        }
        BeaconDatastore datastore = (BeaconDatastore) obj2;
        Object obj3 = $receiver.c().a(kotlin.y.d.p.a(CoreDataProvider.class), null, $receiver, null);
        if (obj3 != null) {
            // The trailing nulls with mask 24 leave the last constructor parameters at their
            // defaults.
            return new BeaconComposeReplyReducer(sendReplyUseCase, datastore, (CoreDataProvider) obj3, null, null, 24, null);
        }
        String strMsg3 = $receiver + " is not registered - Koin is null";
        throw new IllegalStateException(strMsg3.toString());
    }
}
