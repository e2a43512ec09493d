/*
 * Supplies the Koin definition body for the JSON library instance, registered as a Single in
 * ServicesModule.
 */
package com.melvinia.beacon.di;

import com.squareup.moshi.Moshi;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a Moshi with the default options of its builder.
 */
final class MoshiFactory extends Lambda<Moshi> implements Function2<Scope, DefinitionParameters, Moshi> {
    public static final MoshiFactory INSTANCE = new MoshiFactory();

    MoshiFactory() {
        super(2);
    }

    @Override
    public final Moshi invoke(Scope receiver, DefinitionParameters it) {
        // No custom adapters are added, and both parameters are ignored.
        return new Moshi.Builder().build();
    }
}
