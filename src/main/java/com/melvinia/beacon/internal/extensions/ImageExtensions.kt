package com.melvinia.beacon.internal.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Loads the image at url into imageView; the listener is the target, told of success or failure.
 */
fun loadImage(imageView: ImageView, url: String, listener: ImageViewTarget<Drawable>) {
    // Glide ties the request to the lifecycle of the image view's context, so it stops when that
    // context goes.
    Glide.with(imageView.context).load(url).into(listener)
}

fun ImageView.setThumbnailFromURI(uri: Uri, context: Context) {
    // centerCrop fills the whole view, keeping the aspect ratio and cutting off what overflows.
    Glide.with(context).load(uri).centerCrop().into(this)
}
