/*
 * Shows a circular avatar as either a remote profile image or text initials over a block of the
 * theme's primary colour, or hides itself when there is neither. The three-argument constructor
 * reads the border colour, border width and initials size from styled attributes. onFinishInflate
 * then inflates the layout and applies those values to the child views. showImageOrInitials falls
 * back to initials when the image fails to load, while showProfileImage hides the whole view
 * instead.
 */
package com.melvinia.beacon.internal.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melvinia.beacon.di.koin.BeaconKoinComponent
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.loadImage
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R
import de.hdodenhof.circleimageview.CircleImageView

internal class BeaconAvatarView : RelativeLayout, BeaconKoinComponent {

    private val colours: BeaconColours by inject()

    /**
     * Defaults that stay in effect when the one-argument constructor is used, since that path
     * reads no styled attributes.
     */
    private var borderColor = Color.WHITE
    private var borderWidth = 0
    /**
     * A pixel size, read with getDimensionPixelSize and applied with COMPLEX_UNIT_PX, so the
     * default is 15 px rather than 15 sp.
     */
    private var initialsTextSize: Int = 15

    private val initialsTextView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.beacon_profile_initials)
    }

    private val profileImageView: CircleImageView by lazy {
        findViewById<CircleImageView>(R.id.beacon_profile_image)
    }

    /**
     * One bitmap reused as the initials background, repainted with eraseColor on each showInitials
     * call instead of being allocated again.
     */
    private val placeholderBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565)

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The TypedArray is recycled right after the three values are copied out, so it is not
        // read again later.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.hs_beacon_AvatarView, defStyleAttr, 0
        ).apply {
            borderColor = getColor(R.styleable.hs_beacon_AvatarView_hs_beacon_border_color, Color.WHITE)
            borderWidth = getDimensionPixelSize(R.styleable.hs_beacon_AvatarView_hs_beacon_border_width, 0)
            initialsTextSize =
                getDimensionPixelSize(R.styleable.hs_beacon_AvatarView_hs_beacon_initials_text_size, 15)
        }.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Must run before the lazy child lookups below, which otherwise find no views.
        inflate(context, R.layout.hs_beacon_view_avatar, this)

        profileImageView.apply {
            borderColor = this@BeaconAvatarView.borderColor
            borderWidth = this@BeaconAvatarView.borderWidth
        }

        initialsTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BeaconAvatarView.initialsTextSize.toFloat())
        }
    }

    private fun loadProfileImage(url: String, onFailed: () -> Unit) {
        initialsTextView.hide()

        // The initials stay hidden while the image loads and after it succeeds;
        // if loading fails, the given callback decides what to show instead.
        loadImage(
            imageView = profileImageView,
            url = url,
            listener = object : DrawableImageViewTarget(profileImageView) {

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    initialsTextView.hide()
                }

                // Runs the superclass handling first, then hands control to the caller-chosen
                // fallback.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    onFailed()
                }
            }
        )
    }

    private fun hideAvatar() {
        // Hides this whole view, including the border and initials, not just the image.
        hide()
    }

    fun showInitials(initials: String) {
        initialsTextView.show()
        initialsTextView.text = initials
        initialsTextView.setTextColor(colours.getToolbarTextColor())

        // Fills the 50x50 bitmap with the primary colour so the initials sit on a solid coloured
        // circle.
        placeholderBitmap.eraseColor(colours.getPrimaryColor())

        profileImageView.setImageBitmap(placeholderBitmap)
    }

    fun showImageOrInitials(initials: String, imageUrl: String?) {
        when {
            // A null, empty or whitespace URL skips loading, so for example (null, "AB") shows the
            // initials, (" ", " ") hides the avatar, and ("x", "AB") tries the image and shows
            // "AB" if loading fails.
            imageUrl.isNullOrBlank().not() -> {
                // The non-null assertion is backed by the isNullOrBlank check just above.
                loadProfileImage(url = imageUrl!!) {
                    showInitials(initials)
                }
            }
            initials.isNotBlank() -> {
                showInitials(initials)
            }
            else -> {
                hideAvatar()
            }
        }
    }

    fun showProfileImage(imageUrl: String?) {
        when {
            imageUrl.isNullOrBlank().not() -> {
                // Unlike showImageOrInitials, there is no initials fallback here, so a failed load
                // hides the view.
                loadProfileImage(url = imageUrl!!) {
                    hideAvatar()
                }
            }
            else -> {
                hideAvatar()
            }
        }
    }
}
