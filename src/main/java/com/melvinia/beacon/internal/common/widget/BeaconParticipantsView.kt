/*
 * Shows up to five participant avatars inflated from a layout, filling slots in order and hiding
 * the unused ones. The avatar views are looked up lazily and cached on first access, so
 * showParticipants should run only after onFinishInflate has inflated the child layout into this
 * view.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.model.BeaconConversationParticipant
import com.melvinia.beacon.ui.R

internal class BeaconParticipantsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Slot order in showParticipants runs five, four, three, two, one, so the first participant
     * lands in the view with id previous_message_participant_five.
     */
    private val avatarFive by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_five) }
    private val avatarFour by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_four) }
    private val avatarThree by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_three) }
    private val avatarTwo by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_two) }
    private val avatarOne by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_one) }

    private fun bindParticipant(
        participant: BeaconConversationParticipant,
        view: BeaconAvatarView
    ) {
        view.visibility = View.VISIBLE
        view.showImageOrInitials(participant.initials, participant.image)
    }

    /**
     * Index i of agents binds to slot i. For example, with two agents, index 0 goes to avatarFive
     * and index 1 to avatarFour, and the other three slots are hidden. Agents past the fifth are
     * ignored, and an empty list hides all slots.
     */
    fun showParticipants(agents: List<BeaconConversationParticipant>) = with(agents) {
        val views = listOf(
            avatarFive,
            avatarFour,
            avatarThree,
            avatarTwo,
            avatarOne
        )

        views.forEachIndexed { index, view ->
            if (index < size) {
                bindParticipant(get(index), view)
            } else {
                view.hide()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.hs_beacon_view_participants, this)
    }

}
