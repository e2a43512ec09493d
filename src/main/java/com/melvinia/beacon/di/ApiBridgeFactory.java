package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.common.cookies.SessionCookieHandler;
import com.melvinia.beacon.internal.core.api.client.BeaconApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Factory lambda with arity 2 that builds a SessionCookieHandler around the BeaconApi instance
 * resolved from the receiver.
 */
final class ApiBridgeFactory extends Lambda<SessionCookieHandler> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, SessionCookieHandler> {
   public static final ApiBridgeFactory INSTANCE = new ApiBridgeFactory();

   ApiBridgeFactory() {
      super(2);
   }

   @Override
   public final SessionCookieHandler invoke(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
      Intrinsics.b($receiver, "$receiver");
      Intrinsics.b(it, "it");
      KClass apiClass = Reflection.a(BeaconApi.class);
      // The lookup uses no qualifier and no parameters.
      Object instance = $receiver.c().a(apiClass, null, $receiver, null);
      // A null lookup result is turned into an IllegalStateException rather than passing null into
      // the handler.
      if (instance != null) {
         BeaconApi api = (BeaconApi) instance;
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
