package com.melvinia.beacon.di;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.common.cookies.SessionCookieHandler;
import com.melvinia.beacon.internal.core.api.client.BeaconApi;
import com.melvinia.beacon.internal.core.data.DraftsProvider;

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
      this.registerDefinitions((j.b.b.i.a_2) module);
      // Returns Unit so that it fits Function1's Object result.
      return Unit.INSTANCE;
   }

   // Registers each factory as a single definition under its bound type.
   public final void registerDefinitions(j.b.b.i.a_2 $receiver) {
      Intrinsics.b($receiver, "$receiver");
      // Each block below repeats one pattern: create a definition keyed by a class, attach its
      // factory and the Single kind, then add it with options built from (false, false).
      DatastoreFactory datastoreFactory = DatastoreFactory.INSTANCE;
      j.b.b.e.c_2 datastoreDsl = j.b.b.e.c_2.a;
      j.b.b.e.d_2 datastoreKind = j.b.b.e.d_2.Single;
      // The definition has no qualifier, so only its class distinguishes it from the others.
      j.b.b.e.b_2 datastoreDefinition = new j.b.b.e.b_2<>(null, Reflection.a(BeaconDatastore.class));
      datastoreDefinition.a(datastoreFactory);
      datastoreDefinition.a(datastoreKind);
      j.b.b.e.e_2 datastoreOptions = new j.b.b.e.e_2(false, false);
      $receiver.a(datastoreDefinition, datastoreOptions);
      CommonStoreFactory commonStoreFactory = CommonStoreFactory.INSTANCE;
      j.b.b.e.c_2 apiDsl = j.b.b.e.c_2.a;
      j.b.b.e.d_2 apiKind = j.b.b.e.d_2.Single;
      // The key here is BeaconApi while the attached factory is CommonStoreFactory, so lookups by
      // BeaconApi get whatever that factory returns.
      j.b.b.e.b_2 apiDefinition = new j.b.b.e.b_2<>(null, Reflection.a(BeaconApi.class));
      apiDefinition.a(commonStoreFactory);
      apiDefinition.a(apiKind);
      j.b.b.e.e_2 apiOptions = new j.b.b.e.e_2(false, false);
      $receiver.a(apiDefinition, apiOptions);
      // Registering SessionCookieHandler works whatever the block order, because ApiBridgeFactory
      // only looks up BeaconApi when it is invoked.
      ApiBridgeFactory apiBridgeFactory = ApiBridgeFactory.INSTANCE;
      j.b.b.e.c_2 cookieHandlerDsl = j.b.b.e.c_2.a;
      j.b.b.e.d_2 cookieHandlerKind = j.b.b.e.d_2.Single;
      j.b.b.e.b_2 cookieHandlerDefinition = new j.b.b.e.b_2<>(null, Reflection.a(SessionCookieHandler.class));
      cookieHandlerDefinition.a(apiBridgeFactory);
      cookieHandlerDefinition.a(cookieHandlerKind);
      j.b.b.e.e_2 cookieHandlerOptions = new j.b.b.e.e_2(false, false);
      $receiver.a(cookieHandlerDefinition, cookieHandlerOptions);
      CoreDataFactory coreDataFactory = CoreDataFactory.INSTANCE;
      j.b.b.e.c_2 draftsDsl = j.b.b.e.c_2.a;
      j.b.b.e.d_2 draftsKind = j.b.b.e.d_2.Single;
      j.b.b.e.b_2 draftsDefinition = new j.b.b.e.b_2<>(null, Reflection.a(DraftsProvider.class));
      draftsDefinition.a(coreDataFactory);
      draftsDefinition.a(draftsKind);
      j.b.b.e.e_2 draftsOptions = new j.b.b.e.e_2(false, false);
      $receiver.a(draftsDefinition, draftsOptions);
   }
}
