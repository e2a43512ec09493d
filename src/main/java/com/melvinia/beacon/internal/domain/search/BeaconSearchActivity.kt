/*
 * Searches the docs and shows the results, adding pages as the user scrolls. A search key press,
 * or the query passed in the intent on a fresh start, dispatches InitialSearch. Later pages come
 * from the EndlessScrollListener as Search actions that reuse the stored query. render switches
 * between loading, results and a message. The loadingMore flag makes sure the load-more row is
 * added at most once and removed only if it was added.
 */
package com.melvinia.beacon.internal.domain.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melvinia.beacon.attachments.ArticleSearchAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.attachments.SearchViewState
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.pagination.EndlessScrollListener
import com.melvinia.beacon.internal.common.widget.ClearableEditText
import com.melvinia.beacon.internal.common.widget.decoration.HideLastDivDecoration
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * Docs search: the results of a query page by page, a no-results state, and the article screen
 * for a chosen result.
 */
internal class BeaconSearchActivity : BaseBeaconActivity() {

    private val viewModel by viewModel<BeaconViewModel>(named(ScreenKey.SEARCH.name))

    private val queryView: ClearableEditText by lazy { findViewById<ClearableEditText>(R.id.beacon_search_query) }
    private val resultsView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.beacon_search_results) }
    private val loadingView: View by lazy { findViewById<View>(R.id.beacon_search_loading) }
    private val messageView: TextView by lazy { findViewById<TextView>(R.id.beacon_search_message) }
    private val getInTouchButton: Button by lazy { findViewById<Button>(R.id.beacon_search_get_in_touch) }

    private val adapter by lazy {
        ArticleSearchAdapter({ BeaconArticleActivity.start(this, it.id) }, colours)
    }

    /**
     * Set in setupContent. render and showResults both call it, so setupContent must have run
     * before any state arrives.
     */
    private lateinit var scrollListener: EndlessScrollListener

    /**
     * The trimmed query of the last accepted search. Later pages reuse it even if the field has
     * been edited since.
     */
    private var query = ""

    /** Whether the load-more row is in the list (a posted loading state may be overtaken). */
    private var loadingMore = false

    override fun setupContent() {
        title = stringResolver.searchLabel()
        queryView.hint = stringResolver.searchLabel()
        getInTouchButton.text = stringResolver.getInTouch()
        getInTouchButton.setOnClickListener { BeaconSendMessageActivity.startFromArticles(this) }

        val layoutManager = LinearLayoutManager(this)
        scrollListener = object : EndlessScrollListener(layoutManager) {
            // The page number comes from the listener. query is read when the page is requested,
            // so it is always the last submitted search.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.dispatch(ArticleSearchAction.Search(query, page))
            }
        }
        resultsView.layoutManager = layoutManager
        resultsView.adapter = adapter
        resultsView.addItemDecoration(HideLastDivDecoration(this))
        resultsView.addOnScrollListener(scrollListener)

        // Returns true only for the search key, so other editor actions keep their default
        // handling.
        queryView.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(view.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun search(text: String) {
        // Blank text, such as a missing intent extra turned into an empty string, starts no search
        // and keeps the previous query.
        if (text.isBlank()) return
        // Trimmed before use, so a query of "  tax " is searched and later paged as "tax".
        query = text.trim()
        queryView.hideKeyboard()
        viewModel.dispatch(ArticleSearchAction.InitialSearch(query))
    }

    /**
     * Results and NoResults answer a new search. Done, SearchResults and AttachmentFailure belong
     * to a later page. AttachmentError replaces the screen with its error message. Any state not
     * listed is ignored.
     */
    private fun render(state: AttachmentStatus) {
        when (state) {
            is AttachmentStatus.Downloading -> showOnly(loadingView)
            is SearchViewState.Results -> showResults(state)
            is SearchViewState.NoResults -> showNoResults(state.messagingEnabled)
            is AttachmentStatus.Done -> if (!loadingMore) {
                // The flag is set together with adding the row, so a second Done adds no second
                // row.
                loadingMore = true
                adapter.showLoadingMore()
            }
            is SearchViewState.SearchResults -> {
                // Removes the load-more row, if this screen added it, before the page's items are
                // appended.
                endLoadingMore()
                adapter.addItems(state.items)
                // With no more pages the listener is disabled, so scrolling asks for nothing more
                // until showResults resets it.
                if (state.hasMore) scrollListener.finishLoading() else scrollListener.disable()
            }
            is AttachmentStatus.AttachmentFailure -> {
                endLoadingMore()
                // The listener is released so a later scroll can request a page again.
                scrollListener.finishLoading()
                Snackbar.make(root, stringResolver.loadingMoreError(), Snackbar.LENGTH_LONG).show()
            }
            is AttachmentStatus.AttachmentError -> {
                messageView.text = stringResolver.errorMessageFor(state.error)
                showOnly(messageView)
            }
        }
    }

    private fun showResults(results: SearchViewState.Results) {
        // A new result set clears the row flag, replaces the old items and restarts paging.
        // disable comes after reset, so a single-page result ends up with paging off.
        loadingMore = false
        adapter.clear()
        adapter.addItems(results.items)
        scrollListener.reset()
        if (!results.hasMore) scrollListener.disable()
        showOnly(resultsView)
    }

    private fun showNoResults(messagingEnabled: Boolean) {
        messageView.text = "${stringResolver.docsSearchEmptyText()}\n${stringResolver.tryBroaderTerm()}"
        showOnly(messageView)
        // showOnly has already hidden the button, so it reappears only when messaging is enabled.
        if (messagingEnabled) getInTouchButton.show()
    }

    private fun endLoadingMore() {
        // The row is hidden only if this screen added it, and the flag is cleared either way.
        if (loadingMore) adapter.hideLoadingMore()
        loadingMore = false
    }

    private fun showOnly(view: View) {
        // Hides all four views and then shows the given one, so anything shown next to it, like
        // the button in showNoResults, must be shown after this call.
        listOf(resultsView, loadingView, messageView, getInTouchButton).forEach { it.hide() }
        view.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_search)
        setupToolbarWithHomeUp()

        // Null states are skipped, and each non-null state goes to render.
        viewModel.viewState.observe(this, Observer { state -> state?.let(::render) })

        val requested = intent.getStringExtra(EXTRA_QUERY).orEmpty()
        // The field shows the requested query even when it is blank.
        queryView.setText(requested)
        // Searches only on a fresh start. After recreation the observer gets the last state back
        // instead, because LiveData replays its current value.
        if (savedInstanceState == null) search(requested)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up simply closes the search screen.
        finish()
        return true
    }

    companion object {
        private const val EXTRA_QUERY = "com.melvinia.beacon.uiSEARCH_QUERY"

        fun start(context: Context, query: String) {
            context.startActivity(Intent(context, BeaconSearchActivity::class.java).putExtra(EXTRA_QUERY, query))
        }
    }
}
