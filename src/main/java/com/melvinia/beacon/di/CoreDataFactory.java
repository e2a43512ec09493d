package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.core.data.DraftsProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CoreDataFactory extends Lambda<DraftsProvider> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, DraftsProvider> {
   public static final CoreDataFactory INSTANCE = new CoreDataFactory();

   CoreDataFactory() {
      super(2);
   }

   @Override
   public final DraftsProvider invoke(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
      Intrinsics.b($receiver, "$receiver");
      Intrinsics.b(it, "it");
      return new DraftsProvider(j.b.a.b.b.b_2.a($receiver));
   }
}
