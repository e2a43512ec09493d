/*
 * Supplies the Koin definition body that builds a ColourTheme from the Android context and the
 * datastore. ServicesModule registers it under the BeaconColours type as a Single, so LinkOpener
 * and the repository share one theme.
 */
package com.melvinia.beacon.di;

import android.content.Context;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.common.ColourTheme;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class ColourThemeFactory extends Lambda<ColourTheme>
        implements Function2<Scope, DefinitionParameters, ColourTheme> {
    public static final ColourThemeFactory INSTANCE = new ColourThemeFactory();

    ColourThemeFactory() {
        super(2);
    }

    @Override
    public final ColourTheme invoke(Scope scope, DefinitionParameters parameters) {
        // The context comes from the scope, as in BeaconStringsFactory.
        Context context = ModuleExtKt.androidContext(scope);
        // The datastore is looked up, not created here, so it must already be registered in the
        // container.
        Object datastoreInstance = scope.get(BeaconDatastore.class);
        return new ColourTheme(context, (BeaconDatastore) datastoreInstance);
    }
}
