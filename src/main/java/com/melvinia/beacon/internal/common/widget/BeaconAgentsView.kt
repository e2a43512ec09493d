/*
 * Shows up to five agent avatars in a header, or a tinted placeholder icon when no agent in the
 * list has an image. Callers pass agents to bindAgents, which skips an equal list and then either
 * fades in the placeholder or hands the list to updateAgents, which stores it and fills the avatar
 * slots in a fixed order. Child views are looked up lazily from the layout that onFinishInflate
 * adds, so binding has to happen after inflation.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.melvinia.beacon.di.KoinComponentExtensions
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.extensions.fadeIn
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.ui.R
import com.melvinia.beacon.di.koin.inject

internal class BeaconAgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RelativeLayout(context, attrs, defStyle), KoinComponentExtensions {

    var agents: List<BeaconAgent> = emptyList()

    private val colours: BeaconColours by inject()

    private val beaconAvatarOne by lazy { findViewById<BeaconAvatarView>(R.id.beaconAvatarOne) }
    private val beaconAvatarTwo by lazy { findViewById<BeaconAvatarView>(R.id.beaconAvatarTwo) }
    private val beaconAvatarThree by lazy { findViewById<BeaconAvatarView>(R.id.beaconAvatarThree) }
    private val beaconAvatarFour by lazy { findViewById<BeaconAvatarView>(R.id.beaconAvatarFour) }
    private val beaconAvatarFive by lazy { findViewById<BeaconAvatarView>(R.id.beaconAvatarFive) }
    private val beaconHeaderPlaceholder by lazy { findViewById<ImageView>(R.id.beaconHeaderPlaceholder) }

    /**
     * List order sets which slot each agent fills: the first agent goes to beaconAvatarThree, the
     * second to beaconAvatarTwo, and the fourth to beaconAvatarOne.
     */
    private val avatarsViews: List<BeaconAvatarView> by lazy {
        listOf(
            beaconAvatarThree,
            beaconAvatarTwo,
            beaconAvatarFour,
            beaconAvatarOne,
            beaconAvatarFive
        )
    }

    private fun showPlaceholderIcon() {
        ContextCompat.getDrawable(context, R.drawable.hs_beacon_plane)?.apply {
            setColorFilter(colours.toolbarTextColor, PorterDuff.Mode.SRC_ATOP)
        }?.let { drawable ->
            beaconHeaderPlaceholder.setImageDrawable(drawable)
            beaconHeaderPlaceholder.fadeIn()
        }
    }

    private fun hasAgentImages(agents: List<BeaconAgent>): Boolean {
        val hasImages = agents.any {
            it.image != null
        }
        return hasImages
    }

    private fun isSameAgents(agents: List<BeaconAgent>): Boolean {
        return this.agents == agents
    }

    private fun updateAgents(agents: List<BeaconAgent>) {
        beaconHeaderPlaceholder.hide()

        this.agents = agents

        agents.forEachIndexed { index, agent ->
            val avatar = (avatarsViews.getOrNull(index)) ?: return

            avatar.apply {
                showProfileImage(agent.image)

                // Avatars still receive a null image, but only avatars with an image are faded in.
                if (agent.image != null) {
                    fadeIn()
                }
            }
        }
    }

    fun bindAgents(agents: List<BeaconAgent>) {
        // List equality compares elements, so binding an equal list again does nothing; the
        // placeholder path never stores agents, so a list without images is checked again on every
        // call.
        if (isSameAgents(agents)) {
            return
        }

        when {
            !hasAgentImages(agents) -> showPlaceholderIcon()
            else -> updateAgents(agents)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout is inflated here, after the view's own inflation. The lazy avatar and
        // placeholder views are usable only after this point.
        inflate(context, R.layout.hs_beacon_view_agents, this)
    }
}
