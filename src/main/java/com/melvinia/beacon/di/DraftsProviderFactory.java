/*
 * Koin definition that creates a DraftsProvider from the Android context. BeaconModule registers
 * it as a single under DraftsProvider, so one provider is shared.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.core.data.DraftsProvider;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DraftsProviderFactory extends Lambda<DraftsProvider> implements Function2<Scope, DefinitionParameters, DraftsProvider> {
   public static final DraftsProviderFactory INSTANCE = new DraftsProviderFactory();

   DraftsProviderFactory() {
      super(2);
   }

   @Override
   public final DraftsProvider invoke(Scope scope, DefinitionParameters parameters) {
      Intrinsics.checkParameterIsNotNull(scope, "$receiver");
      Intrinsics.checkParameterIsNotNull(parameters, "it");
      // Fails if Koin was started without an Android context, the same as DocsCookieStoreFactory.
      return new DraftsProvider(ModuleExtKt.androidContext(scope));
   }
}
