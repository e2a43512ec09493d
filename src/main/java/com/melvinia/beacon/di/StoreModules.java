package com.melvinia.beacon.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

/**
 * Dependency injection modules, created once when the class is loaded.
 */
public final class StoreModules {
    /**
     * Fields are assigned once in the static block below and never reassigned, so every getter
     * returns the same instance for the life of the class loader.
     */
    private static final Module appModule;
    private static final Module articleModule;
    private static final Module configModule;
    private static final Module conversationsModule;
    private static final Module messageModule;
    private static final Module searchModule;
    private static final Module storeModule;
    private static final Module suggestionsModule;
    private static final Module uiModule;

    static {
        // Each module is built from its INSTANCE, so the same INSTANCE objects back these modules
        // on every read. Only this first call passes true as its first argument; the others pass
        // false.
        storeModule = ModuleKt.module(true, false, ServicesModule.INSTANCE);
        configModule = ModuleKt.module(false, false, ApiModule2.INSTANCE);
        // The ui, app and search modules differ from the rest in the second and fourth arguments:
        // true and 1 instead of false and 3.
        uiModule = ModuleKt.module(false, true, ApiModule3.INSTANCE);
        appModule = ModuleKt.module(false, true, ApiModule.INSTANCE);
        suggestionsModule = ModuleKt.module(false, false, BeaconModule.INSTANCE);
        conversationsModule = ModuleKt.module(false, false, ConversationsModule.INSTANCE);
        messageModule = ModuleKt.module(false, false, PushModule.INSTANCE);
        articleModule = ModuleKt.module(false, false, ReducerModule.INSTANCE);
        searchModule = ModuleKt.module(false, true, PreferencesModule.INSTANCE);
    }

    /**
     * Getters expose the shared module objects directly; callers must not expect a fresh module
     * per call.
     */
    public static final Module getUiModule() {
        return uiModule;
    }

    public static final Module getStoreModule() {
        return storeModule;
    }

    public static final Module getSearchModule() {
        return searchModule;
    }

    public static final Module getSuggestionsModule() {
        return suggestionsModule;
    }

    public static final Module getArticleModule() {
        return articleModule;
    }

    public static final Module getAppModule() {
        return appModule;
    }

    public static final Module getConfigModule() {
        return configModule;
    }

    public static final Module getMessageModule() {
        return messageModule;
    }

    public static final Module getConversationsModule() {
        return conversationsModule;
    }
}
