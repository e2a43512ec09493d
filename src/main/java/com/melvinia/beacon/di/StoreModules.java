package com.melvinia.beacon.di;

/**
 * Dependency injection modules, created once when the class is loaded.
 */
public final class StoreModules {
    /**
     * Fields are assigned once in the static block below and never reassigned, so every getter
     * returns the same instance for the life of the class loader.
     */
    private static final j.b.b.i.a_2 appModule;
    private static final j.b.b.i.a_2 articleModule;
    private static final j.b.b.i.a_2 configModule;
    private static final j.b.b.i.a_2 conversationsModule;
    private static final j.b.b.i.a_2 messageModule;
    private static final j.b.b.i.a_2 searchModule;
    private static final j.b.b.i.a_2 storeModule;
    private static final j.b.b.i.a_2 suggestionsModule;
    private static final j.b.b.i.a_2 uiModule;

    static {
        // Each module is built from its INSTANCE, so the same INSTANCE objects back these modules
        // on every read. Only this first call passes true as its first argument; the others pass
        // false.
        storeModule = j.b.c.a_2.a(true, false, ServicesModule.INSTANCE, 2, null);
        configModule = j.b.c.a_2.a(false, false, ApiModule2.INSTANCE, 3, null);
        // The ui, app and search modules differ from the rest in the second and fourth arguments:
        // true and 1 instead of false and 3.
        uiModule = j.b.c.a_2.a(false, true, ApiModule3.INSTANCE, 1, null);
        appModule = j.b.c.a_2.a(false, true, ApiModule.INSTANCE, 1, null);
        suggestionsModule = j.b.c.a_2.a(false, false, BeaconModule.INSTANCE, 3, null);
        conversationsModule = j.b.c.a_2.a(false, false, ConversationsModule.INSTANCE, 3, null);
        messageModule = j.b.c.a_2.a(false, false, PushModule.INSTANCE, 3, null);
        articleModule = j.b.c.a_2.a(false, false, ReducerModule.INSTANCE, 3, null);
        searchModule = j.b.c.a_2.a(false, true, PreferencesModule.INSTANCE, 1, null);
    }

    /**
     * Getters expose the shared module objects directly; callers must not expect a fresh module
     * per call.
     */
    public static final j.b.b.i.a_2 getUiModule() {
        return uiModule;
    }

    public static final j.b.b.i.a_2 getStoreModule() {
        return storeModule;
    }

    public static final j.b.b.i.a_2 getSearchModule() {
        return searchModule;
    }

    public static final j.b.b.i.a_2 getSuggestionsModule() {
        return suggestionsModule;
    }

    public static final j.b.b.i.a_2 getArticleModule() {
        return articleModule;
    }

    public static final j.b.b.i.a_2 getAppModule() {
        return appModule;
    }

    public static final j.b.b.i.a_2 getConfigModule() {
        return configModule;
    }

    public static final j.b.b.i.a_2 getMessageModule() {
        return messageModule;
    }

    public static final j.b.b.i.a_2 getConversationsModule() {
        return conversationsModule;
    }
}
