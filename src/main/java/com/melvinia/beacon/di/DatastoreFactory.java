/*
 * Koin definition that returns the datastore from Beacon.datastore() and ignores its scope and
 * parameters. BeaconModule registers it as a single, so Koin keeps the first instance it returns.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.BeaconDatastore;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DatastoreFactory extends Lambda<BeaconDatastore> implements Function2<Scope, DefinitionParameters, BeaconDatastore> {
   public static final DatastoreFactory INSTANCE = new DatastoreFactory();

   DatastoreFactory() {
      super(2);
   }

   @Override
   public final BeaconDatastore invoke(Scope $receiver, DefinitionParameters it) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      Intrinsics.checkParameterIsNotNull(it, "it");
      BeaconDatastore datastore = Beacon.datastore();
      // A null datastore fails here instead of being handed to Koin.
      Intrinsics.checkExpressionValueIsNotNull(datastore, "Beacon.datastore()");
      return datastore;
   }
}
