/*
 * Supplies images for Html.fromHtml. Each source immediately gets an empty placeholder drawable
 * while Glide loads the bitmap, caching the source data on disk. When the bitmap arrives, it is
 * scaled to the TextView's width, set as the placeholder's delegate, and the text is reassigned so
 * the image spans are laid out again with the new bounds. The placeholder draws nothing until a
 * delegate is set.
 */
package com.melvinia.beacon.internal.common.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class HtmlImageGetter(private val textView: TextView) : Html.ImageGetter {

  private val targets = mutableListOf<ImageTarget>()

  override fun getDrawable(source: String): Drawable {

    val placeholder = PlaceholderDrawable()

    with(textView.context) {
      Glide
          .with(this)
          .asBitmap()
          .load(source)
          .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
          .into(ImageTarget(textView, placeholder))
    }

    targets.add(
        ImageTarget(textView, placeholder)
    )

    return placeholder
  }

  /**
   * Returned to the HTML parser before loading finishes; draw forwards to the delegate once one is
   * set.
   */
  inner class PlaceholderDrawable : BitmapDrawable() {
    private var delegate: Drawable? = null

    fun setDelegate(drawable: Drawable?) {
      delegate = drawable
    }

    override fun draw(canvas: Canvas) {
      delegate?.draw(canvas)
    }
  }

  class ImageTarget(
    val textView: TextView,
    val placeholder: PlaceholderDrawable
  ) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
      resource: Bitmap,
      transition: Transition<in Bitmap>?
    ) {
      resource
          .toDrawable(textView.resources)
          .showDrawable()
    }

    private fun BitmapDrawable.showDrawable() {
      // Posting runs the work on the view's UI thread, where the width is read and the text is
      // updated.
      textView.post {
        val targetWidth = textView.width
        // Keeps the aspect ratio with integer division. For example, a 1000 px wide view and a
        // 400×200 image give 1000*200/400 = 500.
        val targetHeight = targetWidth * intrinsicHeight / intrinsicWidth

        Rect(
            /*left = */0,
            /*top = */0,
            /*right = */targetWidth,
            /*bottom = */targetHeight
        ).let {
          setBounds(it)
          // The placeholder's bounds size the image span in the layout, and the delegate's bounds
          // are used when drawing.
          placeholder.bounds = it
          placeholder.setDelegate(this)
          // Reassigning the text makes the TextView lay out its spans again, picking up the
          // placeholder's new height.
          textView.text = textView.text
          textView.invalidate()
        }
      }
    }
  }

}
