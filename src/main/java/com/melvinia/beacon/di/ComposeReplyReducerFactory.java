/*
 * Creates a BeaconComposeReplyReducer for Koin from three scope bindings, SendReplyUseCase,
 * BeaconDatastore and DraftsProvider, plus the main and IO dispatchers. The lookups run in that
 * order and each throws on a missing binding, so the first absent one stops creation.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.data.DraftsProvider;
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyReducer;
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ComposeReplyReducerFactory extends Lambda<BeaconComposeReplyReducer> implements Function2<Scope, DefinitionParameters, BeaconComposeReplyReducer> {
    public static final ComposeReplyReducerFactory INSTANCE = new ComposeReplyReducerFactory();

    ComposeReplyReducerFactory() {
        super(2);
    }

    /**
     * The definition parameters are ignored after the null check; all inputs come from the scope.
     */
    @Override
    public final BeaconComposeReplyReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        SendReplyUseCase sendReplyUseCase = scope.get(SendReplyUseCase.class);
        BeaconDatastore datastore = scope.get(BeaconDatastore.class);
        // DraftsProvider is resolved inline as an argument, yet still after the datastore, because
        // Java evaluates arguments left to right.
        return new BeaconComposeReplyReducer(sendReplyUseCase, datastore, scope.get(DraftsProvider.class), Dispatchers.getMain(), Dispatchers.getIO());
    }
}
