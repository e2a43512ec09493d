package com.melvinia.beacon.internal.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.widget.HtmlImageGetter

/**
 * Relative luminance runs from 0 for black to 1 for white, so anything above halfway counts as
 * light.
 */
private const val VISUAL_LUMINANCE_THRESHOLD = 0.5
private const val FADE_IN_DURATION = 300L

/**
 * True for colours light enough that dark text reads better on them.
 */
fun isLuminanceMoreThanVisualThreshold(color: Int): Boolean =
    ColorUtils.calculateLuminance(color) > VISUAL_LUMINANCE_THRESHOLD

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE frees the view's space in the layout, unlike invisible.
    visibility = View.GONE
}

/**
 * The function forms of show and hide, as the conversations list calls them.
 */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.fadeIn() {
    // Alpha is zeroed before the view is shown, so it never appears at full opacity before the
    // fade.
    alpha = 0f
    show()
    animate().alpha(1f).setDuration(FADE_IN_DURATION).start()
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags of 0 hide the keyboard however it was opened.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun ProgressBar.applyBeaconColor(colours: BeaconColours) {
    indeterminateTintList = ColorStateList.valueOf(colours.primaryColor)
}

fun Button.applyBeaconColor(colours: BeaconColours) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colours.primaryColor))
}

fun TextView.applyBeaconTextColour(colours: BeaconColours) {
    setTextColor(colours.toolbarTextColor)
}

/**
 * A primary colour too light to stand out on the light background is replaced by its darker
 * variant.
 */
fun ImageView.applyBeaconColorWhenOnLightBackground(colours: BeaconColours) {
    // A white primary with luminance 1.0 is drawn in darkPrimaryColor. At 0.5 or below, the
    // primary itself is used.
    setColorFilter(
        if (isLuminanceMoreThanVisualThreshold(colours.primaryColor)) colours.darkPrimaryColor
        else colours.primaryColor
    )
}

fun AppBarLayout.collapse() {
    setExpanded(false, true)
}

fun AppBarLayout.expand() {
    setExpanded(true, true)
}

fun Drawable.tint(color: Int) {
    // mutate gives this drawable its own state, so the tint does not reach other drawables from
    // the same resource.
    mutate().setTint(color)
}

fun Menu.tintItems(color: Int) {
    for (i in 0 until size()) {
        // Items without an icon are skipped.
        getItem(i).icon?.tint(color)
    }
}

/**
 * Renders the HTML text the view holds, loading its images into it.
 */
fun TextView.formatTextAsHtmlWithImages() {
    // The view's current text is read as markup, so call this once, after the raw HTML is set.
    text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY, HtmlImageGetter(this), null)
}
