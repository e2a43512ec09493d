package com.melvinia.beacon.di;

import android.content.Context;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.common.ColourTheme;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a ColourTheme; ServicesModule binds it under BeaconColours as a single instance.
 */
final class ContextStoreFactory extends Lambda<ColourTheme>
        implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, ColourTheme> {
    public static final ContextStoreFactory INSTANCE = new ContextStoreFactory();

    ContextStoreFactory() {
        super(2);
    }

    @Override
    public final ColourTheme invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        // The context comes from the receiver, as in CommonServiceFactory.
        Context context = j.b.a.b.b.b_2.a(receiver);
        Object datastoreInstance = receiver.c().a(Reflection.a(BeaconDatastore.class), null, receiver, null);
        if (datastoreInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        return new ColourTheme(context, (BeaconDatastore) datastoreInstance);
    }
}
