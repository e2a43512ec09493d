package com.melvinia.beacon.di;

import c.c.a.s;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Builds an s with the default options of its builder.
 */
final class HttpClientFactory extends Lambda<s> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, s> {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    HttpClientFactory() {
        super(2);
    }

    @Override
    public final s invoke(j.b.b.m.a_2 receiver, j.b.b.j.a_2 it) {
        // Takes no dependencies; ServicesModule binds it as Single, so this runs once.
        return new s.a_2().a();
    }
}
