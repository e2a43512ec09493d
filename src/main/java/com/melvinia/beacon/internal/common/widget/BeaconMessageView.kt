/*
 * A LinearLayout that inflates its own message layout and shows an image, a title, a description
 * and a retry button, each shown or hidden per call. Child views are looked up lazily by id after
 * onFinishInflate adds them, while strings and colours are resolved lazily through Koin.
 * showError, showTitleAndDescription and showContent set texts, the image and the retry button,
 * and the first two also make the view itself visible.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.di.KoinComponentExtensions
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R

/**
 * Message View that shows information to the user.
 *
 * Styleable attributes:
 *  - hs_beacon_image: Sets image drawable.
 */
internal class BeaconMessageView : LinearLayout, KoinComponentExtensions {

    /**
     * The first lookup result is cached, so these must not be read before onFinishInflate has
     * inflated the children into this view.
     */
    private val imageIVLazy = lazy { findViewById<ImageView>(R.id.beacon_message_image) }
    private val titleTVLazy = lazy { findViewById<TextView>(R.id.beacon_message_title) }
    private val descriptionTVLazy = lazy { findViewById<TextView>(R.id.beacon_message_description) }
    private val retryButtonLazy = lazy { findViewById<Button>(R.id.beacon_message_retry_button) }

    // Koin and the scope are captured on construction; the root scope is used when no scope is set
    private val stringResolverLazy = getKoin().let { koin ->
        val scope = getParameters()
        // Resolution waits until first use, and a present scope takes priority over the root Koin
        // container.
        lazy { scope?.get<BeaconStrings>() ?: koin.get<BeaconStrings>() }
    }
    private val coloursLazy = getKoin().let { koin ->
        val scope = getParameters()
        lazy { scope?.get<BeaconColours>() ?: koin.get<BeaconColours>() }
    }

    private val imageIV by imageIVLazy
    private val titleTV by titleTVLazy
    private val descriptionTV by descriptionTVLazy
    private val retryButton by retryButtonLazy
    private val stringResolver by stringResolverLazy
    private val colours by coloursLazy

    /**
     * Default image, replaced by the hs_beacon_image attribute when the three-argument constructor
     * reads one, and applied in onFinishInflate.
     */
    private var imageResource = R.drawable.hs_beacon_ic_error
    private var title = ""
    private var description = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    /**
     * This constructor, also reached from layout inflation, reads the styleable attributes; the
     * one-argument constructor keeps the default error image.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.hs_beacon_MessageView)
        // A missing attribute keeps the default error image.
        imageResource = typedArray.getResourceId(R.styleable.hs_beacon_MessageView_hs_beacon_image, imageResource)
        // The TypedArray goes back to the framework here, so it must not be read after this line.
        typedArray.recycle()
    }

    /**
     * Shows only the error image and the description, whose text the string resolver maps from
     * error.error, plus a retry button when onRetry is non-null.
     */
    fun showError(error: AttachmentStatus.AttachmentError, onRetry: (() -> Unit)?) {
        imageIV.setImageResource(R.drawable.hs_beacon_ic_error)
        titleTV.hide()
        descriptionTV.text = stringResolver.errorMessageFor(error.error)
        descriptionTV.show()
        setRetry(onRetry)
        show()
    }

    /**
     * Showing the view with a title, a description and default image.
     */
    fun showTitleAndDescription(title: String, description: String) {
        titleTV.text = title
        descriptionTV.text = description

        titleTV.show()
        descriptionTV.show()

        imageIV.setImageResource(R.drawable.hs_beacon_ic_error)

        retryButton.hide()

        show()
    }

    /**
     * A null callback hides the button, so one shown by an earlier showError call does not linger;
     * otherwise the button gets the resolver's try-again label and calls onRetry on each click.
     */
    private fun setRetry(onRetry: (() -> Unit)?) {
        when {
            onRetry != null -> {
                retryButton.text = stringResolver.tryAgain()
                retryButton.show()
                retryButton.setOnClickListener { onRetry.invoke() }
            }
            else -> retryButton.hide()
        }
    }

    /**
     * Unlike the other show methods, this only updates the children and leaves this view's own
     * visibility unchanged.
     */
    fun showContent(title: String?, description: String?, imageRes: Int) {
        when {
            // A null or blank text hides its view, and a given one shows it again.
            title.isNullOrBlank() -> titleTV.hide()
            else -> titleTV.apply { setText(title) }.show()
        }
        when {
            description.isNullOrBlank() -> descriptionTV.hide()
            else -> descriptionTV.apply { setText(description) }.show()
        }

        imageIV.setImageResource(imageRes)
        retryButton.hide()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with this view as parent adds the layout's children here; only after this can
        // the lazy view lookups find them.
        inflate(context, R.layout.hs_beacon_view_message, this)

        imageIV.setImageResource(imageResource)

        // Title and description start empty, so the layout's own text stays unless they hold
        // something.
        if (title.isNotEmpty()) titleTV.text = title

        if (description.isNotEmpty()) descriptionTV.text = description

        // Both the button colour and the text colour come from the resolved BeaconColours.
        retryButton.applyBeaconColor(colours)
        retryButton.applyBeaconTextColour(colours)
    }
}
