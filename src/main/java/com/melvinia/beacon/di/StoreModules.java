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
    private static final Module mockApiModule;
    private static final Module reducerModule;
    private static final Module networkModule;
    private static final Module conversationsModule;
    private static final Module pushModule;
    private static final Module navigationModule;
    private static final Module servicesModule;
    private static final Module beaconModule;
    private static final Module remoteApiModule;

    static {
        // Each module is built from its INSTANCE, so the same INSTANCE objects back these modules
        // on every read. Only the services module's definitions are created at start.
        servicesModule = ModuleKt.module(true, false, ServicesModule.INSTANCE);
        networkModule = ModuleKt.module(false, false, NetworkModule.INSTANCE);
        // The remote API, mock API and navigation modules may override definitions made before them.
        remoteApiModule = ModuleKt.module(false, true, RemoteApiModule.INSTANCE);
        mockApiModule = ModuleKt.module(false, true, ApiModule.INSTANCE);
        beaconModule = ModuleKt.module(false, false, BeaconModule.INSTANCE);
        conversationsModule = ModuleKt.module(false, false, ConversationsModule.INSTANCE);
        pushModule = ModuleKt.module(false, false, PushModule.INSTANCE);
        reducerModule = ModuleKt.module(false, false, ReducerModule.INSTANCE);
        navigationModule = ModuleKt.module(false, true, NavigationModule.INSTANCE);
    }

    /**
     * Getters expose the shared module objects directly; callers must not expect a fresh module
     * per call.
     */
    public static final Module getUiModule() {
        return remoteApiModule;
    }

    public static final Module getStoreModule() {
        return servicesModule;
    }

    public static final Module getSearchModule() {
        return navigationModule;
    }

    public static final Module getSuggestionsModule() {
        return beaconModule;
    }

    public static final Module getArticleModule() {
        return reducerModule;
    }

    public static final Module getAppModule() {
        return mockApiModule;
    }

    public static final Module getConfigModule() {
        return networkModule;
    }

    public static final Module getMessageModule() {
        return pushModule;
    }

    public static final Module getConversationsModule() {
        return conversationsModule;
    }
}
