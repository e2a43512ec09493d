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
   public final SessionCookieHandler invoke(Scope $receiver, DefinitionParameters it) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      Intrinsics.checkParameterIsNotNull(it, "it");
      KClass apiClass = Reflection.getOrCreateKotlinClass(CookieStore.class);
      // The lookup uses no qualifier and no parameters.
      Object instance = $receiver.get(apiClass, null, null);
      // A null lookup result is turned into an IllegalStateException rather than passing null into
      // the handler.
      if (instance != null) {
         CookieStore api = (CookieStore) instance;
         return new SessionCookieHandler(api);
      } else {
         StringBuilder message = new StringBuilder();
         message.append($receiver);
         message.append(" is not registered - ");
         message.append("Koin");
         message.append(" is null");
         // The message starts with the receiver's string form, followed by " is not registered -
         // Koin is null".
         throw new IllegalStateException(message.toString());
      }
   }
}
