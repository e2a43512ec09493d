package com.melvinia.beacon.di;

import com.melvinia.beacon.core.attachment.reducer.AttachmentReducer;
import com.melvinia.beacon.core.conversation.ConversationDataSource;
import com.melvinia.beacon.internal.core.data.CoreDataProvider;
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationReducer;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the conversation reducer from three dependencies looked up in the receiver's scope, and
 * throws if any of them resolves to null.
 */
final class ConversationReducerFactory extends k_2<BeaconConversationReducer> implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconConversationReducer> {
    public static final ConversationReducerFactory INSTANCE = new ConversationReducerFactory();

    ConversationReducerFactory() {
        super(2);
    }

    @Override
    public final BeaconConversationReducer a(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
        j_2.b($receiver, "$receiver");
        j_2.b(it, "it");
        // The data source is looked up with no qualifier, so exactly one unqualified binding for
        // it must exist.
        Object obj = $receiver.c().a(kotlin.y.d.p.a(ConversationDataSource.class), null, $receiver, null);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        ConversationDataSource dataSource = (ConversationDataSource) obj;
        // The attachment reducer must be requested by the same key that ReducerModule registers it
        // under, or the lookup misses it.
        j.b.b.k.c_2 qualifier = j.b.b.k.b_2.a(ReducerKey.ATTACHMENT_REDUCER.name());
        Object obj2 = $receiver.c().a(kotlin.y.d.p.a(AttachmentReducer.class), qualifier, $receiver, null);
        if (obj2 == null) {
            String strMsg2 = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg2.toString());
        }
        AttachmentReducer attachmentReducer = (AttachmentReducer) obj2;
        Object obj3 = $receiver.c().a(kotlin.y.d.p.a(CoreDataProvider.class), null, $receiver, null);
        if (obj3 != null) {
            // The trailing nulls with mask 24 let the remaining constructor parameters take their
            // defaults.
            return new BeaconConversationReducer(dataSource, attachmentReducer, (CoreDataProvider) obj3, null, null, 24, null);
        }
        String strMsg3 = $receiver + " is not registered - Koin is null";
        throw new IllegalStateException(strMsg3.toString());
    }
}
