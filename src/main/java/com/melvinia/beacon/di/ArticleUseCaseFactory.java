package com.melvinia.beacon.di;

import com.melvinia.beacon.core.api.ApiClient;
import com.melvinia.beacon.core.data.article.ArticleRepository;
import com.melvinia.beacon.internal.domain.article.GetArticleUseCase;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the article use case from its registered dependencies.
 */
final class ArticleUseCaseFactory extends k_2<GetArticleUseCase>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, GetArticleUseCase> {
    public static final ArticleUseCaseFactory INSTANCE = new ArticleUseCaseFactory();

    ArticleUseCaseFactory() {
        super(2);
    }

    /**
     * ApiClient must resolve before ArticleRepository is looked up; either missing throws
     * IllegalStateException.
     */
    @Override
    public final GetArticleUseCase a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(ApiClient.class), null, scope, null);
        if (instance != null) {
            ApiClient apiClient = (ApiClient) instance;
            Object instance2 = scope.c().a(kotlin.y.d.p.a(ArticleRepository.class), null, scope, null);
            if (instance2 != null) {
                ArticleRepository articleRepository = (ArticleRepository) instance2;
                // Mask 12 = 4 + 8 leaves the third and fourth arguments to their defaults; the
                // passed nulls are unused.
                return new GetArticleUseCase(apiClient, articleRepository, null, null, 12, null);
            }
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
