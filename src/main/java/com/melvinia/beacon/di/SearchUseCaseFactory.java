package com.melvinia.beacon.di;

import com.melvinia.beacon.core.api.ApiClient;
import com.melvinia.beacon.core.data.article.ArticleRepository;
import com.melvinia.beacon.internal.domain.search.BeaconSearchReducer;

import kotlin.y.c.p;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;

/**
 * Builds the search reducer from its registered dependencies.
 */
final class SearchUseCaseFactory extends k_2<BeaconSearchReducer>
        implements p<j.b.b.m.a_2, j.b.b.j.a_2, BeaconSearchReducer> {
    public static final SearchUseCaseFactory INSTANCE = new SearchUseCaseFactory();

    SearchUseCaseFactory() {
        super(2);
    }

    /**
     * ApiClient is resolved before ArticleRepository; a missing ApiClient throws without the
     * repository ever being looked up.
     */
    @Override
    public final BeaconSearchReducer a(j.b.b.m.a_2 scope, j.b.b.j.a_2 parameters) {
        j_2.b(scope, "$receiver");
        j_2.b(parameters, "it");
        Object instance = scope.c().a(kotlin.y.d.p.a(ApiClient.class), null, scope, null);
        if (instance != null) {
            ApiClient apiClient = (ApiClient) instance;
            Object instance2 = scope.c().a(kotlin.y.d.p.a(ArticleRepository.class), null, scope, null);
            if (instance2 != null) {
                ArticleRepository articleRepository = (ArticleRepository) instance2;
                // Mask 12 = 4 + 8 defaults the third and fourth arguments; the nulls in those
                // slots are placeholders.
                return new BeaconSearchReducer(apiClient, articleRepository, null, null, 12, null);
            }
            throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
        }
        throw new IllegalStateException((scope + " is not registered - Koin is null").toString());
    }
}
