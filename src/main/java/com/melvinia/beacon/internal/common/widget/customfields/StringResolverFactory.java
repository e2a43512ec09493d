/*
 * Lazy initializer that resolves the BeaconStrings provider for CustomFieldView. invoke takes the
 * given scope, or falls back to the Koin root scope when none was passed, and asks it for
 * BeaconStrings with the stored qualifier and definition. Kept in a lazy by the view, so it runs
 * at most once, when a string is first needed.
 */
package com.melvinia.beacon.internal.common.widget.customfields;

import com.melvinia.beacon.internal.common.BeaconStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class StringResolverFactory extends Lambda implements Function0 {
    final org.koin.core.Koin koin;
    final org.koin.core.qualifier.Qualifier qualifier;
    final org.koin.core.scope.Scope parameters;
    final Function0 definition;

    public StringResolverFactory(org.koin.core.Koin koin, org.koin.core.qualifier.Qualifier qualifier, org.koin.core.scope.Scope parameters, Function0 definition) {
        super(0);
        this.koin = koin;
        this.qualifier = qualifier;
        this.parameters = parameters;
        this.definition = definition;
    }

    @Override
    public final Object invoke() {
        org.koin.core.scope.Scope scope = this.parameters;
        if (scope == null) {
            scope = koin.getScopeRegistry().getRootScope();
        }
        return scope.get(Reflection.getOrCreateKotlinClass(BeaconStrings.class), qualifier, definition);
    }
}
