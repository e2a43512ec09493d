/*
 * Koin definition that BeaconModule registers under the CookieStore type, so a lookup of
 * CookieStore, as in SessionCookieHandlerFactory, gets the DocsCookieStore made here.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.common.cookies.DocsCookieStore;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new DocsCookieStore from the Android context.
 */
final class DocsCookieStoreFactory extends Lambda<DocsCookieStore> implements Function2<Scope, DefinitionParameters, DocsCookieStore> {
   public static final DocsCookieStoreFactory INSTANCE = new DocsCookieStoreFactory();

   DocsCookieStoreFactory() {
      super(2);
   }

   @Override
   public final DocsCookieStore invoke(Scope scope, DefinitionParameters parameters) {
      Intrinsics.checkParameterIsNotNull(scope, "$receiver");
      Intrinsics.checkParameterIsNotNull(parameters, "it");
      // androidContext needs a context given to Koin at start-up; without one, this lookup throws.
      return new DocsCookieStore(ModuleExtKt.androidContext(scope));
   }
}
