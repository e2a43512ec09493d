package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.melvinia.beacon.di.koin.BeaconKoinComponent
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.extensions.applyBeaconColorWhenOnLightBackground
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R

/**
 * The bar under a composer: the attachment button at the start, the send button at the end. It
 * builds its own children, so a layout only places it.
 */
internal class BeaconComposerBottomBar(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), BeaconKoinComponent {

    /**
     * Both are resolved through the SDK's inject(), so the Koin graph has to be running before
     * bind reads them.
     */
    private val colours: BeaconColours by inject()
    private val stringResolver: BeaconStrings by inject()

    private val attachmentButton = ImageButton(context).apply {
        setImageResource(R.drawable.hs_beacon_ic_media_type_attachment)
        setBackgroundColor(Color.TRANSPARENT)
    }

    // Stays clickable while it looks disabled, so a tap on an incomplete form still sends and
    // the screen can show what is missing.
    private val sendButton = ClickableDisabledButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 8dp of side padding in pixels. At density 2.0 this is 16px; toInt() drops any fraction.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        // With MATCH_PARENT height, the attachment button's touch area is the bar's full height.
        addView(attachmentButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // This empty view has zero size and weight 1, so it takes all spare width and pushes the
        // send button to the end.
        addView(View(context), LayoutParams(0, 0, 1f))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Can be called again. Each call sets visibility, enabled state and colour afresh and replaces
     * both click listeners, so only the latest actions run. A hidden attachment button still gets
     * its enabled state and listener.
     */
    fun bind(
        attachmentsEnabled: Boolean,
        attachmentButtonEnabled: Boolean,
        sendButtonEnabled: Boolean,
        attachmentAction: () -> Unit,
        sendButtonAction: () -> Unit
    ) {
        if (attachmentsEnabled) attachmentButton.show() else attachmentButton.hide()
        attachmentButton.isEnabled = attachmentButtonEnabled
        attachmentButton.applyBeaconColorWhenOnLightBackground(colours)
        attachmentButton.setOnClickListener { attachmentAction() }

        // The label is read on every bind, so a changed label shows from the next bind on.
        sendButton.text = stringResolver.messageSubmitLabel()
        sendButton.isEnabled = sendButtonEnabled
        sendButton.setOnClickListener { sendButtonAction() }
    }

    /**
     * The reply screen's form of bind: attachments can be added while any are allowed, and the
     * reply is checked when sent. The bar shows no file selector tip of its own.
     */
    fun setup(
        showAttachments: Boolean,
        showFileSelectorTip: Boolean,
        maxAttachments: Int,
        onAttachmentsClick: () -> Unit,
        onSendClick: () -> Unit
    ) = bind(showAttachments, maxAttachments > 0, true, onAttachmentsClick, onSendClick)
}
