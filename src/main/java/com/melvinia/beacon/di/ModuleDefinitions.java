package com.melvinia.beacon.di;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import java.util.Collections;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * Declares one definition in a module: the builder, its kind and its key (type and qualifier), with
 * the module's own createdAtStart and override flags, as the module DSL does.
 */
final class ModuleDefinitions {
    /**
     * Only a static helper lives here, so the class is never instantiated.
     */
    private ModuleDefinitions() {
    }

    /**
     * A null qualifier keys the definition by type alone; a second declaration with the same type
     * and qualifier clashes unless the module allows overrides.
     */
    static <T> BeanDefinition<T> declare(Module module, Qualifier qualifier, Class<?> type,
            Function2<? super Scope, ? super DefinitionParameters, ? extends T> definition, Kind kind) {
        // With no secondary types, the definition is found only by the type passed in.
        BeanDefinition<T> beanDefinition = new BeanDefinition<>(module.getRootScope(),
                Reflection.getOrCreateKotlinClass(type), qualifier, definition, kind, Collections.emptyList(),
                module.makeOptions(false, false), new Properties());
        // The definition is already in the module when it is returned.
        ModuleKt.addDefinition(module.getDefinitions(), beanDefinition);
        return beanDefinition;
    }
}
