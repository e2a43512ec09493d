/*
 * Builds a BeaconArticleReducer for Koin by resolving a ConfigRepository and a TimelineCache from
 * the calling scope and pairing them with the main and IO coroutine dispatchers. The class is a
 * stateless two-argument function, so its one shared INSTANCE can serve as the definition for
 * every resolution.
 */
package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.data.ConfigRepository;
import com.melvinia.beacon.timeline.cache.TimelineCache;
import com.melvinia.beacon.internal.domain.article.BeaconArticleReducer;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the article reducer from its registered dependencies.
 */
final class ArticleReducerFactory extends Lambda<BeaconArticleReducer>
        implements Function2<Scope, DefinitionParameters, BeaconArticleReducer> {
    public static final ArticleReducerFactory INSTANCE = new ArticleReducerFactory();

    ArticleReducerFactory() {
        // Arity 2 matches the Scope and DefinitionParameters arguments that invoke takes.
        super(2);
    }

    /**
     * ConfigRepository must resolve before TimelineCache is looked up; either missing throws
     * NoBeanDefFoundException.
     */
    @Override
    public final BeaconArticleReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        ConfigRepository configRepository = scope.get(ConfigRepository.class);
        TimelineCache timelineCache = scope.get(TimelineCache.class);
        // Main is passed before IO; both are dispatchers of the same type, so swapping them would
        // still compile.
        return new BeaconArticleReducer(configRepository, timelineCache, Dispatchers.getMain(), Dispatchers.getIO());
    }
}
