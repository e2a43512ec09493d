/*
 * Builds the suggestions screen state from the remote config, locally stored overrides and
 * repository data. loadState returns Disabled when docs are off. Otherwise it gets suggestions and
 * sets the messaging-tab and unread flags according to the config and datastore checks.
 * Suggestions come from the repository unless valid overrides exist; then each override is
 * resolved in list order.
 */
package com.melvinia.beacon.internal.domain.suggestions

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.presentation.attachments.SuggestionsState
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.model.SuggestedArticle
import timber.log.Timber

internal class GetSuggestionsUseCase(
    private val datastore: BeaconDatastore,
    private val repository: ConfigRepository
) {

  /**
   * For example, 8 articles of which 6 are valid keep the first 5 valid ones in their original
   * order, while 3 valid ones are all kept.
   */
  private fun limitValidArticles(suggestedArticles: List<SuggestedArticle>): List<SuggestedArticle> {
    val validArticles = suggestedArticles.filter { it.isValid() }
    return if (validArticles.size > 5) {
      Timber.w("You cannot suggest more than 5 articles. Leaving the first 5 on the list.")
      validArticles.subList(0, 5)
    } else {
      validArticles
    }
  }

  /**
   * Id overrides need a repository fetch each, one after another; URL overrides are built locally.
   * Null conversions are dropped.
   */
  internal suspend fun getOverrideSuggestionArticles(suggestedArticles: List<SuggestedArticle>) =
      suggestedArticles
          .mapNotNull {
            when (it) {
              is SuggestedArticle.SuggestedArticleWithId -> {
                val article = repository.fetchArticle(it.id)
                BeaconArticleSuggestion.fromArticle(article)
              }
              is SuggestedArticle.SuggestedArticleWithUrl -> {
                BeaconArticleSuggestion.fromOverride(it)
              }
            }
          }

  internal suspend fun getSuggestions(): List<BeaconArticleSuggestion> {
    val suggestedArticles = limitValidArticles(datastore.getSuggestedArticles())
    return when {
      // This covers both no stored overrides and overrides that all failed isValid.
      suggestedArticles.isEmpty() -> repository.fetchArticleSuggestions()
      else -> getOverrideSuggestionArticles(suggestedArticles)
    }
  }

  suspend fun loadState(): AttachmentStatus {
    return try {
      val config = repository.fetchBeaconConfig()
      when {
        !config.docsEnabled -> SuggestionsState.Disabled
        else -> {
          val suggestions = getSuggestions()
          when {
            // With messaging off, both flags are false whatever the contact form says.
            !config.messagingEnabled -> SuggestionsState.Loaded(suggestions, false, false)
            else -> {
              val showMessagingTab = config.messaging.contactForm.showGetInTouch
              when {
                !datastore.isMessagingAvailable() -> SuggestionsState.Loaded(
                    suggestions,
                    showMessagingTab,
                    false
                )
                else -> {
                  // For example, an unread count of 2 gives true and 0 gives false.
                  val thereAreDeliveredMessages = repository.fetchUnreadCount() > 0
                  SuggestionsState.Loaded(
                      suggestions,
                      showMessagingTab,
                      thereAreDeliveredMessages
                  )
                }
              }
            }
          }
        }
      }
    } catch (e: Throwable) {
      // A failure in any fetch becomes an error state rather than propagating to the reducer.
      AttachmentStatus.AttachmentError(e)
    }
  }
}
