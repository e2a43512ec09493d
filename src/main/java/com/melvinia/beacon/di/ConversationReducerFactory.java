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
 * throws if any of them resolves to null.
 */
final class ConversationReducerFactory extends Lambda<BeaconConversationReducer> implements Function2<Scope, DefinitionParameters, BeaconConversationReducer> {
    public static final ConversationReducerFactory INSTANCE = new ConversationReducerFactory();

    ConversationReducerFactory() {
        super(2);
    }

    @Override
    public final BeaconConversationReducer invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The data source is looked up with no qualifier, so exactly one unqualified binding for
        // it must exist.
        Object obj = $receiver.get(ConfigRepository.class);
        if (obj == null) {
            String strMsg = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg.toString());
        }
        ConfigRepository dataSource = (ConfigRepository) obj;
        // The attachment reducer must be requested by the same key that ReducerModule registers it
        // under, or the lookup misses it.
        StringQualifier qualifier = QualifierKt.named(ReducerKey.ATTACHMENT_REDUCER.name());
        Object obj2 = $receiver.get(AttachmentActionHandler.class, qualifier);
        if (obj2 == null) {
            String strMsg2 = $receiver + " is not registered - Koin is null";
            throw new IllegalStateException(strMsg2.toString());
        }
        AttachmentActionHandler attachmentReducer = (AttachmentActionHandler) obj2;
        Object obj3 = $receiver.get(DraftsProvider.class);
        if (obj3 != null) {
            // The trailing nulls with mask 24 let the remaining constructor parameters take their
            // defaults.
            return new BeaconConversationReducer(dataSource, attachmentReducer, (DraftsProvider) obj3, Dispatchers.getMain(), Dispatchers.getIO());
        }
        String strMsg3 = $receiver + " is not registered - Koin is null";
        throw new IllegalStateException(strMsg3.toString());
    }
}
