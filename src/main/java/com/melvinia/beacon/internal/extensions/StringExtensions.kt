package com.melvinia.beacon.internal.extensions

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.util.Patterns
import android.widget.TextView
import androidx.core.text.HtmlCompat
import org.threeten.bp.Instant
import java.text.DateFormat
import java.util.Date

/**
 * Parses a colour such as "#32a8d9".
 */
fun String.parseColor(): Int = Color.parseColor(this)

fun String.toSpannableStringBuilder(): SpannableStringBuilder = SpannableStringBuilder(this)

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Like fromHtml, with block elements separated by single line breaks.
 */
fun String.fromHtmlCompact(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

/**
 * The null and blank check runs first, because Pattern.matcher would throw on null.
 */
fun String?.isValidForEmail(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * How long ago an ISO-8601 time (the API's createdAt) was, such as "5 minutes ago"; under a
 * minute gives justNow.
 */
fun String.relativeTime(justNow: String): String {
    // A string Instant.parse cannot read throws rather than giving a time.
    val time = Instant.parse(this).toEpochMilli()
    val now = System.currentTimeMillis()
    // A time in the future gives a negative difference, so it also shows justNow. For example,
    // 30000 ms is under 60000 and shows justNow.
    return if (now - time < DateUtils.MINUTE_IN_MILLIS) {
        justNow
    } else {
        // Minute resolution: 90 seconds ago reads as one minute ago, never as seconds.
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
    }
}

/**
 * The date of an ISO-8601 time, such as "Jun 12, 2015".
 */
fun String.formatForConversationTitle(): String =
    DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(Instant.parse(this).toEpochMilli()))

/**
 * Shows a non-blank preview in textView and hides textView otherwise.
 */
fun String?.bindPreviewText(textView: TextView) {
    if (isNullOrBlank()) {
        textView.hide()
    } else {
        textView.text = this
        textView.show()
    }
}
