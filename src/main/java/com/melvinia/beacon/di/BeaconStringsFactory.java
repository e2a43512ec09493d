/*
 * Supplies the Koin definition body that builds BeaconStrings from the Android context and the
 * datastore. ServicesModule binds it as a Single, so this body runs only on the first lookup.
 */
package com.melvinia.beacon.di;

import android.content.Context;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.common.BeaconStrings;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class BeaconStringsFactory extends Lambda<BeaconStrings>
        implements Function2<Scope, DefinitionParameters, BeaconStrings> {

    public static final BeaconStringsFactory INSTANCE = new BeaconStringsFactory();

    BeaconStringsFactory() {
        super(2);
    }

    @Override
    public final BeaconStrings invoke(Scope scope, DefinitionParameters parameters) {
        // androidContext reads the Context registered with Koin at startup and fails if none was
        // registered.
        Context context = ModuleExtKt.androidContext(scope);
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        return new BeaconStrings(context, (BeaconDatastore) datastoreInstance);
    }
}
