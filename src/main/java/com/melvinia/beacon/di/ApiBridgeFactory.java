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
 * Factory lambda with arity 2 that builds a SessionCookieHandler around the BeaconApi instance
 * resolved from the receiver.
 */
final class ApiBridgeFactory extends Lambda<SessionCookieHandler> implements Function2<Scope, DefinitionParameters, SessionCookieHandler> {
   public static final ApiBridgeFactory INSTANCE = new ApiBridgeFactory();

   ApiBridgeFactory() {
      super(2);
   }

   @Override
   public final SessionCookieHandler invoke(Scope scope, DefinitionParameters parameters) {
      Intrinsics.checkParameterIsNotNull(scope, "$receiver");
      Intrinsics.checkParameterIsNotNull(parameters, "it");
      // The lookup uses no qualifier and no parameters.
      CookieStore api = scope.get(CookieStore.class);
      return new SessionCookieHandler(api);
   }
}
