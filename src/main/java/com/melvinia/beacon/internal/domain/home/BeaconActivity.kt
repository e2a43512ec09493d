/*
 * The home screen. It loads the config through the CONFIG view model, and the messaging state it
 * gets back either shows suggested articles or starts another screen and closes this one. The docs
 * states hand off to the SUGGESTIONS view model. Both view models drive the same loading and
 * message views, so each render method hides those before showing its own. A chosen suggestion
 * goes back through the suggestions view model, then opens as an external link or as the article
 * screen.
 */
package com.melvinia.beacon.internal.domain.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.attachments.MessagingViewState
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.LinkOpener
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.config.LoadConfigAction
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.domain.search.BeaconSearchActivity
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.presentation.attachments.SuggestionAction
import com.melvinia.beacon.presentation.attachments.SuggestionsState
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * The SDK's first screen: loads the config and opens the screen that it and the host's screen
 * request name.
 */
internal class BeaconActivity : BaseBeaconActivity() {

    /**
     * Two view models under different Koin names: this one decides where to go, and the one below
     * only runs for the docs states.
     */
    private val viewModel by viewModel<BeaconViewModel>(named(ScreenKey.CONFIG.name))
    private val suggestionsViewModel by viewModel<BeaconViewModel>(named(ScreenKey.SUGGESTIONS.name))

    private val loading by lazy { findViewById<BeaconLoadingView>(R.id.beacon_message_loading) }
    private val message by lazy { findViewById<BeaconMessageView>(R.id.beacon_message_error_view) }
    private val content by lazy { findViewById<View>(R.id.beacon_home_content) }
    private val suggestionsTitle by lazy { findViewById<TextView>(R.id.beacon_home_suggestions_title) }
    private val suggestions by lazy { findViewById<RecyclerView>(R.id.beacon_home_suggestions) }
    private val getInTouch by lazy { findViewById<Button>(R.id.beacon_home_get_in_touch) }
    private val previousMessages by lazy { findViewById<Button>(R.id.beacon_home_previous_messages) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_beacon)
        setupToolbar()
        viewModel.viewState.observe(this, Observer { render(it) })
        suggestionsViewModel.viewState.observe(this, Observer { renderSuggestions(it) })
        suggestions.layoutManager = LinearLayoutManager(this)
        getInTouch.text = stringResolver.getInTouch()
        getInTouch.setOnClickListener { BeaconSendMessageActivity.startFromArticles(this) }
        previousMessages.text = stringResolver.previousMessages()
        previousMessages.setOnClickListener { BeaconConversationsActivity.start(this) }
        // Only on a fresh start. After recreation the observers above get the view model's last
        // state again, because LiveData replays its current value to a new observer.
        if (savedInstanceState == null) viewModel.dispatch(LoadConfigAction)
    }

    override fun setupContent() {
        title = stringResolver.homeTitle()
    }

    private fun render(state: AttachmentStatus) {
        // All three areas are hidden first. Content then stays hidden until a suggestions Loaded
        // state shows it.
        loading.hide()
        message.hide()
        content.hide()
        when (state) {
            AttachmentStatus.Downloading -> loading.show()
            is AttachmentStatus.AttachmentError -> message.showError(state) { viewModel.dispatch(LoadConfigAction) }
            MessagingViewState.MessagingDisabledState ->
                message.showTitleAndDescription(stringResolver.homeTitle(), stringResolver.configError())
            // These states open no screen; they start LoadSuggestions, whose states
            // renderSuggestions handles.
            MessagingViewState.DocsHomeState, MessagingViewState.DocsOnlyState ->
                suggestionsViewModel.dispatch(SuggestionAction.LoadSuggestions)
            // Each screen-opening state goes through open, which starts the target and then
            // finishes home, so Back does not return here.
            MessagingViewState.ContactFormState, MessagingViewState.MessagingOnlyState -> open {
                BeaconSendMessageActivity.startAsRoot(this)
            }
            MessagingViewState.ChatPendingState -> open { BeaconConversationsActivity.start(this) }
            is MessagingViewState.SearchState -> open { BeaconSearchActivity.start(this, state.query) }
            is MessagingViewState.ArticleState -> open { BeaconArticleActivity.start(this, state.articleId) }
            // NoneState closes home without opening anything.
            MessagingViewState.NoneState -> finish()
            else -> Unit
        }
    }

    private fun renderSuggestions(state: AttachmentStatus) {
        // Content is not hidden here. Only Loaded shows it, and other suggestion states leave it
        // as it is.
        loading.hide()
        message.hide()
        when (state) {
            AttachmentStatus.Downloading -> loading.show()
            is AttachmentStatus.AttachmentError ->
                message.showError(state) { suggestionsViewModel.dispatch(SuggestionAction.LoadSuggestions) }
            SuggestionsState.Disabled ->
                message.showTitleAndDescription(stringResolver.homeTitle(), stringResolver.configError())
            is SuggestionsState.Loaded -> {
                suggestionsTitle.text = stringResolver.suggestedForYou()
                // Each Loaded state gets a new adapter holding its list. A tap dispatches
                // ArticleSelected rather than opening the item directly, and the result comes back
                // as the ArticleSelected branch below.
                suggestions.adapter = SuggestionsAdapter(state.suggestions) {
                    suggestionsViewModel.dispatch(SuggestionAction.ArticleSelected(it))
                }
                // Both buttons are set again on each Loaded state and keep that visibility until
                // the next one.
                if (state.showMessagingTab) getInTouch.show() else getInTouch.hide()
                if (state.thereAreDeliveredMessages) previousMessages.show() else previousMessages.hide()
                content.show()
            }
            is SuggestionsState.ArticleSelected -> state.article.suggestion.let {
                // LINK suggestions open their url through LinkOpener, and any other type opens the
                // article screen by id. A null url or id becomes an empty string and is still
                // passed on.
                if (state.article.type == BeaconArticleSuggestion.LINK) {
                    LinkOpener(this, colours).openLink(it.url ?: "")
                } else {
                    BeaconArticleActivity.start(this, it.id ?: "")
                }
            }
        }
    }

    /** The suggested articles and links, each opened when chosen. */
    private class SuggestionsAdapter(
        private val items: List<BeaconArticleSuggestion>,
        private val onClick: (BeaconArticleSuggestion) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Inflates the search-item row layout with a bare holder, so the row's views are looked up
         * again on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_view_search_item, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The title uses name, falling back to text when name is null. The url fills the
            // preview line.
            holder.itemView.findViewById<TextView>(R.id.article_title).text = item.suggestion.name ?: item.suggestion.text
            holder.itemView.findViewById<TextView>(R.id.article_preview).text = item.suggestion.url
            holder.itemView.setOnClickListener { onClick(item) }
        }

        override fun getItemCount() = items.size
    }

    /**
     * Starts the target while this activity is still alive, then finishes it.
     */
    private fun open(start: () -> Unit) {
        start()
        finish()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, BeaconActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
