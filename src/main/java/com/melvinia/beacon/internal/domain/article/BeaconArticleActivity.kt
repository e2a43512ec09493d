/*
 * Shows Docs articles as a flipper of cards, filled by ArticleAdapter and driven by a
 * BeaconViewModel chosen for the article screen. The activity sends actions to the view model:
 * load by id, link tapped, and top card closed. It then renders each state the view model posts:
 * loading, the open articles, an external link, an error with retry, or a toast followed by
 * finish. showOnly keeps just one of the stack, loading and error views visible. The first article
 * id comes from the intent.
 */
package com.melvinia.beacon.internal.domain.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterViewFlipper
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.melvinia.beacon.attachments.ArticleAction.ArticleLinkAction
import com.melvinia.beacon.attachments.ArticleAction.TopArticleClosedAction
import com.melvinia.beacon.attachments.ArticleAction.LoadArticleAction
import com.melvinia.beacon.attachments.ArticleViewState
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.LinkOpener
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * An article with its related articles, as a stack of cards: a related article or a link to one of
 * the docs opens on top, closing the top card shows the one below, other links open outside.
 */
internal class BeaconArticleActivity : BaseBeaconActivity() {

    private val viewModel by viewModel<BeaconViewModel>(named(ScreenKey.ARTICLE.name))

    private val stackView: AdapterViewFlipper by lazy { findViewById<AdapterViewFlipper>(R.id.beacon_article_stack) }
    private val loadingView: View by lazy { findViewById<View>(R.id.beacon_article_loading) }
    private val errorView: TextView by lazy { findViewById<TextView>(R.id.beacon_article_error) }
    private val retryButton: Button by lazy { findViewById<Button>(R.id.beacon_article_retry) }

    private val linkOpener by lazy { LinkOpener(this, colours) }

    /**
     * The link lambda reads the adapter's top article at click time, so it sends the links map of
     * the card currently on top.
     */
    private val adapter: ArticleAdapter by lazy {
        ArticleAdapter(
            this,
            closeClick = ::closeArticle,
            linkClick = { href -> viewModel.dispatch(ArticleLinkAction(adapter.getTopArticle().links, href)) },
            relatedArticleClick = ::loadArticle,
            stringResolver = stringResolver,
            colours = colours
        )
    }

    /** The last article asked for by id, loaded again on retry. */
    private var requestedId = ""

    override fun setupContent() {
        title = stringResolver.homeTitle()
        stackView.adapter = adapter
        retryButton.text = stringResolver.tryAgain()
        // Retry loads requestedId again, the last id passed to loadArticle, whether it came from
        // the intent or from a related-article tap.
        retryButton.setOnClickListener { loadArticle(requestedId) }
    }

    private fun loadArticle(articleId: String) {
        requestedId = articleId
        viewModel.dispatch(LoadArticleAction(articleId))
    }

    private fun render(state: AttachmentStatus) {
        when (state) {
            is AttachmentStatus.Downloading -> showOnly(loadingView)
            is ArticleViewState.OpenArticlesState -> showArticles(state.articles)
            is ArticleViewState.ExternalLinkState -> linkOpener.openLink(state.href)
            is ArticleViewState.ErrorAndFinishState -> {
                Toast.makeText(this, stringResolver.articleNotFoundError(), Toast.LENGTH_LONG).show()
                finish()
            }
            is ArticleViewState.ErrorState -> {
                // showOnly hides the retry button along with the others, so the retry button is
                // shown again after it.
                errorView.text = stringResolver.docsArticleErrorText()
                showOnly(errorView)
                retryButton.show()
            }
        }
    }

    /** The open articles, the last one on top: the adapter holds the top one first. */
    private fun showArticles(articles: List<BeaconArticle>) {
        // The adapter is rebuilt from the full list each time. Articles [A, B, C] give the adapter
        // order C, B, A, and child 0 shows C.
        adapter.clear()
        articles.forEach { adapter.addArticleFirst(it) }
        stackView.displayedChild = 0
        showOnly(stackView)
    }

    private fun closeArticle(position: Int) {
        // Closing the last card ends the activity without sending TopArticleClosedAction.
        if (adapter.count <= 1) {
            finish()
            return
        }
        // The card is removed from the adapter before the view model is told, and child 0 is shown
        // as the new top.
        adapter.removeArticleAt(position)
        viewModel.dispatch(TopArticleClosedAction)
        stackView.displayedChild = 0
    }

    private fun showOnly(view: View) {
        listOf(stackView, loadingView, errorView, retryButton).forEach { it.hide() }
        view.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_article)
        setupToolbarWithHomeUp()

        // Null states are ignored. LiveData gives a new observer its latest value, so after
        // recreation the screen renders the current state.
        viewModel.viewState.observe(this, Observer { state -> state?.let(::render) })

        // Only a fresh start loads by id, using an empty id when the extra is missing.
        if (savedInstanceState == null) loadArticle(intent.getStringExtra(EXTRA_ARTICLE_ID).orEmpty())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_ARTICLE_ID = "com.melvinia.beacon.uiARTICLE_ID"

        /**
         * The article id travels in EXTRA_ARTICLE_ID, which onCreate reads back.
         */
        fun start(context: Context, articleId: String) {
            context.startActivity(Intent(context, BeaconArticleActivity::class.java).putExtra(EXTRA_ARTICLE_ID, articleId))
        }
    }
}
