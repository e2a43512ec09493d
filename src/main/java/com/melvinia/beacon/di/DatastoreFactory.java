package com.melvinia.beacon.di;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.BeaconDatastore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Factory lambda with arity 2 that hands out the process-wide datastore from Beacon instead of
 * building a new one.
 */
final class DatastoreFactory extends Lambda<BeaconDatastore> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, BeaconDatastore> {
   public static final DatastoreFactory INSTANCE = new DatastoreFactory();

   DatastoreFactory() {
      super(2);
   }

   @Override
   public final BeaconDatastore invoke(j.b.b.m.a_2 $receiver, j.b.b.j.a_2 it) {
      // Both arguments are checked for null even though neither is used to build the result.
      Intrinsics.b($receiver, "$receiver");
      Intrinsics.b(it, "it");
      BeaconDatastore datastore = Beacon.datastore();
      // Fails here if Beacon.datastore() returns null, so callers never receive a null datastore.
      Intrinsics.a(datastore, "Beacon.datastore()");
      return datastore;
   }
}
