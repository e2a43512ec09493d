/*
 * Supplies the Koin definition body that assembles the remote API client. When Koin resolves the
 * binding, it calls invoke with the scope. invoke looks up four collaborators there, casts each
 * one, and passes them to the client constructor in the order datastore, UI service, core service,
 * cookie handler.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.api.BeaconUiApiService;
import com.melvinia.beacon.internal.api.RemoteApiClient;
import com.melvinia.beacon.internal.common.cookies.SessionCookieHandler;
import com.melvinia.beacon.internal.core.api.BeaconApiService;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a RemoteApiClient from four registered dependencies; RemoteApiModule binds it under the
 * BeaconApi type.
 */
final class ApiFactory extends Lambda<RemoteApiClient>
        implements Function2<Scope, DefinitionParameters, RemoteApiClient> {
    public static final ApiFactory INSTANCE = new ApiFactory();

    ApiFactory() {
        // Arity 2 matches Function2: the resolving scope and the definition parameters, which
        // invoke ignores.
        super(2);
    }

    @Override
    public final RemoteApiClient invoke(Scope scope, DefinitionParameters parameters) {
        // Each lookup fails when its type is not registered, and each cast fails if the registered
        // object has another type.
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        BeaconDatastore beaconDatastore = (BeaconDatastore) datastoreInstance;
        Object uiApiServiceInstance = scope.get(BeaconUiApiService.class);
        BeaconUiApiService beaconUiApiService = (BeaconUiApiService) uiApiServiceInstance;
        Object apiServiceInstance = scope.get(BeaconApiService.class);
        BeaconApiService beaconApiService = (BeaconApiService) apiServiceInstance;
        Object cookieHandlerInstance = scope.get(SessionCookieHandler.class);
        return new RemoteApiClient(beaconDatastore, beaconUiApiService, beaconApiService, (SessionCookieHandler) cookieHandlerInstance);
    }
}
