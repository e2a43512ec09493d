package com.melvinia.beacon.di;

import android.content.Context;

import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.common.LinkOpener;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a LinkOpener from the context and the shared BeaconColours.
 */
final class ContextFactory extends Lambda<LinkOpener>
        implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, LinkOpener> {
    public static final ContextFactory INSTANCE = new ContextFactory();

    ContextFactory() {
        super(2);
    }

    @Override
    public final LinkOpener invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        Context context = j.b.a.b.b.b_2.a(receiver);
        Object coloursInstance = receiver.c().a(Reflection.a(BeaconColours.class), null, receiver, null);
        if (coloursInstance == null) {
            throw new IllegalStateException((receiver + " is not registered - Koin is null").toString());
        }
        return new LinkOpener(context, (BeaconColours) coloursInstance);
    }
}
