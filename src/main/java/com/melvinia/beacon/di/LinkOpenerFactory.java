/*
 * Supplies the Koin definition body that builds a LinkOpener from the Android context and the
 * registered colours. ServicesModule declares it as a Factory, so each lookup makes a new opener,
 * while the colours come from their shared Single.
 */
package com.melvinia.beacon.di;

import android.content.Context;

import com.melvinia.beacon.internal.common.BeaconColours;
import com.melvinia.beacon.internal.common.LinkOpener;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class LinkOpenerFactory extends Lambda<LinkOpener>
        implements Function2<Scope, DefinitionParameters, LinkOpener> {
    public static final LinkOpenerFactory INSTANCE = new LinkOpenerFactory();

    LinkOpenerFactory() {
        super(2);
    }

    @Override
    public final LinkOpener invoke(Scope scope, DefinitionParameters parameters) {
        // Fails if no Android Context was registered with Koin.
        Context context = ModuleExtKt.androidContext(scope);
        Object coloursInstance = scope.get(BeaconColours.class);
        return new LinkOpener(context, (BeaconColours) coloursInstance);
    }
}
