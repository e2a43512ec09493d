package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.common.cookies.SessionCookieHandler;
import com.melvinia.beacon.internal.core.api.cookie.CookieStore;
import com.melvinia.beacon.internal.core.data.DraftsProvider;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module lambda with arity 1 whose invoke fills the given module with the four definitions below.
 */
final class BeaconModule extends Lambda implements Function1 {
   public static final BeaconModule INSTANCE = new BeaconModule();

   BeaconModule() {
      super(1);
   }

   @Override
   public Object invoke(Object module) {
      this.registerDefinitions((Module) module);
      // Returns Unit so that it fits Function1's Object result.
      return Unit.INSTANCE;
   }

   // Registers each factory as a single definition under its bound type.
   public final void registerDefinitions(Module module) {
      Intrinsics.checkParameterIsNotNull(module, "$receiver");
      // Each block below repeats one pattern: create a definition keyed by a class, attach its
      // factory and the Single kind, then add it with options built from (false, false).
      DatastoreFactory datastoreFactory = DatastoreFactory.INSTANCE;
      Kind datastoreKind = Kind.Single;
      // The definition has no qualifier, so only its class distinguishes it from the others.
      ModuleDefinitions.declare(module, null, BeaconDatastore.class, datastoreFactory, datastoreKind);
      DocsCookieStoreFactory docsCookieStoreFactory = DocsCookieStoreFactory.INSTANCE;
      Kind cookieStoreKind = Kind.Single;
      ModuleDefinitions.declare(module, null, CookieStore.class, docsCookieStoreFactory, cookieStoreKind);
      // The key here is CookieStore while the attached factory is DocsCookieStoreFactory, so lookups by
      // CookieStore get whatever that factory returns.
      // Registering SessionCookieHandler works whatever the block order, because SessionCookieHandlerFactory
      // only looks up CookieStore when it is invoked.
      SessionCookieHandlerFactory sessionCookieHandlerFactory = SessionCookieHandlerFactory.INSTANCE;
      Kind cookieHandlerKind = Kind.Single;
      ModuleDefinitions.declare(module, null, SessionCookieHandler.class, sessionCookieHandlerFactory, cookieHandlerKind);
      DraftsProviderFactory draftsProviderFactory = DraftsProviderFactory.INSTANCE;
      Kind draftsKind = Kind.Single;
      ModuleDefinitions.declare(module, null, DraftsProvider.class, draftsProviderFactory, draftsKind);
   }
}
