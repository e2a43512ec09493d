/*
 * Actions that open or close the reply screen and its file selector. Closing the screen records
 * whether a draft exists.
 */
package com.melvinia.beacon.attachments

internal interface ReplyScreenAction {
  object FileSelectorClosed : ReplyScreenAction

  data class CloseReplyScreen(val hasDraft: Boolean) : ReplyScreenAction

  object ReplyScreenCancel : ReplyScreenAction
  object OpenFileSelector : ReplyScreenAction
}
