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
 * Builds the article use case from its registered dependencies.
 */
final class ArticleReducerFactory extends Lambda<BeaconArticleReducer>
        implements Function2<Scope, DefinitionParameters, BeaconArticleReducer> {
    public static final ArticleReducerFactory INSTANCE = new ArticleReducerFactory();

    ArticleReducerFactory() {
        super(2);
    }

    /**
     * ApiClient must resolve before ArticleRepository is looked up; either missing throws
     * IllegalStateException.
     */
    @Override
    public final BeaconArticleReducer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        ConfigRepository apiClient = scope.get(ConfigRepository.class);
        TimelineCache articleRepository = scope.get(TimelineCache.class);
        return new BeaconArticleReducer(apiClient, articleRepository, Dispatchers.getMain(), Dispatchers.getIO());
    }
}
