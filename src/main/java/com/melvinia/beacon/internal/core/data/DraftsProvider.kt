/*
 * Keeps one reply draft per conversation in its own preferences file, with the conversation id
 * itself as the key. A saved empty text counts as no draft, because hasDraft checks for a
 * non-empty string.
 */
package com.melvinia.beacon.internal.core.data

import android.content.Context
import com.melvinia.beacon.internal.core.extensions.getStringOrEmpty

/**
 * Keeps the reply drafts in SharedPreferences, one per conversation id.
 */
internal class DraftsProvider(context: Context) {

    private val prefs = context.getSharedPreferences("com.melvinia.beacon.drafts", Context.MODE_PRIVATE)

    fun hasDraft(conversationId: String): Boolean = getDraft(conversationId).isNotEmpty()

    fun getDraft(conversationId: String): String = prefs.getStringOrEmpty(conversationId)

    fun saveDraft(conversationId: String, text: String) {
        prefs.edit().putString(conversationId, text).apply()
    }

    fun removeDraft(conversationId: String) {
        prefs.edit().remove(conversationId).apply()
    }
}
