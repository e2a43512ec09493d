package com.melvinia.beacon.internal.domain.conversation.reply

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.ReplyOutcome
import com.melvinia.beacon.core.attachments.UseCaseResult
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.data.DraftsProvider
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import java.io.IOException
import kotlinx.coroutines.CancellationException

internal class SendReplyUseCase(
  private val apiClient: BeaconApi,
  private val attachmentUploadUseCase: AttachmentUploadUseCase,
  private val datastore: BeaconDatastore,
  private val draftsProvider: DraftsProvider,
) {

  @Throws(IOException::class)
  suspend operator fun invoke(
    conversationId: String,
    message: String,
    attachments: List<Attachment>
  ): UseCaseResult {
    // Every failure but cancellation, I/O errors included, is caught and returned as Failed.
    // Callers therefore get a result instead of an exception.
    return try {
      // Attachments are uploaded before the reply, because the reply carries the upload results.
      // If an upload fails, nothing is sent.
      val uploadedAttachments = attachmentUploadUseCase.uploadAttachments(attachments)
      apiClient.sendReply(conversationId, message, uploadedAttachments)
      // The draft is removed only after the reply has been sent. A failed send keeps the typed
      // message.
      clearDraft(conversationId)
      // This step comes after the reply, so a failure here leaves the outcome Sent, as the reply
      // was already sent.
      runCatching { identifyCustomer() }

      // extra call for the conversation only when a token is stored
      if (datastore.getConversationAccessToken().isNotBlank()) {
        runCatching { apiClient.checkConversationAccess(conversationId) }
      }
      ReplyOutcome.Sent
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      ReplyOutcome.Failed(e)
    }
  }

  private fun clearDraft(conversationId: String) {
    draftsProvider.removeDraft(conversationId)
  }

  // remembers whether the logged-in user still has to be created as a customer
  private suspend fun identifyCustomer() {
    if (datastore.hasLoggedInUser()) {
      val loggedInUser = datastore.currentUser()
      // Any status other than NOT_CREATED counts as created.
      val isCreated = apiClient.fetchCustomerStatus(loggedInUser) != BeaconCustomerStatus.NOT_CREATED
      datastore.setCustomerNotCreated(!isCreated)
    }
  }
}
