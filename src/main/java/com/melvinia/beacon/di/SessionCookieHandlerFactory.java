/*
 * Koin definition, registered as a single in BeaconModule, that wraps the CookieStore from the
 * same scope in a SessionCookieHandler, so the handler uses the one store every CookieStore lookup
 * returns.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.common.cookies.SessionCookieHandler;
import com.melvinia.beacon.internal.core.api.cookie.CookieStore;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Builds a SessionCookieHandler around the registered CookieStore.
 */
final class SessionCookieHandlerFactory extends Lambda<SessionCookieHandler> implements Function2<Scope, DefinitionParameters, SessionCookieHandler> {
   public static final SessionCookieHandlerFactory INSTANCE = new SessionCookieHandlerFactory();

   SessionCookieHandlerFactory() {
      super(2);
   }

   @Override
   public final SessionCookieHandler invoke(Scope scope, DefinitionParameters parameters) {
      Intrinsics.checkParameterIsNotNull(scope, "$receiver");
      Intrinsics.checkParameterIsNotNull(parameters, "it");
      // Resolved when the factory runs, not at registration; if the scope has no CookieStore
      // definition, Koin throws and no handler is built.
      CookieStore cookieStore = scope.get(CookieStore.class);
      return new SessionCookieHandler(cookieStore);
   }
}
