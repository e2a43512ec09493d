package com.melvinia.beacon.internal.common.widget.customfields;

import com.melvinia.beacon.internal.common.BeaconStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Same lookup as StringResolverFactory, kept separate for SingleLineFieldView.
 */
public final class SingleLineStringResolverFactory extends Lambda implements Function0 {
    final j.b.b.a_2 koin;
    final j.b.b.k.a_2 qualifier;
    final j.b.b.m.a_2 parameters;
    final Function0 definition;

    public SingleLineStringResolverFactory(j.b.b.a_2 koin, j.b.b.k.a_2 qualifier, j.b.b.m.a_2 parameters, Function0 definition) {
        super(0);
        this.koin = koin;
        this.qualifier = qualifier;
        this.parameters = parameters;
        this.definition = definition;
    }

    @Override
    public final Object invoke() {
        j.b.b.a_2 koin2 = this.koin;
        j.b.b.k.a_2 qualifier2 = this.qualifier;
        j.b.b.m.a_2 parameters2 = this.parameters;
        // Null parameters fall back to Koin's default.
        if (parameters2 == null) {
            parameters2 = koin2.c();
        }
        Function0 definition2 = this.definition;
        // The second null check never fires after the fallback above.
        return koin2.a(Reflection.getOrCreateKotlinClass(BeaconStrings.class), qualifier2, parameters2 == null ? koin2.c() : parameters2, definition2);
    }
}
