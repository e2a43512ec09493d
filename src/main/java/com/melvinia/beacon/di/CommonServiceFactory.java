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

/**
 * Builds BeaconStrings from the Android context and the datastore; ServicesModule binds it as a
 * single instance.
 */
final class CommonServiceFactory extends Lambda<BeaconStrings>
        implements Function2<Scope, DefinitionParameters, BeaconStrings> {

    public static final CommonServiceFactory INSTANCE = new CommonServiceFactory();

    CommonServiceFactory() {
        super(2);
    }

    @Override
    public final BeaconStrings invoke(Scope receiver, DefinitionParameters it) {
        // The context is read from the receiver itself, not from a registered lookup, so it does
        // not go through the null check.
        Context context = ModuleExtKt.androidContext(receiver);
        Object datastoreInstance = receiver.get(BeaconDatastore.class);
        if (datastoreInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        return new BeaconStrings(context, (BeaconDatastore) datastoreInstance);
    }
}
