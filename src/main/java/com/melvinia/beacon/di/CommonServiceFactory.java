package com.melvinia.beacon.di;

import android.content.Context;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.common.BeaconStrings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds BeaconStrings from the Android context and the datastore; ServicesModule binds it as a
 * single instance.
 */
final class CommonServiceFactory extends Lambda<BeaconStrings>
        implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, BeaconStrings> {

    public static final CommonServiceFactory INSTANCE = new CommonServiceFactory();

    CommonServiceFactory() {
        super(2);
    }

    @Override
    public final BeaconStrings invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        // The context is read from the receiver itself, not from a registered lookup, so it does
        // not go through the null check.
        Context context = j.b.a.b.b.b_2.a(receiver);
        Object datastoreInstance = receiver.c().a(Reflection.a(BeaconDatastore.class), null, receiver, null);
        if (datastoreInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        return new BeaconStrings(context, (BeaconDatastore) datastoreInstance);
    }
}
