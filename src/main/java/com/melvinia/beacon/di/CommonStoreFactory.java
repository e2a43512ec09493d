package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.common.cookies.DocsCookieStore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Factory lambda with arity 2 that builds a new DocsCookieStore from a value taken from the
 * receiver.
 */
final class CommonStoreFactory extends Lambda<DocsCookieStore> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, DocsCookieStore> {
   public static final CommonStoreFactory INSTANCE = new CommonStoreFactory();

   CommonStoreFactory() {
      super(2);
   }

   @Override
   public final DocsCookieStore invoke(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
      Intrinsics.b($receiver, "$receiver");
      Intrinsics.b(it, "it");
      // A new store is built on every call, so sharing one instance depends on how this factory is
      // registered.
      return new DocsCookieStore(j.b.a.b.b.b_2.a($receiver));
   }
}
